// Stand-in for Crashlytics' write-user-id job under the name d.h.d.o.j.k.a_2 (not served
// here): keeps a changed user id as the stored one, clears its mark and writes it to the log.
package d.h.d.o.j.k;

import android.util.Log;

import java.util.concurrent.Callable;

public final class a_2 implements Callable<Void> {
    private final UserMetadata metadata;

    public a_2(UserMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public Void call() {
        String userId;
        synchronized (metadata.f) {
            if (!metadata.f.isMarked()) {
                return null;
            }
            userId = metadata.f.getReference();
            metadata.f.set(userId, false);
        }
        metadata.storedUserId = userId;
        Log.d("FirebaseCrashlytics", "setUserId " + userId);
        return null;
    }
}
