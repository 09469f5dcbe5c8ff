// Stand-in for Crashlytics' controller under the name d.h.d.o.j.j.w (not served here): e is
// its background worker, d_4 the user's metadata; recorded exceptions are kept in memory.
package d.h.d.o.j.j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import d.h.d.o.j.k.UserMetadata;

public final class w {
    public final m e = new m();
    public final UserMetadata d_4 = new UserMetadata(e);
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());
}
