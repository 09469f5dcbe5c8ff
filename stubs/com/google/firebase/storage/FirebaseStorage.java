// Stand-in for Firebase Storage (not served here): a gs://bucket/path reference reads the file of
// that path under a local folder (system property "firebase.storage.dir", default "firebase-storage").
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public final class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    public volatile File root = new File(System.getProperty("firebase.storage.dir", "firebase-storage"));

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        String path = uri.getPath() == null ? "/" : uri.getPath();
        return new StorageReference(this, uri.getAuthority(), path);
    }
}
