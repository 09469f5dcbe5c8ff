/*
 * Holds an InstagramClient and a Callback handed in by its creator; the constructor stores both
 * and keeps no other state.
 */
package app.parser;

import app.instagram.fetch.InstagramClient;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ParserTask {
    public final InstagramClient cache;
    public Callback callback;

    public interface Callback {

    }

    public ParserTask(InstagramClient cache, Callback callback) {
        // the queue is created but not kept
        new ConcurrentLinkedQueue<>();
        this.cache = cache;
        this.callback = callback;
    }

}
