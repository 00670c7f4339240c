package com.chartboost.sdk.impl;

import java.util.HashMap;
import java.util.HashSet;

public class l1 {

    // maximum number of events per key within the time window
    private int a = 10;
    // time window in seconds
    private int b = 30;
    private final HashMap<String, Long> c = new HashMap<String, Long>();
    private final HashMap<String, Integer> d = new HashMap<String, Integer>();
    private final HashSet<String> e = new HashSet<String>();

    public l1(int maxEvents, int timeWindow) {
        this.a = maxEvents;
        this.b = timeWindow;
    }

    private int a(String key) {
        Integer count = d.get(key);
        if (count == null) {
            return 0;
        } else {
            return count.intValue();
        }
    }

    private int a(String key, int count) {
        count++;
        d.put(key, Integer.valueOf(count));
        return count;
    }

    private long a(long later, long earlier) {
        return (later - earlier) / 1000;
    }

    private long a(com.chartboost.sdk.Tracking.d message)
    {
        Long ts = c.get(message.f());
        if (ts == null) {
            return message.g();
        }
        return ts.longValue();
    }

    private void a(String key, long timestamp)
    {
        if (!c.containsKey(key)) {
            c.put(key, Long.valueOf(timestamp));
        }
    }

    public synchronized com.chartboost.sdk.Tracking.d b(com.chartboost.sdk.Tracking.d message)
    {
        if (message == null) {
            return null;
        }

        String key = message.f();
        long timestamp = message.g();
        long firstTimestamp = a(message);
        long elapsed;

        // Time elapsed since the first event
        a(key, timestamp);
        elapsed = a(timestamp, firstTimestamp);

        // If the time window is expired, reset everything for the key
        if (elapsed > (long)b)
        {
            c.remove(key);
            a(key, timestamp);
            d.remove(key);
            e.remove(key);
        }

        // If we've already blocked an event for this key, block silently
        if (e.contains(key)) {
            return null;
        }

        // If we've exceeded the limit, block and return an event indicating that we've done so
        int count = a(key, a(key));
        if (count > a)
        {
            e.add(message.f());
            return new com.chartboost.sdk.Tracking.c("too_many_events", key, "", "");
        }

        return message;
    }
}
