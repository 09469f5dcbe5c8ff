// Stand-in for FirebaseOptions (Firebase is not served here): f is the default storage bucket, null
// when the app has none.
package com.google.firebase;

public final class FirebaseOptions {
    public final String f;

    public FirebaseOptions(String storageBucket) {
        this.f = storageBucket;
    }
}
