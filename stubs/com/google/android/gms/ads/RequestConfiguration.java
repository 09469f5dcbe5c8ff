// Stand-in for Google Mobile Ads' RequestConfiguration (the SDK is not served here).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public List<String> testDeviceIds;

    public static class Builder {
        private final RequestConfiguration config = new RequestConfiguration();

        public Builder setTestDeviceIds(List<String> ids) { config.testDeviceIds = ids; return this; }

        public RequestConfiguration build() { return config; }
    }
}
