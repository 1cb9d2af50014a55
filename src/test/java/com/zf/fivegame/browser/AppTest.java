/*
 * Base for the Robolectric tests. Before each test it starts a StandInServer on the port of
 * server_url in the bundled fgsdkconf.ini, resets the first-start flag and grants the app's
 * permissions; after the test it stops the server. Server replies arrive on worker threads, so
 * helpers alternate idling the main looper with short sleeps, either until a condition holds or
 * for a fixed count. Other helpers log a phone in, open home past the splash, build the next
 * started activity and collect visible texts.
 */
package com.zf.fivegame.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.fivegame.browser.server.StandInServer;
import com.zf.fivegame.browser.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on the port that fgsdkconf.ini names, and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        Properties conf = new Properties();
        conf.load(RuntimeEnvironment.getApplication().getAssets().open("fgsdkconf.ini"));
        // The port comes from the app's own configuration, so the app's requests reach this
        // server.
        server = new StandInServer(URI.create(conf.getProperty("server_url")).getPort());
        server.start();
        // A static flag outlives a test in the same JVM, so it is reset before each one.
        Constant.isFirstStart = true;
        // Granted up front so the app's permission checks pass during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; server replies arrive from worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds of wall time. Each round idles, then sleeps 10 ms so worker threads can
        // post replies.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs anything posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** Lets a few server round trips finish. */
    protected static void settle() {
        // Thirty rounds of idle plus 10 ms, about 300 ms, with no condition to end early.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs the phone in on the server and stores the member the way the login screen does. */
    protected String loginAs(String phone) {
        // The JSON is built by concatenation, so the phone must contain no quotes. The nickname is
        // n plus the phone, which the menu test reads back.
        String token = server.login(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("fg_native_info", Context.MODE_PRIVATE).edit()
                .putString("member_info", "{\"api_token\":\"" + token + "\",\"nickname\":\"n" + phone + "\",\"phone\":\"" + phone + "\"}")
                .commit();
        return token;
    }

    /** Launches MainActivity as the launcher does and lets the 3 s splash end. */
    protected MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances looper time past the 3 s splash, then waits until the welcome image is gone.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        waitFor(() -> activity.findViewById(R.id.welcome_image).getVisibility() == View.GONE);
        return activity;
    }

    /** The next activity the given one started, built and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on a missing intent or one for another class; either way the intent is consumed
        // from the queue.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of the visible text views, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible prunes its whole subtree; only each view's own visibility is
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
