/*
 * startGame resets the SDK's shared state by reflection, prepares Host, builds the Main activity
 * through Robolectric's full lifecycle and then runs the main looper until it is idle. Tests drive
 * the game through static calls and then read back what happened from ShadowLog: nativeCalls lists
 * the INFO messages under the GameNative tag, and logged does the same for any tag. idle and
 * idleFor run the tasks posted to the main looper, those due now or due within the given time.
 */
package com.solvobex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.solvobex.host.Host;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android would, each time from fresh singletons, and reads what reached the game. */
public final class GameTest {
    /**
     * Classes whose static instance field is nulled, so each start gets new managers; a name that
     * fails to load ends startGame with an AssertionError.
     */
    private static final String[] SINGLETONS = {
        "com.solvobex.ads.OneAdManager", "com.solvobex.analytics.OneAnalyticsManager",
        "com.solvobex.payment.OnePaymentChannelManager", "com.solvobex.notification.NotificationManager",
        "com.solvobex.gameservices.GoogleGameServicesManager", "com.solvobex.share.ShareManager",
        "com.solvobex.capture.CaptureManager"};

    public static Main startGame() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    // Two naming styles are matched, mInstance and s_instance; a listed class with
                    // neither keeps its instance.
                    if (field.getName().equals("mInstance") || field.getName().equals("s_instance")) {
                        field.setAccessible(true);
                        // Static fields, so they are set with a null target.
                        field.set(null, null);
                    }
                }
            }
            Field managers = OneSDK.class.getDeclaredField("managerList");
            managers.setAccessible(true);
            ((List<?>) managers.get(null)).clear();
            Field banner = OneSDKJNIBridge.class.getDeclaredField("mBannerAdChannel");
            banner.setAccessible(true);
            banner.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Host.prepare(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, post-create, resume and visible.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Also runs tasks delayed by up to millis, moving the looper's clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The calls that reached the game's native side, in order. */
    public static List<String> nativeCalls() {
        return logged("GameNative");
    }

    /** The messages logged at INFO under the tag, in order: what a stand-in was sent. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only INFO entries count, so debug and error logs under the same tag are left out.
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
