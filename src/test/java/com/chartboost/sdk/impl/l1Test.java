/*
 * Checks that l1.b returns tracking events of one key unchanged up to a per-key limit, then
 * returns one event named too_many_events, then null. Other keys are counted separately, and a key
 * passes again once a time window has passed.
 */
package com.chartboost.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.chartboost.sdk.Tracking.c;
import com.chartboost.sdk.Tracking.d;

import org.junit.Test;

public class l1Test {

    /**
     * The key is the only argument that matters here: d.f() returns it, and it is what the limiter
     * counts by.
     */
    private static d event(String key) {
        return new c(key, "", "interstitial", "Default");
    }

    @Test
    public void eventsOfAKeyPassUpToTheLimitThenOneWarningThenNothing() {
        // With a limit of 2, the first two show events come back as the same objects, the third is
        // swapped for the warning event and the fourth is dropped.
        l1 limiter = new l1(2, 30);
        d first = event("show"), second = event("show");
        assertSame(first, limiter.b(first));
        assertSame(second, limiter.b(second));
        assertEquals("too_many_events", limiter.b(event("show")).f());
        assertNull(limiter.b(event("show")));

        // A click still passes after show is blocked, so counts are kept per key.
        d other = event("click");
        assertSame(other, limiter.b(other));
    }

    @Test
    public void aKeyPassesAgainOnceTheWindowHasPassed() throws InterruptedException {
        l1 limiter = new l1(1, 1);
        limiter.b(event("show"));
        assertEquals("too_many_events", limiter.b(event("show")).f());
        // 2.1 s outlasts a window argument of 1 with room to spare, so the earlier show events no
        // longer count.
        Thread.sleep(2_100);
        d later = event("show");
        assertSame(later, limiter.b(later));
    }
}
