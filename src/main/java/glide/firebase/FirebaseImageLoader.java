/*
 * Glide ModelLoader that turns a y model into an InputStream. buildLoadData pairs a disk cache key
 * built from the model's path with a fetcher for the same model. The fetcher creates a c0 task,
 * registers success and failure listeners on it, and on success passes the task's stream r to
 * Glide. It keeps both the task and the stream so cancel and cleanup can reach them after loadData
 * returns. handles accepts every model, and the Factory builds a new loader on each call.
 */
package glide.firebase;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import d.h.d.a0.c0;
import d.h.d.a0.y;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class FirebaseImageLoader implements ModelLoader<y, InputStream> {

    /**
     * The disk cache key uses only the path string, while equals and hashCode defer to the model,
     * so the two kinds of identity can differ.
     */
    public static class StoragePathKey implements Key {

        public y model;

        public StoragePathKey(y model) {
            this.model = model;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            String stableKey = model.a.getPath();
            // Path bytes are encoded in the platform default charset; two models with the same
            // path share one disk cache entry.
            messageDigest.update(stableKey.getBytes(Charset.defaultCharset()));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The exact class check keeps subclass instances from ever comparing equal.
            if (o == null || StoragePathKey.class != o.getClass()) {
                return false;
            }

            StoragePathKey that = (StoragePathKey) o;

            return model.equals(that.model);
        }

        @Override
        public int hashCode() {
            return model.hashCode();
        }
    }

    /**
     * One fetcher serves one load; its fields are set in loadData and read later by cleanup and
     * cancel.
     */
    public static class FirebaseFetcher implements DataFetcher<InputStream> {

        public y model;

        public c0 downloadTask;
        public InputStream stream;

        public FirebaseFetcher(y model) {
            this.model = model;
        }


        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            c0 task = new c0(model);
            if (task.l(2, false)) {
                task.n();
            }
            // Stored so that cancel can act on the task after loadData returns.
            downloadTask = task;
            OnSuccessListener<c0.c_2> successListener = new OnSuccessListener<c0.c_2>() {
                @Override
                public void onSuccess(c0.c_2 taskSnapshot) {
                    // The snapshot belongs to this task, which holds the opened stream
                    stream = task.r;
                    // The stream is also kept in the field, because Glide calls cleanup afterwards
                    // to close it.
                    callback.onDataReady(stream);
                }
            };
            Preconditions.checkNotNull(successListener);
            task.b.a(null, null, successListener);
            OnFailureListener failureListener = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The exception is passed to Glide unchanged.
                    callback.onLoadFailed(e);
                }
            };
            Preconditions.checkNotNull(failureListener);
            task.c.a(null, null, failureListener);
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                    // Cleared only after a successful close, so a second cleanup does nothing; if
                    // close throws, the field stays set and the error is only logged.
                    stream = null;
                } catch (IOException e) {
                    Log.w("FirebaseImageLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public void cancel() {
            // Before loadData has run, downloadTask is null and cancel does nothing.
            if (downloadTask != null) {
                int state = downloadTask.h;
                // m runs only if state h has a bit outside the mask 0x1d0: for example, 0x40 lies
                // inside the mask and leaves the task alone, while 0x4 triggers the call, and 0
                // never does.
                if ((state & ~0x1d0) != 0) {
                    downloadTask.m(new int[] {256, 32}, true);
                }
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // Reported as REMOTE, so Glide's cache strategy treats the bytes as fetched over the
            // network.
            return DataSource.REMOTE;
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(y model, int width, int height, Options options) {
        // Width, height and options are ignored; every request gets a new key and a new fetcher.
        return new LoadData<>(new StoragePathKey(model), new FirebaseFetcher(model));
    }

    @Override
    public boolean handles(y model) {
        // Accepts every model, so any y registered with Glide is routed here.
        return true;
    }

    /**
     * Factory that creates FirebaseImageLoader instances.
     */
    public static class Factory implements ModelLoaderFactory<y, InputStream> {

        @Override
        public ModelLoader<y, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
        }

    }
}
