package com.selravo.footlivescores;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import livescores.ScoresSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in site around each test, and lets the main looper run until the screens'
 * background loads have reached it.
 */
public abstract class SiteTest {
    protected ScoresSite site;

    @Before
    public void startSite() throws Exception {
        site = ScoresSite.start();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("not loaded in time");
    }
}
