// Stand-in for Crashlytics' UserMetadata (not served here): f is the user id, marked while it waits
// to be written; b is the worker that writes it.
package d.h.d.o.j.k;

import java.util.concurrent.atomic.AtomicMarkableReference;

import d.h.d.o.j.j.m;

public final class UserMetadata {
    public final m b;
    public final AtomicMarkableReference<String> f = new AtomicMarkableReference<>(null, false);
    public volatile String storedUserId;

    public UserMetadata(m worker) {
        this.b = worker;
    }
}
