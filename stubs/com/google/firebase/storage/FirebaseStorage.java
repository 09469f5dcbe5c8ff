// Stand-in for Firebase Storage under its public name (not served here): the default instance (the
// same as d.h.d.a0.t's instance without a bucket) and the local folder that its gs://bucket/path
// references read from (system property "firebase.storage.dir", default "firebase-storage").
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

import d.h.d.a0.t;
import d.h.d.g_2;

public class FirebaseStorage {
    public volatile File root = new File(System.getProperty("firebase.storage.dir", "firebase-storage"));

    public static FirebaseStorage getInstance() {
        return t.a(g_2.b(), (Uri) null);
    }
}
