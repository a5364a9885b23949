package com.spring.virtualmetersm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** Shared steps of the tests: no network, waiting for background work, the stand-in's hits. */
public class TestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The first hit for this event and service name that reached the stand-in counting servers. */
    public static Map<String, String> hit(String event, String serviceName) {
        Map<String, String>[] found = new Map[1];
        waitFor("hit " + event, () -> {
            for (Map<String, String> hit : StubServers.hits) {
                if (hit.get("event").equals(event) && hit.get("servicename").equals(serviceName)) {
                    found[0] = hit;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
