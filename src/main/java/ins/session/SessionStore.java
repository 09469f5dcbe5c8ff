/*
 * Persists the login session, a cookie map plus a user agent, in preferences and publishes whether
 * one exists through loginState. The constructor loads the stored session once to seed that flag,
 * and saveSession sets it again on every write. One shared instance is created at class
 * initialisation and is also reachable through Holder under two names.
 */
package ins.session;

import com.alibaba.fastjson.JSON;
import app.livedata.SingleLiveEvent;
import app.util2.PrefsStore;
import app.util.MediaUtils;

import java.util.Map;

public class SessionStore {

    public SingleLiveEvent<Boolean> loginState = new SingleLiveEvent<>();

    public SessionStore() {
        Session session = loadSession();
        loginState.setValue(session != null);
    }

    public Session loadSession() {
        try {
            Session session = new Session();
            // Any exception while reading or parsing the stored cookies is caught below, and the
            // method then returns null.
            session.cookies = MediaUtils.toMap(JSON.parseObject(PrefsStore.getString2(buildKey("ins", "cookies", 0), null)));
            session.userAgent = PrefsStore.getString2(buildKey("ins", "ua", 0), null);

            // A session counts as present only with a non-empty cookie map; a stored user agent
            // alone is not enough.
            if (session.cookies == null || session.cookies.isEmpty()) {
                session = null;
            }
            return session;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // preference key layout: <account>_<seq>_<field>
    public final String buildKey(String accountName, String fieldName, int seq) {
        // The output order differs from the argument order: buildKey("ins", "cookies", 0) gives
        // ins_0_cookies.
        return accountName + "_" + seq + "_" + fieldName;
    }

    public void saveSession(Map<String, String> cookies, String userAgent) {
        String json = JSON.toJSONString(cookies);
        PrefsStore.putString2(buildKey("ins", "cookies", 0), json);
        PrefsStore.putString2(buildKey("ins", "ua", 0), userAgent);

        // Both keys are written even for a null or empty map, and loginState then becomes false.
        if (cookies == null || cookies.isEmpty()) {
            loginState.setValue(false);
        } else {
            loginState.setValue(true);
        }
    }

    public static class Session {
        public Map<String, String> cookies;
        public String userAgent;
    }

    public static final SessionStore instance = new SessionStore();

    /** The shared store under the other names its callers use. */
    public static class Holder {
        public static final SessionStore instance = SessionStore.instance;
        public static final SessionStore INSTANCE = instance;
    }
}
