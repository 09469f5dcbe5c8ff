// Stand-in for the StartApp SDK's Ad (the SDK is not served here).
package com.startapp.sdk.adsbase;

public class Ad {
}
