/*
 * Loads the bundled config.json from assets into a RemoteConfig's string defaults and its Firebase
 * defaults. It then checks the typed getters, first against the defaults and then after the
 * Firebase values are copied into remoteValues. The caller's default comes back for keys that are
 * missing or values that cannot be read as the asked type.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import app.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {
    @Test
    public void readsBundledDefaultsAndFallsBack() throws Exception {
        // config.json as MyApp reads it: lines joined with no separator
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("config.json")));
        for (String line; (line = reader.readLine()) != null; ) {
            text.append(line);
        }
        JSONObject json = JSON.parseObject(text.toString());
        // The constructor argument is passed as null here.
        RemoteConfig config = new RemoteConfig(null);
        config.stringDefaults.putAll(MediaUtils.toMap(json));
        // Copied into a new HashMap because setDefaultsAsync takes a map of Object values.
        config.firebaseConfig.setDefaultsAsync(new HashMap<String, Object>(MediaUtils.toMap(json)));

        assertEquals(2, config.getInt("show_iad_count", 0));
        assertEquals(20, config.getInt("batch_download_reward", 0));
        assertTrue(config.getBoolean("server_parse", false));
        JSONObject ads = config.getObject("adConfig", null, JSONObject.class);
        // The adConfig object parses into JSON with seven ad spaces.
        assertEquals(7, ads.getJSONArray("adSpaces").size());
        // missing keys and unreadable values give the caller's default
        assertEquals(5, config.getInt("no_such_key", 5));
        // This key holds a URL string, which getInt cannot parse, so the caller's 400 is returned.
        assertEquals(400, config.getInt("server_parse_url", 400));

        // after a fetch the values are read through Firebase, which serves the same defaults
        config.firebaseConfig.a();
        // Every Firebase value is copied into remoteValues, which the getters read from then on.
        config.remoteValues.putAll(config.firebaseConfig.getAll());
        assertEquals("https://parser.example/appinterfaceasdf/getpagemedia", config.getString("server_parse_url", null));
        assertEquals(400, config.getInt("exit_ad_delay", 0));
        assertEquals("fallback", config.getString("no_such_key", "fallback"));
    }
}
