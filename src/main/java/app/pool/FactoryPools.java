/*
 * Object pooling on top of androidx Pools. create wraps a SynchronizedPool with a Factory that
 * builds an instance when the pool is empty, and with a Resetter that runs on release. On acquire,
 * a Poolable instance has its pool state's released flag cleared, and on release the flag is set.
 * The cast to PoolState.DefaultPoolState must therefore hold for every Poolable used here.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import app.util.StringBuilderUtil;

public final class FactoryPools {
    public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static <T extends FactoryPools.Poolable> Pool<T> create(int size, Factory<T> factory) {
        // SynchronizedPool rejects a size of zero or less, and its methods lock, so acquire and
        // release may come from several threads.
        SynchronizedPool pool = new SynchronizedPool(size);
        Resetter resetter = EMPTY_RESETTER;
        return new FactoryPools.FactoryPool(pool, factory, resetter);
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            Object instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // The class name is built into a string only when verbose logging is enabled for
                // this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    String prefix = "Created new ";
                    Log.v("FactoryPools", StringBuilderUtil.newBuilder(prefix).append(instance.getClass()).toString());
                }
            }

            if (instance instanceof FactoryPools.Poolable) {
                ((PoolState.DefaultPoolState) ((FactoryPools.Poolable) instance).getPoolState()).released = false;
            }

            return (T) instance;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof FactoryPools.Poolable) {
                ((PoolState.DefaultPoolState) ((FactoryPools.Poolable) instance).getPoolState()).released = true;
            }

            // The resetter runs before the instance goes back to the pool. androidx's release
            // returns false when the pool is already full and throws if the same instance is
            // already pooled.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }
}
