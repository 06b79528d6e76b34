/*
 * Robolectric tests of start-up: the Kevin agreement activity, the Scott splash and the Atkinson
 * service that home starts. A MockWebServer receives the notice the splash posts, reached through
 * the JVM's http.proxyHost and http.proxyPort properties, which are set before each test and
 * cleared after it. firstLaunch drives the splash until it starts home. The tests then check the
 * started services Jake and Atkinson, the byte copy of asset archives into a temp folder, the 500
 * ms wait on later launches, and the unpacking of each font.
 */
package com.zalbetra.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Barrymore.Haasan.Jake;
import com.zalbetra.editor.Beckinsale.Atkinson;
import com.zalbetra.editor.Statham.Li;
import com.zalbetra.editor.Williams.Kevin;
import com.zalbetra.editor.Williams.Scott;
import com.zalbetra.editor.Williams.Seann;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Agreement (Kevin), splash (Scott) and font unpacking (Atkinson, started by home). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer notice;

    @Before
    public void setUp() throws Exception {
        // Emptied so the later assert shows that the splash itself sets SDCardPath.
        Jenniferr.SDCardPath = "";
        // The download notice goes to a fixed host: lead it through a proxy to this server.
        notice = new MockWebServer();
        // One response is queued, enough for the one notice a first launch sends.
        notice.enqueue(new MockResponse().setBody("{}"));
        notice.start();
        // The port is known only after start(), so the server must start before these properties
        // are set.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(notice.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the proxy does not reach tests that run later in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        notice.shutdown();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Removes one service start from the queue; this throws if none was started.
     */
    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    /**
     * Built the same way as the splash's temp folder: save_dir, then AssFonts, then "temp".
     */
    private File temp() {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.save_dir) + Jenniferr.AssFonts + "temp");
    }

    /** First launch of the splash, until it opens home; returns the home intent. */
    private Intent firstLaunch() throws InterruptedException {
        Robolectric.buildActivity(Scott.class).setup();
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] home = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Each poll moves the virtual clock on by 100 ms so the splash's delay elapses, while
            // idleUntil also waits in real time for background work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (home[0] = nextActivity()) != null;
        });
        assertEquals(Seann.class.getName(), home[0].getComponent().getClassName());
        return home[0];
    }

    @Test
    public void agreementGuardsContinueShowsPolicyAndIsRemembered() {
        Kevin kevin = Robolectric.buildActivity(Kevin.class).setup().get();
        CheckBox box = kevin.findViewById(R.id.cbcondition);
        TextView button = kevin.findViewById(R.id.btncondition);
        // Continue stays disabled until the box is checked, and unchecking disables it again.
        assertFalse(button.isEnabled());
        box.performClick();
        assertTrue(button.isEnabled());
        box.performClick();
        assertFalse(button.isEnabled());

        // The condition text shows Li in MainContainer; back removes it and leaves Kevin running.
        kevin.findViewById(R.id.tvcondition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Li policy = (Li) kevin.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        assertTrue(policy.getView().isShown());
        kevin.onBackPressed();
        assertNull(kevin.getSupportFragmentManager().findFragmentById(R.id.MainContainer));
        assertFalse(kevin.isFinishing());

        box.performClick();
        button.performClick();
        assertEquals(Scott.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(kevin.isFinishing());

        // After acceptance, a new Kevin forwards straight to Scott and finishes, so the choice is
        // remembered.
        Activity later = Robolectric.buildActivity(Kevin.class).setup().get();
        assertEquals(Scott.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void splashFirstLaunchNotifiesCopiesAndOpensHomeLaterLaunchWaits() throws Exception {
        firstLaunch();
        // The splash starts the Jake service on each launch.
        assertEquals(Jake.class.getName(), nextService());
        // Waits up to 20 s; null would fail at the next line.
        RecordedRequest posted = notice.takeRequest(20, TimeUnit.SECONDS);
        // Through a proxy, the request line holds the absolute URI, so the test checks both the
        // method and the full path.
        assertEquals("POST http://fontapps.example/appAdmin/index.php/api/setdownload HTTP/1.1", posted.getRequestLine());
        // The JSON body sends the package name as "aId".
        assertEquals(app.getPackageName(), new JSONObject(posted.getBody().readUtf8()).getString("aId"));
        assertEquals(app.getString(R.string.download_url), new Rukh(app).getDownloadURL());

        // The splash fills SDCardPath from save_dir.
        assertEquals(app.getString(R.string.save_dir), Jenniferr.SDCardPath);
        File temp = new File(Environment.getExternalStorageDirectory(), Jenniferr.SDCardPath + Jenniferr.AssFonts + "temp");
        String[] archives = app.getAssets().list("data");
        assertTrue(archives.length > 0);
        for (String name : archives) {
            try (InputStream in = app.getAssets().open("data/" + name)) {
                // Each archive in the assets' data folder is copied byte for byte into temp.
                assertArrayEquals(name, in.readAllBytes(), Files.readAllBytes(new File(temp, name).toPath()));
            }
        }

        // The copies are deleted so the later launch can be shown to copy nothing.
        for (String name : archives) {
            assertTrue(new File(temp, name).delete());
        }
        // create() only: setup() moves the clock on while drawing, so 500 ms would not count from onCreate.
        Robolectric.buildActivity(Scott.class).create();
        assertEquals(Jake.class.getName(), nextService());
        // Nothing opens at 499 ms and home opens at 500 ms, measured from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(nextActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Seann.class.getName(), nextActivity().getComponent().getClassName());
        // The later launch leaves temp empty, so it does not copy the archives again.
        assertEquals(0, temp.list().length);
    }

    @Test
    public void splashKeepsAnArchiveAlreadyInTemp() throws Exception {
        File old = new File(temp(), "BrushScript.zip");
        old.getParentFile().mkdirs();
        // The archive already in temp holds three bytes, which differ from the real one.
        Files.write(old.toPath(), new byte[] {1, 2, 3});
        firstLaunch();
        // The first launch keeps the file already in temp rather than overwriting it.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(old.toPath()));
    }

    @Test
    public void homeUnpacksEveryFontArchiveAndEmptiesTemp() throws Exception {
        Intent home = firstLaunch();
        // Home is built from the splash's intent, and that build is what starts Atkinson.
        Robolectric.buildActivity(Seann.class, home).setup();
        Intent unpack = TestSupport.started(Atkinson.class); // after Jake, started by the splash
        List<Runnable> background = new ArrayList<>();
        // AsyncTask background work is collected into the list instead of run, so the state before
        // it runs can be checked.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Atkinson atkinson = Robolectric.buildService(Atkinson.class, unpack).create().get();
        // Nothing is unpacked on the main thread: the work waits for its background task.
        assertEquals(2, temp().list().length);
        // The collected work runs on the test thread, after which the service has stopped itself.
        background.forEach(Runnable::run);
        assertTrue(shadowOf(atkinson).isStoppedBySelf());

        File fonts = new File(Environment.getExternalStorageDirectory(), Jenniferr.SDCardPath + Jenniferr.AssFonts);
        for (String font : new String[] {"AbabilScriptDE", "BrushScript"}) {
            // Each font folder gains pr.png, af.txt and zm.txt from its archive.
            assertTrue(font, new File(fonts, font + "/pr.png").isFile());
            assertTrue(font, new File(fonts, font + "/af.txt").isFile());
            assertTrue(font, new File(fonts, font + "/zm.txt").isFile());
        }
        // Unpacking empties temp.
        assertEquals(0, temp().list().length);
    }
}
