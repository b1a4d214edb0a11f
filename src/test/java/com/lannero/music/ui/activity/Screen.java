package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.google.gson.JsonParser;
import com.lannero.music.fragment.ChosenFragment;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Plays the user on the browse screens against the API stand-in: open, wait, find by text, tap. */
public final class Screen {
    private Screen() {
    }

    /** The discover tab of a freshly started home screen. */
    public static View discover() throws InterruptedException {
        Main2Activity home = open(Main2Activity.class, new Intent());
        // A one-slot array so the lambda can hand the found view back out.
        View[] tab = new View[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChosenFragment) tab[0] = f.getView();
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Logs a new user in with the stand-in (as the SMS login does) and returns the account number. */
    public static String login() throws Exception {
        String host = ApiServer.start();
        // The phone number is 138 followed by nanoTime mod 100000000, so each call most likely
        // gets a new account; nothing pads it, so it can be shorter than eight digits.
        try (InputStream in = new URL(host + ApiServer.PREFIX + "ws/account/oneButtonLogin?phoneNumber=138" + System.nanoTime() % 100000000).openStream()) {
            String no = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject().get("accountNo").getAsString();
            // Only the account number and the login flag are stored; no nickname is stored and no
            // user-info refresh is made, unlike the base class's login.
            DataManager.getInstance().putString("accountno", no);
            DataManager.getInstance().putBoolean("hasLogin", true);
            return no;
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ApiServer.start();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the app asked for last, checking its class. */
    public static <T extends Activity> T follow(Class<T> type) {
        // next pops the latest start request, so a second follow reads the activity started after
        // this one.
        Intent next = next();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static Intent next() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so an already true condition returns at once;
        // otherwise each round sleeps 20 ms and runs the main looper, failing once 10000 ms have
        // passed.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The shown TextView with this text, waiting for it to appear. */
    public static TextView text(Activity a, String text) throws InterruptedException {
        return text(a.getWindow().getDecorView(), text);
    }

    public static TextView text(View root, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    public static TextView find(View v, String text) {
        // A view that is not VISIBLE is skipped along with all of its children, so hidden copies
        // of the text are never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of the text with those of the shown CharSequence,
        // whatever its type.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        // Children are searched in order and the first match is returned, so with duplicate texts
        // the one earliest in a depth-first walk wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the row or button that holds this text, as a finger would. */
    public static void tap(Activity a, String text) throws InterruptedException {
        tap(text(a, text));
    }

    public static void tap(View root, String text) throws InterruptedException {
        tap(text(root, text));
    }

    public static void tap(View v) {
        for (; v != null; v = (View) v.getParent()) {
            // A view whose parent is a list is clicked as a list item with its own position and
            // id, which item-click listeners need and performClick would not provide.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            // Otherwise the nearest ancestor that has a click listener takes the click, as a tap
            // on a label inside a button would.
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        // The main looper runs once after the click, so work the click posted has run before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }
}
