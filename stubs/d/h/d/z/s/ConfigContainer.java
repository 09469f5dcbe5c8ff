// Stand-in for Firebase Remote Config's ConfigContainer (not served here): a set of config values with
// its fetch time, experiments and personalization data (only the values are kept); f is the fetch time
// of defaults.
package d.h.d.z.s;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class ConfigContainer {
    public static final Date f = new Date(0L);
    public final JSONObject configs;

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata) throws JSONException {
        // A copy, so later changes to the caller's object do not reach the container.
        this.configs = new JSONObject(configs.toString());
    }
}
