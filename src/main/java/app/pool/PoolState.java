package app.pool;

/** The in-use mark of a pooled object (as Glide's StateVerifier). */
public abstract class PoolState {
    public static class DefaultPoolState extends PoolState {
        /**
         * volatile, so a release marked on one thread is seen by reads on another.
         */
        public volatile boolean released;
    }
}
