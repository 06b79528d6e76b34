/*
 * Robolectric tests of the Seann activity hosting Jet: its menu, ad fallback, option menu and back
 * handling, store intents, the Jason more-apps screen, the Biggs my-work screen and the delayed
 * app grid. Before each test, the static lists on Murray and Jet.Counter are cleared and
 * Murray.PreviewURL is set from resources, because statics survive between tests and the grid and
 * menu ad read them. Each test builds a fresh home and checks intents recorded by the shadow
 * application after the main looper is idled.
 */
package com.zalbetra.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.zalbetra.editor.Barrymore.Haasan.Bill;
import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.Barrymore.Haasan.Sigourney;
import com.zalbetra.editor.Barrymore.Jason;
import com.zalbetra.editor.Christian.Bale.Peter;
import com.zalbetra.editor.Statham.Jet;
import com.zalbetra.editor.Statham.Li;
import com.zalbetra.editor.Van.Claude;
import com.zalbetra.editor.Williams.Biggs;
import com.zalbetra.editor.Williams.Seann;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home (Seann with Jet), its grid of apps, and my work (Biggs). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These four static lists feed the menu ad and the grid, so tests that fill them leave
        // nothing behind for the next test.
        Murray.allAppsArrayList.clear();
        Murray.withBannersArrayList.clear();
        Murray.withoutBannersArrayList.clear();
        Murray.commonAllAppsArrayList.clear();
        Murray.PreviewURL = app.getString(R.string.icon_url);
        Jet.Counter = 0;
    }

    /**
     * Builds a new Seann each call, so a test that changes Murray's lists before calling it again
     * sees their new contents.
     */
    private AppCompatActivity home() {
        AppCompatActivity home = Robolectric.buildActivity(Seann.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Each call removes one intent from the recorded queue, so calls must follow the order of the
     * starts; it returns null when nothing started.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A store link is an ACTION_VIEW intent whose data is the given URI; this throws if nothing
     * was started.
     */
    private void assertStore(String uri) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void homeShowsMenuAndFallsBackToAdMobWhenNativeAdFails() throws Exception {
        AppCompatActivity home = home();
        Jet jet = (Jet) home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        assertNotNull(jet);
        for (int id : new int[] {R.id.imgMore, R.id.LL_PhotoFrame, R.id.LL_Mywork, R.id.LL_MenuAd}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // RL_OptionMenu is a static on Jet, readable without the fragment instance; it starts
        // hidden.
        assertEquals(View.GONE, Jet.RL_OptionMenu.getVisibility());
        // No native ad: the AdMob express ad is made and loaded; its failure leaves the square.
        assertTrue(ShadowLog.getLogsForTag("Native Ad").stream().anyMatch(l -> l.msg.equals("Error")));
        // The private nativeAdView is read by reflection: the fallback ad exists but was never
        // attached to a parent.
        NativeExpressAdView fallback = (NativeExpressAdView) TestSupport.field(Jet.class, "nativeAdView").get(jet);
        assertNotNull(fallback);
        assertNull(fallback.getParent());
        // The square placeholder stays visible and the ad container stays empty after the failure.
        assertTrue(home.findViewById(R.id.img_square).isShown());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adViewContainer)).getChildCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backClosesTheOptionMenuFirst() {
        AppCompatActivity home = home();
        home.findViewById(R.id.imgMore).performClick();
        assertTrue(Jet.RL_OptionMenu.isShown());
        // The first back closes the option menu without finishing, and only the second back
        // finishes home.
        home.onBackPressed();
        assertEquals(View.GONE, Jet.RL_OptionMenu.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionMenuShowsPrivacyRatesAndOpensMoreApps() {
        AppCompatActivity home = home();
        home.findViewById(R.id.imgMore).performClick();
        // Privacy replaces Jet with Li in MainContainer, and back restores Jet instead of
        // finishing.
        home.findViewById(R.id.LL_Privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Li);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Jet);
        assertFalse(home.isFinishing());

        home.findViewById(R.id.imgMore).performClick();
        home.findViewById(R.id.txtRateUs).performClick();
        // Rate us asks first; confirming opens the store page for this package.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertStore(app.getString(R.string.store_page) + app.getPackageName());

        // More apps links to the developer page.
        home.findViewById(R.id.LL_MoreApp).performClick();
        assertStore(app.getString(R.string.developer_page));
    }

    @Test
    public void photoFrameOpensTheTitleScreen() {
        Activity home = home();
        home.findViewById(R.id.LL_PhotoFrame).performClick();
        assertEquals(Peter.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuAdOpensMoreAppsScreenOrTheStoreWhenListsAreEmpty() {
        Activity home = home();
        // With every Murray list empty, the menu ad links to the developer page and home stays
        // open.
        home.findViewById(R.id.LL_MenuAd).performClick();
        assertStore(app.getString(R.string.developer_page));
        assertFalse(home.isFinishing());

        // One entry in allAppsArrayList is enough for a home built afterwards to open Jason
        // instead.
        Murray.allAppsArrayList.add(new Bill("a.png", "App A", "com.example.a"));
        home = home();
        home.findViewById(R.id.LL_MenuAd).performClick();
        Intent intent = started();
        assertEquals(Jason.class.getName(), intent.getComponent().getClassName());
        // Jason is started with "Exit Dialog" set to "OnClick", and home finishes.
        assertEquals("OnClick", intent.getStringExtra("Exit Dialog"));
        assertTrue(home.isFinishing());
        Activity moreApps = Robolectric.buildActivity(Jason.class, intent).setup().get();
        // The more-apps list shows one row for the one entry added.
        assertEquals(1, ((RecyclerView) moreApps.findViewById(R.id.MoreAppsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void myWorkShowsSavedPicturesAndBackReturnsHome() throws Exception {
        File gallery = new File(Environment.getExternalStorageDirectory(), "CHKDFName/Gallery");
        // mkdirs must report that it created the folder, so the Gallery folder must not exist when
        // the test starts.
        assertTrue(gallery.mkdirs());
        for (int n = 1; n <= 2; n++) {
            try (FileOutputStream out = new FileOutputStream(new File(gallery, "photox_" + n + ".jpg"))) {
                // 8×6 JPEGs named like the editor's saves.
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Activity home = home();
        home.findViewById(R.id.LL_Mywork).performClick();
        assertTrue(home.isFinishing());
        Activity myWork = Robolectric.buildActivity(Biggs.class, started()).setup().get();
        ViewGroup list = myWork.findViewById(R.id.LL_MyWork);
        // One view per saved file, and a width of 8 shows each file is shown at its own size.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(8, shown.getWidth());
        }
        // Back from Biggs finishes it and opens Seann.
        myWork.onBackPressed();
        assertTrue(myWork.isFinishing());
        assertEquals(Seann.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void gridShowsAtMostTenAppsAfterFiveSecondsAndOpensTheirStorePage() {
        for (int i = 0; i < 12; i++) {
            // Twelve apps are given, more than the grid's ten.
            Murray.commonAllAppsArrayList.add(new Sigourney("i" + i + ".png", "App " + i, "com.example.app" + i));
        }
        Activity home = home();
        RecyclerView grid = home.findViewById(R.id.AppAddRecyclerView);
        // The grid has no adapter until the delayed work runs.
        assertNull(grid.getAdapter());
        // Five virtual seconds let the delayed post run; the idle after it runs what that post
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getAdapter() instanceof Claude);
        // Only the first ten of the twelve apps are shown, in list order.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < 10; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.text_horizontal_image);
            assertEquals("App " + i, name.getText().toString());
        }
        // Clicking the tenth item's image opens the store page for com.example.app9.
        grid.getChildAt(9).findViewById(R.id.image).performClick();
        assertStore(app.getString(R.string.store_page) + "com.example.app9");
    }
}
