package com.zalbetra.editor;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalbetra.editor.Affleck.*;
import com.zalbetra.editor.Barrymore.Haasan.*;
import com.zalbetra.editor.Barrymore.Jason;
import com.zalbetra.editor.Beckinsale.*;
import com.zalbetra.editor.Van.Jean;
import com.zalbetra.editor.Williams.*;
import com.zalbetra.editor.Wilsonnb.Galifianakis;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static android.view.View.MeasureSpec.*;
import static com.zalbetra.editor.TestSupport.field;
import static com.zalbetra.editor.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Catalog (Rowan, Jean), category previews (Kate), more apps (Jake, Jason). */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    static final File WWW = new File("stubs/server/www");
    static final String LOVE = "/Fonts/Love Names/preview.webp", STYLISH = "/Fonts/Stylish/preview.webp";
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    volatile String catalog; // served instead of catalog.json when set
    volatile boolean cut; // the first preview's body is cut off when set
    Application app;
    MockWebServer server;

    /** Serves stubs/server/www, logging each decoded path. */
    final Dispatcher www = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest r) {
            try {
                String p = URLDecoder.decode(r.getPath(), "UTF-8");
                log.add(p);
                if (catalog != null && p.equals("/catalog.json")) return new MockResponse().setBody(catalog);
                File f = new File(WWW, p);
                if (f.isFile()) {
                    Buffer body = new Buffer().write(Files.readAllBytes(f.toPath()));
                    if (!cut || !p.equals(LOVE)) return new MockResponse().setBody(body);
                    return new MockResponse().setChunkedBody(body, 64).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
            } catch (Exception ignored) { }
            return new MockResponse().setResponseCode(404);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As the splash does: settings into Rukh, save folder into Jenniferr.
        Khani.storeSettings("", "", app);
        Anistons.storeSettings("", "", app);
        Jenniferr.SDCardPath = new Rukh(app).getSaveDirURL();
        // Kate's static storage root, taken at class load, outlives a test.
        field(Kate.class, "path").set(null, Environment.getExternalStorageDirectory().toString());
        server = TestSupport.serverAtSettings(www);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    @Test
    public void homeWritesServedCatalogThenKateFetchesEachPreviewInTurn() throws Exception {
        Robolectric.buildActivity(Seann.class).setup();
        Intent kate = runRowan(started(Rowan.class));
        assertEquals("[Love Names/AbabilScriptDE, Stylish/BrushScript] [AbabilScriptDE, BrushScript] 2 2 2", tables());

        runKate(kate);
        assertFetched(LOVE);
        assertFetched(STYLISH);
        // In turn: every request for the first preview comes before any for the second.
        assertEquals(List.of(LOVE, STYLISH), log.stream().distinct().toList());
        assertTrue(log.toString(), log.lastIndexOf(LOVE) < log.indexOf(STYLISH));
    }

    @Test
    public void catalogRulesAndStoredPreviewSkipped() throws Exception {
        new Jean(app).createDatabase();
        // 2 categories, not 0 rows: written, but a font already in the table is not added again.
        String kept = "[Love Names/F, Stylish/G] [F, G] 2 2 2";
        catalog = "{'NameArt':[{'CategoryName':'Love Names','Fonts':['F']},{'CategoryName':'Stylish','Fonts':['F','G']}],"
                + "'FontStore':[{'Font':'F'},{'Font':'G'}]}";
        runRowan(null);
        assertEquals(kept, tables());

        // The served catalog has as many categories and fonts as rows: the tables are left alone.
        catalog = null;
        Intent kate = runRowan(null);
        assertEquals(kept, tables());

        // A preview on storage is not fetched again; the chain goes on.
        File stored = saved(LOVE);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), "old".getBytes());
        runKate(kate);
        assertArrayEquals("old".getBytes(), Files.readAllBytes(stored.toPath()));
        assertFetched(STYLISH);
        assertEquals(List.of(STYLISH), log.stream().distinct().toList());

        // A malformed category or store font: the tables keep their rows.
        catalog = "{'NameArt':[{'CategoryName':'New','Fonts':['H']},{'CategoryName':'Bad'},{'CategoryName':'Old','Fonts':['J']}],"
                + "'FontStore':[{'Font':'H'},{'Name':'I'},{'Font':'J'}]}";
        runRowan(null);
        assertEquals(kept, tables());

        // The font check reads only the caller's database, even before Jean has opened its own.
        field(Jean.class, "myDatabase").set(null, null);
        SQLiteDatabase db = app.openOrCreateDatabase(Jean.DATABASE_NAME, 0, null);
        assertEquals(1, new Jean(app).CheckFontsRecord("F", db));
        db.close();

        // Server down: Rowan stops, changing nothing.
        server.shutdown();
        Rowan rowan = Robolectric.buildService(Rowan.class).create().get();
        TestSupport.idleUntil(() -> shadowOf(rowan).isStoppedBySelf());
        assertEquals(kept, tables());
        assertNull(started(Kate.class));
    }

    @Test
    public void previewCutOffIsFetchedAgainOnTheNextStart() throws Exception {
        new Jean(app).createDatabase();
        Intent kate = runRowan(null);
        cut = true;
        runKate(kate);
        assertFalse(saved(LOVE).exists());
        assertFetched(STYLISH);

        cut = false;
        runKate(kate);
        assertFetched(LOVE);
    }

    @Test
    public void moreAppsFilledListedAndOpenStore() throws Exception {
        for (List<?> l : List.of(Murray.allAppsArrayList, Murray.commonAllAppsArrayList, Murray.withBannersArrayList, Murray.withoutBannersArrayList)) l.clear();
        new Rukh(app).setIsFirstTimeLoading("false");
        Robolectric.buildActivity(Scott.class).setup();
        Jake jake = Robolectric.buildService(Jake.class, started(Jake.class)).create().get();
        TestSupport.idleUntil(() -> shadowOf(jake).isStoppedBySelf());
        // moreapps.json: "Sample App <n>", package com.zalbetra.sample<n>, a banner when n is odd.
        List<String> names = new ArrayList<>(), banner = new ArrayList<>(), plain = new ArrayList<>();
        for (int n = 1; n <= 12; n++) {
            names.add("Sample App " + n);
            (n % 2 == 1 ? banner : plain).add("com.zalbetra.sample" + n);
        }
        assertEquals(names, Murray.commonAllAppsArrayList.stream().map(Bill::getAppName).toList());
        assertEquals(banner, Murray.withBannersArrayList.stream().map(Bill::getPackageName).toList());
        assertEquals(plain, Murray.withoutBannersArrayList.stream().map(Bill::getPackageName).toList());
        assertEquals(app.getString(R.string.icon_url), Murray.PreviewURL);

        Jason jason = Robolectric.buildActivity(Jason.class).setup().get();
        RecyclerView rv = jason.findViewById(R.id.MoreAppsRecyclerView);
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(100000, EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) shown.add(((TextView) rv.getChildAt(i).findViewById(R.id.text_app_name)).getText().toString());
        assertEquals(names, shown); // Murray.allAppsArrayList
        for (int i = 2; i < 4; i++) { // the icon of the third app, the text of the fourth
            rv.getChildAt(i).findViewById(i == 2 ? R.id.image : R.id.text_horizontal_image).performClick();
            Intent store = shadowOf(jason).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.zalbetra.sample" + (i + 1), store.getDataString());
        }
    }

    /** Runs Rowan until it starts Kate and stops; returns Kate's intent. */
    static Intent runRowan(Intent intent) throws Exception {
        Rowan rowan = Robolectric.buildService(Rowan.class, intent).create().get();
        Intent[] kate = new Intent[1];
        TestSupport.idleUntil(() -> (kate[0] = started(Kate.class)) != null);
        assertTrue(shadowOf(rowan).isStoppedBySelf());
        return kate[0];
    }

    /** Runs Kate until it stops after the last category, logging only its requests. */
    void runKate(Intent intent) throws Exception {
        log.clear();
        Kate kate = Robolectric.buildService(Kate.class, intent).create().get();
        TestSupport.idleUntil(() -> shadowOf(kate).isStoppedBySelf());
    }

    /** Where Kate saves a served preview: <storage><save folder><category with %20>/preview.webp. */
    static File saved(String served) {
        return new File(Environment.getExternalStorageDirectory() + Jenniferr.SDCardPath + served.substring(7).replace(" ", "%20"));
    }

    static void assertFetched(String served) throws Exception {
        assertArrayEquals(served, Files.readAllBytes(new File(WWW, served).toPath()), Files.readAllBytes(saved(served).toPath()));
    }

    /** Both tables through Jean's public queries: pairs by category, store fonts, row counts. */
    String tables() {
        Jean jean = new Jean(app);
        List<String> pairs = new ArrayList<>();
        for (Galifianakis c : jean.getAllCategoryName())
            for (Galifianakis g : jean.getAllThemeByCategoryName(c.getCategoryName())) pairs.add(g.getCategoryName() + "/" + g.getFonts());
        return pairs + " " + jean.getAllFontsStoreName() + " " + jean.getNameArtMasterSize() + " "
                + jean.getNoOfRecord("NameArtMaster") + " " + jean.getNoOfRecord("FontStoreMaster");
    }
}
