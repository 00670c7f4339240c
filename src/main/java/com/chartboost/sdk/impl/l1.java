package com.chartboost.sdk.impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Per-key rate limiter, keyed by message.f(). Up to maxEvents messages per key pass within
 * timeWindow seconds of that key's first message. The next one is replaced by a "too_many_events"
 * message, and later ones return null until the window expires.
 */
public class l1 {

    // maximum number of events per key within the time window
    private int maxEvents = 10;
    // time window in seconds
    private int timeWindow = 30;
    private final HashMap<String, Long> firstTimestamps = new HashMap<String, Long>();
    private final HashMap<String, Integer> eventCounts = new HashMap<String, Integer>();
    private final HashSet<String> blockedKeys = new HashSet<String>();

    public l1(int maxEvents, int timeWindow) {
        this.maxEvents = maxEvents;
        this.timeWindow = timeWindow;
    }

    private int getEventCount(String key) {
        Integer count = eventCounts.get(key);
        if (count == null) {
            return 0;
        } else {
            return count;
        }
    }

    private int incrementEventCount(String key, int count) {
        count++;
        eventCounts.put(key, count);
        return count;
    }

    /**
     * Timestamps are in milliseconds. Integer division truncates, so 30999 ms apart counts as 30
     * seconds.
     */
    private long secondsBetween(long later, long earlier) {
        return (later - earlier) / 1000;
    }

    private long getFirstTimestamp(com.chartboost.sdk.Tracking.d message)
    {
        Long ts = firstTimestamps.get(message.f());
        if (ts == null) {
            return message.g();
        }
        return ts;
    }

    private void storeFirstTimestamp(String key, long timestamp)
    {
        if (!firstTimestamps.containsKey(key)) {
            firstTimestamps.put(key, timestamp);
        }
    }

    public synchronized com.chartboost.sdk.Tracking.d b(com.chartboost.sdk.Tracking.d message)
    {
        if (message == null) {
            return null;
        }

        String key = message.f();
        long timestamp = message.g();
        // This is read before storeFirstTimestamp, so a key's first message uses its own timestamp
        // and gets an elapsed time of 0.
        long firstTimestamp = getFirstTimestamp(message);
        long elapsed;

        // Time elapsed since the first event
        storeFirstTimestamp(key, timestamp);
        elapsed = secondsBetween(timestamp, firstTimestamp);

        // If the time window is expired, reset everything for the key
        if (elapsed > timeWindow)
        {
            // With timeWindow 30 and a first message at 0 ms, a message at 31000 ms gives 31 > 30
            // and starts a new window at 31000. This runs before the blocked check, so an expired
            // key is unblocked.
            firstTimestamps.remove(key);
            storeFirstTimestamp(key, timestamp);
            eventCounts.remove(key);
            blockedKeys.remove(key);
        }

        // If we've already blocked an event for this key, block silently
        if (blockedKeys.contains(key)) {
            return null;
        }

        // If we've exceeded the limit, block and return an event indicating that we've done so
        int count = incrementEventCount(key, getEventCount(key));
        // With maxEvents 10, the 11th message in a window gets the notice. Later ones return null
        // at the blocked check and are never counted.
        if (count > maxEvents)
        {
            blockedKeys.add(message.f());
            return new com.chartboost.sdk.Tracking.c("too_many_events", key, "", "");
        }

        return message;
    }
}
