// Stand-in for the Chartboost SDK's tracking event with a message, an ad type and a location (see d.java).
package com.chartboost.sdk.Tracking;

public class c extends d {
    public c(String name, String message, String adType, String location) {
        super(name);
    }
}
