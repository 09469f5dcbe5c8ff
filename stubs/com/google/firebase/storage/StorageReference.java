// Stand-in for Firebase Storage's StorageReference (not served here): a path in a bucket, read from
// the local folder of FirebaseStorage.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;

public final class StorageReference {
    private final FirebaseStorage storage;
    private final String bucket;
    private final String path;

    StorageReference(FirebaseStorage storage, String bucket, String path) {
        this.storage = storage;
        this.bucket = bucket;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public StreamDownloadTask getStream() {
        try {
            return new StreamDownloadTask(new StreamDownloadTask.TaskSnapshot(new FileInputStream(new File(storage.root, path))), null);
        } catch (Exception e) {
            return new StreamDownloadTask(null, e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).bucket.equals(bucket) && ((StorageReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return ("gs://" + bucket + path).hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + path;
    }
}
