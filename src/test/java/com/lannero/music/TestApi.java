package com.lannero.music;

import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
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

    /**
     * Empties the app's stored preferences: DataManager is a singleton that outlives one test's
     * Application, so what a test stored would otherwise be seen by the next. Call from @Before.
     * DBManager is a singleton too, which opens the database of the first Application only; as each
     * test's Application stands for a new process, it opens this one's (once any opening under way
     * has ended, so that two never overlap).
     */
    public static void clearPrefs() {
        DataManager.getInstance().getSharedPreferences().edit().clear().commit();
        DBManager db = DBManager.getInstance();
        db.getDaoMaster();
        ReflectionHelpers.setField(db, "mHelper", null);
        ReflectionHelpers.setField(db, "mDaoMaster", null);
        db.initialize(RuntimeEnvironment.getApplication());
        db.getDaoMaster();
    }

    /**
     * Runs the main looper until the condition holds, moving the clock along with real time (10 ms
     * a round) so delayed work on background loopers (Picasso's batching) runs too; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the awaited answer did not come in 10 s");
            }
            Thread.sleep(10);
        }
    }
}
