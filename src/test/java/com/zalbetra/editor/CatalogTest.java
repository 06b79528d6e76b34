package com.zalbetra.editor;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zalbetra.editor.Affleck.*;
import com.zalbetra.editor.Barrymore.Haasan.*;
import com.zalbetra.editor.Barrymore.Jason;
import com.zalbetra.editor.Beckinsale.*;
import com.zalbetra.editor.Van.Jean;
import com.zalbetra.editor.Williams.*;
import com.zalbetra.editor.Wilsonnb.Galifianakis;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-6: catalog (Rowan into Jean's tables), category previews (Kate), more apps (Jake, Jason). */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    static final File WWW = new File("stubs/server/www");
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    Application app;
    MockWebServer server;

    /** Serves the content-server stand-in's folder, logging each decoded path. */
    final Dispatcher www = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest r) {
            try {
                String p = URLDecoder.decode(r.getPath(), "UTF-8");
                log.add(p);
                File f = new File(WWW, p);
                if (f.isFile()) return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(f.toPath())));
            } catch (Exception ignored) { }
            return new MockResponse().setResponseCode(404);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // What the splash does: settings into Rukh, save folder into Jenniferr.
        Khani.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", app);
        Anistons.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", app);
        Jenniferr.SDCardPath = new Rukh(app).getSaveDirURL();
        // Kate's statics outlive a test: the chain index and the storage root taken at class load.
        field(Kate.class, "cnt").setInt(null, 0);
        field(Kate.class, "path").set(null, Environment.getExternalStorageDirectory().toString());
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    @Test
    public void homeWritesServedCatalogAndStartsPreviews() throws Exception {
        server = TestSupport.serverAtSettings(www);
        Robolectric.buildActivity(Seann.class).setup();
        Rowan rowan = Robolectric.buildService(Rowan.class, started(Rowan.class)).create().get();
        TestSupport.idleUntil(() -> started(Kate.class) != null);
        assertTrue(shadowOf(rowan).isStoppedBySelf());

        // Each (category, font) once; a font already in the table is skipped, so its first category keeps it.
        JSONObject catalog = json("catalog.json");
        JSONArray na = catalog.getJSONArray("NameArt"), store = catalog.getJSONArray("FontStore");
        Map<String, String> kept = new LinkedHashMap<>();
        for (int i = 0; i < na.length(); i++) {
            JSONArray f = na.getJSONObject(i).getJSONArray("Fonts");
            for (int j = 0; j < f.length(); j++) kept.putIfAbsent(f.getString(j), na.getJSONObject(i).getString("CategoryName"));
        }
        List<String> want = new ArrayList<>(), got = new ArrayList<>(), fonts = new ArrayList<>();
        kept.forEach((f, c) -> want.add(c + "/" + f));
        Jean jean = new Jean(app);
        for (String c : categories()) for (Galifianakis g : jean.getAllThemeByCategoryName(c)) got.add(g.getCategoryName() + "/" + g.getFonts());
        assertEquals(want, got);
        List<String> cats = new ArrayList<>();
        for (Galifianakis g : jean.getAllCategoruName()) cats.add(g.getCategoryName());
        assertEquals(new ArrayList<>(new TreeSet<>(kept.values())), cats);
        for (int i = 0; i < store.length(); i++) fonts.add(store.getJSONObject(i).getString("Font"));
        assertEquals(fonts, new ArrayList<>(jean.getAllFontsStoreName()));
        assertEquals(want.size(), jean.getPIPMasterSize());
        assertEquals(want.size(), jean.getNoOfRecord("NameArtMaster"));
        assertEquals(fonts.size(), jean.getNoOfRecord("FontStoreMaster"));
    }

    @Test
    public void previewsOfEachCategoryInTurn() throws Exception {
        server = TestSupport.serverAtSettings(www);
        List<String> cats = categories();
        new Jean(app).createDatabase();
        for (String c : cats) sql("INSERT INTO NameArtMaster VALUES (?, 'F')", c);
        Robolectric.buildService(Kate.class).create();
        TestSupport.idleUntil(() -> kateCnt() == cats.size());
        List<String> order = new ArrayList<>();
        for (String c : new TreeSet<>(cats)) {
            assertArrayEquals(c, served("Fonts/" + c + "/preview.webp"), Files.readAllBytes(preview(c).toPath()));
            order.add("/Fonts/" + c + "/preview.webp");
        }
        assertEquals(order, new ArrayList<>(new LinkedHashSet<>(log)));
    }

    @Test
    public void catalogKeptWhenServerDownOrUnchangedAndStoredPreviewNotFetched() throws Exception {
        new Jean(app).createDatabase();
        sql("INSERT INTO NameArtMaster VALUES ('Old', 'OldFont')");
        String before = dump();
        Rowan rowan = Robolectric.buildService(Rowan.class).create().get();
        // Rowan's error branch shows nothing: wait until its Volley queue holds no request.
        Set<?> pending = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(field(Rowan.class, "mVolleyQueue").get(rowan));
        TestSupport.idleUntil(pending::isEmpty);
        assertEquals(before, dump());
        assertNull(started(Kate.class));

        // As many rows as the served catalog has categories and fonts: the tables are left alone.
        server = TestSupport.serverAtSettings(www);
        List<String> cats = categories();
        sql("DELETE FROM NameArtMaster");
        for (String c : cats) sql("INSERT INTO NameArtMaster VALUES (?, 'Kept')", c);
        JSONArray store = json("catalog.json").getJSONArray("FontStore");
        for (int i = 0; i < store.length(); i++) sql("INSERT INTO FontStoreMaster VALUES (?)", "Kept" + i);
        before = dump();
        Robolectric.buildService(Rowan.class).create();
        Intent[] kate = new Intent[1];
        TestSupport.idleUntil(() -> (kate[0] = started(Kate.class)) != null);
        assertTrue(log.contains("/" + app.getString(R.string.file_name)));
        assertEquals(before, dump());

        // A preview on storage is not fetched again; the chain goes on to the next category.
        String first = new TreeSet<>(cats).first();
        File stored = preview(first);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), "old".getBytes());
        log.clear();
        Robolectric.buildService(Kate.class, kate[0]).create();
        TestSupport.idleUntil(() -> kateCnt() == cats.size());
        assertArrayEquals("old".getBytes(), Files.readAllBytes(stored.toPath()));
        assertFalse(log.toString(), log.stream().anyMatch(p -> p.contains(first)));
        assertEquals(cats.size() - 1, new LinkedHashSet<>(log).size());
    }

    @Test
    public void moreAppsFilledListedAndOpenStore() throws Exception {
        server = TestSupport.serverAtSettings(www);
        new Rukh(app).setIsFirstTimeLoading("false");
        Robolectric.buildActivity(Scott.class).setup();
        Jake jake = Robolectric.buildService(Jake.class, started(Jake.class)).create().get();
        TestSupport.idleUntil(() -> shadowOf(jake).isStoppedBySelf());
        JSONArray apps = json("moreapps.json").getJSONArray("Apps");
        List<String> names = new ArrayList<>(), banner = new ArrayList<>(), plain = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject a = apps.getJSONObject(i);
            names.add(a.getString("AppName"));
            (a.optString("Banner").isEmpty() ? plain : banner).add(a.getString("PackageName"));
        }
        assertEquals(12, names.size());
        assertEquals(names, names(Murray.allAppsArrayList, false));
        assertEquals(names, names(Murray.commonAllAppsArrayList, false));
        assertEquals(banner, names(Murray.withBannersArrayList, true));
        assertEquals(plain, names(Murray.withoutBannersArrayList, true));
        assertEquals(app.getString(R.string.icon_url), Murray.PreviewURL);

        Jason jason = Robolectric.buildActivity(Jason.class).setup().get();
        RecyclerView rv = jason.findViewById(R.id.MoreAppsRecyclerView);
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(100000, EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) shown.add(((TextView) rv.getChildAt(i).findViewById(R.id.text_app_name)).getText().toString());
        assertEquals(names, shown);
        int[] taps = {R.id.image, R.id.text_horizontal_image};
        for (int i = 0; i < taps.length; i++) {
            rv.getChildAt(i + 2).findViewById(taps[i]).performClick();
            Intent store = shadowOf(jason).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(app.getString(R.string.store_page) + apps.getJSONObject(i + 2).getString("PackageName"), store.getDataString());
        }
    }

    /** The next started service of this class, dropping others; null when none. */
    static Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int kateCnt() {
        try {
            return field(Kate.class, "cnt").getInt(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static byte[] served(String path) throws Exception {
        return Files.readAllBytes(new File(WWW, path).toPath());
    }

    static JSONObject json(String file) throws Exception {
        return new JSONObject(new String(served(file), "UTF-8"));
    }

    static List<String> categories() throws Exception {
        List<String> l = new ArrayList<>();
        JSONArray a = json("catalog.json").getJSONArray("NameArt");
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i).getString("CategoryName"));
        return l;
    }

    /** Where Kate saves a category's preview: spaces stay %20 in the folder name. */
    static File preview(String category) {
        return new File(Environment.getExternalStorageDirectory() + Jenniferr.SDCardPath + category.replace(" ", "%20") + "/preview.webp");
    }

    static List<String> names(List<? extends Bill> bills, boolean pkg) {
        List<String> l = new ArrayList<>();
        for (Bill b : bills) l.add(pkg ? b.getPackageName() : b.getAppName());
        return l;
    }

    void sql(String stmt, Object... args) {
        SQLiteDatabase db = app.openOrCreateDatabase(Jean.DATABASE_NAME, 0, null);
        db.execSQL(stmt, args);
        db.close();
    }

    /** Both tables' rows, in order. */
    String dump() {
        SQLiteDatabase db = app.openOrCreateDatabase(Jean.DATABASE_NAME, 0, null);
        Cursor c = db.rawQuery("SELECT CategoryName || '/' || Fonts FROM NameArtMaster UNION ALL SELECT Fonts FROM FontStoreMaster", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(0)).append(',');
        c.close();
        db.close();
        return s.toString();
    }
}
