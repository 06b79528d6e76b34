package com.zalbetra.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: waits for the app's background work, and stands a server where the app's
 * settings point.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper (and so the results of AsyncTasks, Volley and posted work) until done
     * holds, failing after 20 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }

    /**
     * A MockWebServer on 127.0.0.1 at the port of the app's download_url setting.
     */
    public static MockWebServer serverAtSettings(Dispatcher dispatcher) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.download_url)).getPort();
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return server;
    }

    /**
     * The next started service of this class, dropping others; null when none.
     */
    public static Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * A declared field of the app's class, made accessible: for the statics that outlive a test
     * and for state that no view shows.
     */
    public static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
