/*
 * An SQLite helper over one private database file with four tables: AppMaster,
 * TodayTrandingMaster, NameArtMaster and FontStoreMaster. All methods except CheckFontsRecord open
 * the file through the stored Context, run one statement and close the connection in finally. The
 * connection lives in a static field that each of those methods reassigns. Errors are only
 * printed, so a failed query returns 0 or whatever rows were gathered before the failure.
 * createDatabase must run before the queries for the tables to exist.
 */
package com.zalbetra.editor.Van;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalbetra.editor.Wilsonnb.Galifianakis;

import java.util.ArrayList;
import java.util.Collection;

public class Jean {
    public String TAG = "DatabaseAdapter";
    /**
     * Shared by every instance and overwritten by each opening method, so it only ever holds the
     * most recent connection.
     */
    static SQLiteDatabase myDatabase;
    public static String DATABASE_NAME = "Shayari.db";
    /**
     * Static, so constructing any Jean changes the context that every instance uses.
     */
    private static Context context;
    /**
     * None of the tables declares a key or a unique column, so inserting the same row twice stores
     * it twice.
     */
    private static final String CREATE_AppMaster = "CREATE TABLE IF NOT EXISTS AppMaster(AMID INTEGER, DAID INTEGER ,PackageName Text, AppName Text, IconPath Text, FullScreenPath Text, Category Text, Status Text);";
    private static final String CREATE_TodayTrandingMaster = "CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID INTEGER, AMID INTEGER);";
    private static final String CREATE_NameArtMaster = "CREATE TABLE IF NOT EXISTS NameArtMaster(CategoryName TEXT, Fonts TEXT);";
    private static final String CREATE_FontStoreMaster = "CREATE TABLE IF NOT EXISTS FontStoreMaster(Fonts TEXT);";

    public Jean(Context ctx) {
        context = ctx;
    }


    /**
     * Because every statement uses IF NOT EXISTS, calling this again leaves existing tables and
     * their rows as they are.
     */
    public void createDatabase() {
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");
            myDatabase.execSQL(CREATE_AppMaster);
            myDatabase.execSQL(CREATE_TodayTrandingMaster);
            myDatabase.execSQL(CREATE_NameArtMaster);
            myDatabase.execSQL(CREATE_FontStoreMaster);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    public int getNameArtMasterSize()
    {
        // Stays 0 if the open or the query throws, and also for an empty table.
        int counter = 0;
        String query = "SELECT * FROM NameArtMaster";
        try
        {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            // The count comes from the cursor over all rows, not from COUNT(*).
            counter = resultset.getCount();
            resultset.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }
        return counter;
    }


    /**
     * Counts NameArtMaster rows whose Fonts equals DirName, querying the database passed in. The
     * value is bound as a parameter, so quotes in DirName need no escaping. The caller's database
     * stays open for the caller to close, and the shared handle is not touched.
     */
    public int CheckFontsRecord(String DirName, SQLiteDatabase _myDatabase)
    {
        int counter = 0;
        String query = "SELECT * FROM NameArtMaster WHERE Fonts = ?";
        try
        {
            Cursor resultset = _myDatabase.rawQuery(query, new String[]{DirName});
            counter = resultset.getCount();
            resultset.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return counter;
    }


    public int getNoOfRecord(String tablename) {
        int counter = 0;
        // The table name is joined into the SQL unquoted. An unknown name makes rawQuery throw,
        // and the method then returns 0.
        String query = "SELECT * FROM " + tablename;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }

    public void DeleteAllRecord(String TableName)
    {
        // Removes every row but keeps the table. The name is concatenated, as in getNoOfRecord.
        String query = "DELETE FROM "+TableName;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            myDatabase.execSQL(query);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }


    public Collection<? extends Galifianakis> getAllCategoryName() {
        ArrayList<Galifianakis> records = new ArrayList<Galifianakis>();
        // GROUP BY gives one row per category, and SQLite takes Fonts from one row of each group.
        // For example, (Love,a), (Love,b), (Sad,c) give two records, with Love carrying a or b.
        String query = "SELECT * FROM NameArtMaster GROUP BY CategoryName";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            while (resultset.moveToNext()) {
                // Column 0 is CategoryName and column 1 is Fonts, following the order in
                // CREATE_NameArtMaster.
                records.add(new Galifianakis(resultset.getString(0), resultset.getString(1)));
            }
            resultset.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return records;
    }

    public Collection<? extends String> getAllFontsStoreName() {
        ArrayList<String> records = new ArrayList<String>();
        String query = "SELECT * FROM FontStoreMaster";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            while (resultset.moveToNext()) {
                // Column 0 is the table's only column, Fonts. Rows come in the order SQLite
                // returns them.
                records.add(resultset.getString(0));
            }
            resultset.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return records;
    }
    public Collection<? extends Galifianakis> getAllThemeByCategoryName(String CategoryName) {
        ArrayList<Galifianakis> records = new ArrayList<Galifianakis>();
        // Bound parameter. Column order is the same as in getAllCategoryName.
        String query = "SELECT * FROM NameArtMaster WHERE CategoryName = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // The match is exact and case-sensitive under SQLite's default text comparison, and an
            // unknown category yields an empty list.
            Cursor resultset = myDatabase.rawQuery(query, new String[]{CategoryName});
            while (resultset.moveToNext()) {
                records.add(new Galifianakis(resultset.getString(0), resultset.getString(1)));
            }
            resultset.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return records;
    }

}
