// Stand-in for Firebase Storage's StreamDownloadTask (not served here): completed at once with the
// opened local file, or failed when it cannot be read.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.InputStream;

public class StreamDownloadTask extends Task<StreamDownloadTask.TaskSnapshot> {
    StreamDownloadTask(TaskSnapshot snapshot, Exception e) {
        super(snapshot, e);
    }

    public boolean isInProgress() {
        return false;
    }

    public boolean cancel() {
        return false;
    }

    public static class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
