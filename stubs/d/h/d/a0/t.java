// Stand-in for FirebaseStorage under the name d.h.d.a0.t that callers use (not served
// here): a(app, bucketUri) is the instance for that bucket (one per bucket; none without one), d its
// bucket name.
package d.h.d.a0;

import android.net.Uri;

import com.google.firebase.storage.FirebaseStorage;

import java.util.HashMap;
import java.util.Map;

import d.h.d.g_2;

public final class t extends FirebaseStorage {
    private static final Map<String, t> INSTANCES = new HashMap<>();
    public final String d;

    private t(String bucket) {
        this.d = bucket;
    }

    public static synchronized t a(g_2 app, Uri bucketUri) {
        app.a();
        String bucket = bucketUri == null ? "" : bucketUri.getAuthority();
        // Keyed by bucket alone; real instances are per app.
        t storage = INSTANCES.get(bucket);
        if (storage == null) {
            storage = new t(bucket);
            INSTANCES.put(bucket, storage);
        }
        return storage;
    }
}
