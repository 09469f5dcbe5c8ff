// Stand-in for Crashlytics' core (not served here): the log lines kept in memory and f, the
// controller.
package d.h.d.o.j.j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashlyticsCore {
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    public final w f = new w();
}
