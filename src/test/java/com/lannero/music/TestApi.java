package com.lannero.music;

import com.lannero.stubserver.ApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared test helper: the local API stand-in, started once and named to the app before it is
 * built (call {@link #start()} from a @BeforeClass), and a wait for its answers, which OkHttp
 * delivers on the main looper.
 */
public final class TestApi {
    private TestApi() {
    }

    /** Starts the stand-in (once per class loader) and returns its host URL. */
    public static String start() {
        return ApiServer.start();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the awaited answer did not come in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
