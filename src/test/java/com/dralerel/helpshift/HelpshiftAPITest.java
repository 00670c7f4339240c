/*
 * Checks two things: that HelpshiftAPI passes its JSON config strings to Helpshift as parsed maps,
 * and that it forwards the unread count to the game. It reads the Helpshift tag, where each call
 * is logged with its arguments, and the Unity tag, where the messages to the receiver appear.
 */
package com.dralerel.helpshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.helpshift.Helpshift;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftAPITest {

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Before
    public void startGame() {
        // Each test gets a new activity and the receiver name that the expected Unity messages
        // begin with.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        HelpshiftAPI.SetUnityReceiverObject("SupportReceiver");
    }

    @Test
    public void newUnreadCountReachesTheGameOnlyWhenItChanges() {
        // Set before Install, because Helpshift answers a count request from this field at once.
        Helpshift.unreadMessageCount = 2;
        HelpshiftAPI.Install("api-key", "bees.helpshift.com", "{\"enableLogging\":true}");
        assertEquals(2, HelpshiftAPI.GetUnreadMessageCount());
        // The count 2 has already reached the game, so asking again sends nothing more and only
        // one Unity line is expected.
        HelpshiftAPI.RequestUnreadMessageCount();

        assertEquals(List.of("SupportReceiver.onUnreadMessageCountChanged(2)"), logs("Unity"));
        // The JSON config arrives as a map, printed by Map.toString as {enableLogging=true}.
        assertTrue(logs("Helpshift").contains("install[api-key, bees.helpshift.com, {enableLogging=true}]"));
    }

    @Test
    public void showCallHandsHelpshiftTheIdAndTheParsedConfig() {
        HelpshiftAPI.ShowFAQSection("hives", "{\"language\":\"de\"}");
        assertEquals(List.of("showFAQSection[hives, {language=de}]"), logs("Helpshift"));
    }

    @Test
    public void configFieldWithoutValueStillReachesHelpshift() {
        // A JSON null is kept as a key with a null value rather than dropped.
        HelpshiftAPI.Login("{\"userId\":\"bee-keeper\",\"userEmail\":null}");
        assertEquals("login[{userId=bee-keeper, userEmail=null}]", logs("Helpshift").get(0));
    }
}
