// Stand-in for the Chartboost SDK's tracking event: its key (the event's name) and when it was made.
package com.chartboost.sdk.Tracking;

public class d {
    private final String name;
    private final long time = System.currentTimeMillis();

    public d(String name) {
        this.name = name;
    }

    public String f() {
        return name;
    }

    // The time the event was made, in milliseconds.
    public long g() {
        return time;
    }
}
