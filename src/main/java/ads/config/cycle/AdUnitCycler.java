/*
 * Walks a list of ad unit configs in order and skips any whose enable flag is explicitly false.
 * index records the last returned position and starts at -1, so the first call reads element 0.
 */
package ads.config.cycle;

import com.common.mad.ads.config.AdUnitConfig;

import java.util.List;

public class AdUnitCycler {
    public final List<AdUnitConfig> configs;
    public int index = -1;

    public AdUnitCycler() {
        this.configs = null;
    }

    public AdUnitCycler(List<AdUnitConfig> configs) {
        this.configs = configs;
    }

    public boolean hasNext() {
        int id = index;
        boolean rv;
        rv = nextEnabledConfig() != null;
        index = id;
        return rv;
    }

    public AdUnitConfig nextEnabledConfig() {
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        if (index + 1 >= configs.size()) {
            return null;
        }
        AdUnitConfig config = configs.get(++index);
        // A null enable counts as enabled. For [disabled, enabled] starting at index -1, index
        // moves to 0, the call recurses, and element 1 is returned.
        if (config.enable != null && !config.enable) {
            config = nextEnabledConfig();
        }
        return config;
    }
}
