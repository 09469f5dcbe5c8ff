/*
 * Checks under Robolectric that SessionStore saves cookies and a user agent, that a second store
 * instance reads them back, and that saving an empty cookie map removes the session. Throughout,
 * loginState is checked to follow each change.
 */
package ins.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.base.AppContext;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionStoreTest {
    @Test
    public void keepsAndClearsTheSession() {
        // Both statics are set before any SessionStore is constructed, so the store starts from
        // this test's application context.
        AppContext.context = RuntimeEnvironment.getApplication();
        PrefsStore.prefs = null;
        SessionStore store = new SessionStore();
        assertNull(store.loadSession());
        assertFalse(store.loginState.getValue());

        Map<String, String> cookies = new HashMap<>();
        cookies.put("sessionid", "s1");
        cookies.put("ds_user_id", "42");
        store.saveSession(cookies, "UA/1");
        // A fresh instance proves the session was read back from storage, not from the first
        // store's fields.
        SessionStore.Session session = new SessionStore().loadSession();
        assertEquals(cookies, session.cookies);
        assertEquals("UA/1", session.userAgent);
        assertTrue(store.loginState.getValue());

        // An empty cookie map counts as logging out: loadSession then returns null and loginState
        // turns false.
        store.saveSession(new HashMap<String, String>(), "UA/1");
        assertNull(store.loadSession());
        assertFalse(store.loginState.getValue());
    }
}
