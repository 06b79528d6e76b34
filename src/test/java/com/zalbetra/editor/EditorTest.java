/*
 * Robolectric tests drive the Peter activity from its Lees title fragment into the Drew editor
 * fragment, then through saving into the Spacey result activity. The tests check shared
 * preferences, view visibility, started intents and the centre pixel of drawn bitmaps. Before each
 * test, every archive in the assets' data folder is unzipped into the external-storage font folder
 * so the editor has fonts to list. The static Drew state is reset at the same point, because
 * statics outlive a single test. The helpers idle the main looper after each click, so animations
 * and posted work finish before anything is asserted.
 */
package com.zalbetra.editor;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Christian.Bale.Peter;
import com.zalbetra.editor.Christian.Brucee.Drew;
import com.zalbetra.editor.Christian.Brucee.Lees;
import com.zalbetra.editor.MaskableFrameLayout.MaskableFrameLayout;
import com.zalbetra.editor.Williams.Seann;
import com.zalbetra.editor.Williams.Spacey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import static com.zalbetra.editor.TestSupport.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(), and every helper that finds a view goes through it, so each test must call
     * start() or openEditor() first.
     */
    private Peter peter;

    @Before
    public void fontsUnpacked() throws Exception {
        // This must be set before the next line, which builds the font path from it.
        Jenniferr.SDCardPath = app.getString(R.string.save_dir);
        // Plain string concatenation with no separators added, so SDCardPath and AssFonts must
        // carry their own slashes for the unzip target and the NoPreview folder below to land in
        // the same place.
        String fonts = Environment.getExternalStorageDirectory() + Jenniferr.SDCardPath + Jenniferr.AssFonts;
        for (String name : app.getAssets().list("data")) {
            // unzip takes a File, and an asset is only a stream, so each archive is first copied
            // to a temp file.
            File tmp = File.createTempFile("font", ".zip");
            try (InputStream in = app.getAssets().open("data/" + name); FileOutputStream out = new FileOutputStream(tmp)) {
                in.transferTo(out);
            }
            Jenniferr.unzip(tmp, fonts);
        }
        new File(fonts + "NoPreview").mkdirs(); // a font folder without pr.png
        // Drew.flag and the private Counter are statics that keep their value across tests; they
        // are reset to "S" and 0 so results do not depend on test order.
        Drew.flag = "S";
        field(Drew.class, "Counter").set(null, 0);
    }

    @Test
    public void titleStoresUpperCaseAndOpensEditorOnFirstFrame() {
        SharedPreferences prefs = app.getSharedPreferences("NameArtPreferences", 0);
        // Non-default values are seeded so the asserts after OK prove that OK overwrote them.
        prefs.edit().putString("FontsID", "BrushScript").putString("BackgroundId", "2").putString("FrameId", "5").commit();
        start();
        EditText title = peter.findViewById(R.id.titletext);
        click(R.id.FL_OK); // no text: stays
        assertTrue(current() instanceof Lees);
        title.setText("xyz");
        // Cancel empties the field and leaves Lees in place, rather than leaving the screen.
        click(R.id.FL_Cancel);
        assertEquals("", title.getText().toString());

        title.setText("a");
        click(R.id.FL_OK);
        // The entered "a" is stored upper-cased as "A".
        assertEquals("A", prefs.getString("UserName", null));
        // OK replaces the seeded font, background and frame with fixed values ("AbabilScriptDE",
        // "0", "0"), whatever was stored before.
        assertEquals("AbabilScriptDE", prefs.getString("FontsID", null));
        assertEquals("0", prefs.getString("BackgroundId", null));
        assertEquals("0", prefs.getString("FrameId", null));
        assertTrue(current() instanceof Drew);
        // The centre pixels of the frame and background images show that the editor drew them on
        // opening, not only that it stored the ids.
        assertEquals(Color.rgb(200, 10, 40), centre(R.id.imgframe));
        assertEquals(Color.rgb(220, 40, 40), centre(R.id.imgBackMain));
    }

    @Test
    public void backFromTitleGoesHome() {
        start();
        peter.onBackPressed();
        assertTrue(peter.isFinishing());
        // Back from the title finishes Peter and starts Seann.
        assertEquals(Seann.class.getName(), shadowOf(peter).getNextStartedActivity().getComponent().getClassName());

        // The title's native ad fails only once the screen has gone: no fallback, no crash.
        Robolectric.buildActivity(Peter.class).create().start().stop().destroy();
        // Idling after destroy lets the late ad callback run against a destroyed activity; the
        // test passes as long as nothing throws.
        idle();
    }

    @Test
    public void editorFontsBackgroundsModesAndText() throws Exception {
        openEditor();
        // ll_Text swaps the main menu for the fonts panel.
        click(R.id.ll_Text);
        assertEquals(View.VISIBLE, peter.findViewById(R.id.LL_Fonts).getVisibility());
        assertEquals(View.GONE, peter.findViewById(R.id.LL_MainMenu).getVisibility());
        RecyclerView fonts = peter.findViewById(R.id.Fonts_recycler_view);
        // The count of 2 is checked while the NoPreview folder exists, so a folder without pr.png
        // must not add a row.
        assertEquals(2, fonts.getAdapter().getItemCount());
        // Row order is not asserted, so each laid-out row is clicked until the stored font becomes
        // BrushScript; the next line fails if none matched.
        for (int i = 0; i < fonts.getChildCount() && !"BrushScript".equals(pref("FontsID")); i++) {
            fonts.getChildAt(i).performClick();
        }
        assertEquals("BrushScript", pref("FontsID"));
        // After picking the font, the frame's centre pixel changes from rgb(200, 10, 40) to
        // rgb(40, 10, 200).
        assertEquals(Color.rgb(40, 10, 200), centre(R.id.imgframe));
        click(R.id.imgButtonImage); // closes the fonts panel
        assertEquals(View.VISIBLE, peter.findViewById(R.id.LL_MainMenu).getVisibility());

        click(R.id.LL_Background);
        RecyclerView backs = peter.findViewById(R.id.Back_recycler_view);
        assertEquals(View.VISIBLE, backs.getVisibility());
        // Three backgrounds are offered; child 1 is the second row.
        assertEquals(3, backs.getAdapter().getItemCount());
        backs.getChildAt(1).performClick();
        assertEquals(Color.rgb(40, 180, 60), centre(R.id.imgBackMain));

        click(R.id.imgReset); // portrait
        assertEquals("P", Drew.flag);
        // The mask is read by reflection because no view shows it: its centre is opaque white and
        // its top-left corner has alpha 0.
        Bitmap mask = ((BitmapDrawable) field(MaskableFrameLayout.class, "mask")
                .get(peter.findViewById(R.id.imgMaskableFrameLayout))).getBitmap();
        assertEquals(Color.WHITE, mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));
        assertEquals(0, Color.alpha(mask.getPixel(0, 0)));
        // The cropped image takes the colour of the chosen background, while the main background
        // switches to a portrait bitmap taller than wide with a different centre colour.
        assertEquals(Color.rgb(40, 180, 60), centre(R.id.imgCroppdImage));
        Bitmap bg = bitmap(R.id.imgBackMain);
        assertEquals(Color.rgb(170, 240, 180), bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        assertTrue(bg.getHeight() > bg.getWidth());
        assertEquals(Color.rgb(40, 10, 200), centre(R.id.imgframe));
        // A second click on imgReset toggles the flag back to "S", giving a square background of
        // the chosen colour again.
        click(R.id.imgReset); // square again
        assertEquals("S", Drew.flag);
        bg = bitmap(R.id.imgBackMain);
        assertEquals(bg.getWidth(), bg.getHeight());
        assertEquals(Color.rgb(40, 180, 60), centre(R.id.imgBackMain));

        // Empty text leaves the frame unchanged at rgb(40, 10, 200).
        addText("");
        assertEquals(Color.rgb(40, 10, 200), centre(R.id.imgframe));
        // "b" is stored as "B", and the frame's green channel moves from 10 to 19.
        addText("b");
        assertEquals("B", pref("UserName"));
        assertEquals(Color.rgb(40, 19, 200), centre(R.id.imgframe));
    }

    @Test
    public void backClosesPanelThenAsksBeforeHome() throws Exception {
        openEditor();
        click(R.id.LL_Background);
        // With the background panel open, back only closes the panel: no activity starts and Peter
        // keeps running.
        peter.onBackPressed();
        // The panel may be hidden by an animation, so the virtual clock is advanced before
        // visibility is checked.
        idleAnimations();
        assertEquals(View.VISIBLE, peter.findViewById(R.id.LL_MainMenu).getVisibility());
        assertEquals(View.GONE, peter.findViewById(R.id.Back_recycler_view).getVisibility());
        assertNull(shadowOf(peter).getNextStartedActivity());
        assertFalse(peter.isFinishing());

        peter.onBackPressed(); // main menu: asks
        // Confirming the SweetAlert dialog finishes Peter and starts Seann.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(peter.isFinishing());
        assertEquals(Seann.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWritesGalleryJpegRecordsItAndResultShowsIt() throws Exception {
        openEditor();
        // With the main menu showing, imgButtonImage saves the picture; in the earlier test the
        // same button only closed the fonts panel.
        click(R.id.imgButtonImage);
        // The save is polled for with real waits, so the test can get past work that does not
        // finish in one idle.
        TestSupport.idleUntil(() -> peter.isFinishing());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(Spacey.class.getName(), result.getComponent().getClassName());
        // The FinalURI extra carries a plain file path, which is why it can be wrapped in a File.
        File saved = new File(result.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CHKDFName/Gallery"), saved.getParentFile());
        assertTrue(saved.getName().matches("photox_\\d+\\.jpg") && saved.length() > 0);
        // The save also registers the file with MediaStore; the row found by display name must
        // report the file's size.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{saved.getName()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.length(), c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
        }

        // The result activity is built from the same intent the editor sent.
        Spacey spacey = Robolectric.buildActivity(Spacey.class, result).setup().get();
        int c = centre(spacey.findViewById(R.id.imgResult));
        // JPEG is lossy, so the red and blue channels are compared within 12 of the frame colour
        // rgb(200, 10, 40) rather than exactly.
        assertTrue(Math.abs(Color.red(c) - 200) < 12 && Math.abs(Color.blue(c) - 40) < 12);
        // Back from the result screen finishes it and opens Seann.
        spacey.onBackPressed();
        assertTrue(spacey.isFinishing());
        assertEquals(Seann.class.getName(), shadowOf(spacey).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveFailureStaysInEditorAndSaysSo() throws Exception {
        // A plain file named CHKDFName keeps the Gallery directory from being made beneath it,
        // which forces the save to fail.
        new File(Environment.getExternalStorageDirectory(), "CHKDFName").createNewFile(); // no Gallery folder possible
        openEditor();
        click(R.id.imgButtonImage);
        // The failure toast arrives after background work, so it is polled for.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(peter.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void start() {
        // setup() runs create, start, resume and visible; the idle then runs whatever those
        // posted.
        peter = Robolectric.buildActivity(Peter.class).setup().get();
        idle();
    }

    /**
     * Leaves the test in Drew with "A" as the stored name.
     */
    private void openEditor() {
        start();
        ((EditText) peter.findViewById(R.id.titletext)).setText("a");
        click(R.id.FL_OK);
    }

    /**
     * The dialog reuses the ids titletext and FL_OK, so they are looked up through the dialog;
     * looking them up through Peter would return the title screen's views.
     */
    private void addText(String text) {
        click(R.id.LL_AddText);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.titletext)).setText(text);
        d.findViewById(R.id.FL_OK).performClick();
        idle();
    }

    /**
     * Every click is followed by 900 ms of virtual time, so shorter animations end before the next
     * assert.
     */
    private void click(int id) {
        peter.findViewById(id).performClick();
        idleAnimations();
    }

    /**
     * Three steps of 300 ms each; animations longer than 900 ms would still be running.
     */
    private void idleAnimations() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /**
     * Runs only the tasks already due, without moving the clock on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment now shown in MainContainer, used to tell Lees from Drew.
     */
    private Fragment current() {
        return peter.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    /**
     * Reads the same preferences file the tests seed and the app writes.
     */
    private String pref(String key) {
        return app.getSharedPreferences("NameArtPreferences", 0).getString(key, null);
    }

    private Bitmap bitmap(int id) {
        return ((BitmapDrawable) ((ImageView) peter.findViewById(id)).getDrawable()).getBitmap();
    }

    private int centre(int id) {
        return centre(peter.findViewById(id));
    }

    /**
     * Static so Spacey's views can use it too; it assumes an ImageView holding a BitmapDrawable,
     * and for a 100×100 bitmap it reads pixel (50, 50).
     */
    private static int centre(View v) {
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
