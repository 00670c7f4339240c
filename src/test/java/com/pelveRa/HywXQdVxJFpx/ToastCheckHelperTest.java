/*
 * Checks that showCheckToast counts its calls as launches: the first two calls show no toast, and
 * the third shows the expected text.
 */
package com.pelveRa.HywXQdVxJFpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastCheckHelperTest {

    @Test
    public void toastShowsFromTheThirdLaunchOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After the first two calls getTextOfLatestToast is still null, because no toast has been
        // shown yet.
        ToastCheckHelper.showCheckToast(activity);
        ToastCheckHelper.showCheckToast(activity);
        assertNull(ShadowToast.getTextOfLatestToast());
        ToastCheckHelper.showCheckToast(activity);
        assertEquals("\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.\u0430ndr\u043e\u0435\u0435d.ru.", ShadowToast.getTextOfLatestToast());
    }
}
