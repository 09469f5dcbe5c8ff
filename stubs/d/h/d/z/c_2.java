// Stand-in for Firebase Remote Config's continuation under the name d.h.d.z.c_2 (not served
// here): a, after the defaults are stored, ends the task with no result.
package d.h.d.z;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import d.h.d.z.s.ConfigContainer;

public final class c_2 implements SuccessContinuation<ConfigContainer, Void> {
    public static final c_2 a = new c_2();

    @Override
    public Task<Void> then(ConfigContainer container) {
        return Tasks.forResult(null);
    }
}
