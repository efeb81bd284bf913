/*
 * Gives the app read access to a prebuilt SQLite database of notes, multiple-choice questions,
 * options and answers, plus a writable bookmark table. One shared helper is built on first use.
 * Its constructor copies the database file out of the app's assets when no openable copy exists,
 * so later opens find the full schema and data. Each query method opens the database, runs one
 * parameterized query against a parent or question id, maps the rows to NotesMcq or IdValueData
 * values, and then closes both the cursor and the database.
 */
package learn.prepare.bhartiyekanoonidhara;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Table names are joined into the SQL text, while row ids go in as bound arguments or
     * ContentValues.
     */
    public static String
            TABLE_NOTES_DATA = "notes_data",
            TABLE_NOTES_MCQ = "notes_mcq",
            TABLE_QUESTIONS = "questions",
            TABLE_OPTIONS = "options",
            TABLE_MCQ_ANSWERS = "mcq_answers",
            TABLE_BOOKMARKS = "bookmarks";

    private static final String DB_NAME = "Marathi_GK_MPSC.db";
    private static final int DB_VERSION = 1;
    /**
     * Set once by getInstance and then reused, so every caller works against the same helper and
     * file.
     */
    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Log.d("DataBaseHelper", "IS DB EXISTS? : " + isDataBaseExists(context));
        // The copy runs before SQLiteOpenHelper ever opens the file. This is why onCreate and
        // onUpgrade can stay empty: the tables come from the asset, not from SQL here. An
        // IOException during the copy is only printed.
        if (!isDataBaseExists(context)) {
            try {
                copyDataBase(context);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private static String getDatabasePath(Context context, String dbName) {
        return context.getDatabasePath(dbName).getPath();
    }

    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the long-lived singleton
            // holds no activity.
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private void copyDataBase(Context context) throws IOException {
        InputStream is = context.getAssets().open(DB_NAME);
        String outFileName = getDatabasePath(context, DB_NAME);
        // mkdir creates only the last directory, so the app's data directory must already exist.
        File f = new File(outFileName).getParentFile();
        if (!f.exists()) {
            f.mkdir();
        }
        OutputStream os = new  FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Streams the asset in 1024-byte chunks until read returns -1 at the end of the stream.
        while ((length = is.read(buffer))>0){
            os.write(buffer, 0, length);
        }
        os.flush();
        os.close();
        is.close();
        System.out.println(DB_NAME + " copied");
    }

    private boolean isDataBaseExists(Context context) {
        SQLiteDatabase db = null;
        try {
            // Opening read-only is the existence test. A missing or unopenable file throws
            // SQLiteException, db stays null, and the method returns false.
            db = SQLiteDatabase.openDatabase(getDatabasePath(context, DB_NAME), null, SQLiteDatabase.OPEN_READONLY);
            db.close();
        } catch (SQLiteException ex) {
            System.out.println(DB_NAME + " does not exists");
        }
        return db != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<NotesMcq> getNotesMcqs(String query) {
        ArrayList<NotesMcq> al = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_NOTES_MCQ + " where parent_id=?", new String[]{query});
        try {
            // On an empty result, moveToFirst returns false and the first getLong throws. The
            // catch then returns the list empty instead of failing.
            c.moveToFirst();
            do {
                // A type of 1 becomes true and any other value becomes false; the long id is
                // narrowed to int.
                al.add(new NotesMcq((int) c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("title")), c.getInt(c.getColumnIndex("type")) == 1));
            } while (c.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        c.close();
        db.close();
        return al;
    }

    public String getNotesData(String query) {
        String note = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select data from " + TABLE_NOTES_DATA + " where parent_id=?", new String[]{query});
        try {
            c.moveToFirst();
            // With no matching row, this read throws and note keeps its empty-string default.
            note = c.getString(c.getColumnIndex("data"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        c.close();
        db.close();
        return note;
    }

    public ArrayList<IdValueData> getQuestions(String query) {
        ArrayList<IdValueData> al = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Picks up to ten rows in random order, so two calls with the same parent id can return
        // different question sets.
        Cursor c = db.rawQuery("select * from " + TABLE_QUESTIONS + " where parent_id=? order by random() limit 10", new String[]{query});
        try {
            c.moveToFirst();
            do {
                al.add(new IdValueData((int) c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("question"))));
            } while (c.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        c.close();
        db.close();
        return al;
    }

    public ArrayList<IdValueData> getOptions(String query) {
        ArrayList<IdValueData> al = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Caps the result at four options per question, in whatever order SQLite returns them.
        Cursor c = db.rawQuery("select * from " + TABLE_OPTIONS + " where question_id=? limit 4", new String[]{query});
        try {
            c.moveToFirst();
            do {
                al.add(new IdValueData((int) c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("option"))));
            } while (c.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        c.close();
        db.close();
        return al;
    }

    public IdValueData getAnswer(String query) {
        // This default object is returned unchanged when no answer row exists for the question id.
        IdValueData idValueData = new IdValueData();
        SQLiteDatabase db = this.getReadableDatabase();
        Log.d("log", "QUESTION ID : " + query);
        Cursor c = db.rawQuery("select * from " + TABLE_MCQ_ANSWERS + " where question_id=?", new String[]{query});
        try {
            c.moveToFirst();
            String ex = c.getString(c.getColumnIndex("explanation"));
            // A null explanation becomes an empty string, so a found answer always carries a
            // non-null text.
            if (ex == null) {
                ex = "";
            }
            idValueData = new IdValueData((int) c.getLong(c.getColumnIndex("option_id")), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        c.close();
        db.close();
        return idValueData;
    }

    public ArrayList<NotesMcq> getBookmarks() {
        ArrayList<NotesMcq> al = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_BOOKMARKS, null);
        try {
            c.moveToFirst();
            do {
                // Each bookmark's parent_id is looked up as an id in notes_mcq. If that row is
                // missing, the inner read throws, the outer catch ends the loop, and bookmarks
                // after it are not added.
                Cursor c1 = db.rawQuery("select * from " + TABLE_NOTES_MCQ + " where id=?", new String[]{c.getString(c.getColumnIndex("parent_id"))});
                try {
                    c1.moveToFirst();
                    al.add(new NotesMcq((int) c1.getLong(c1.getColumnIndex("id")), c1.getString(c1.getColumnIndex("title"))
                            , c1.getInt(c1.getColumnIndex("type")) == 1));
                } finally {
                    // Closed on the throw too, so a missing row leaks no cursor.
                    c1.close();
                }
            } while (c.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        c.close();
        db.close();
        return al;
    }

    /**
     * Inserts a new row on every call without checking for an existing bookmark of the same parent
     * id.
     */
    public void saveBookmark(int parId, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("parent_id", parId);
        cv.put("type", type);
        db.insert(TABLE_BOOKMARKS, null, cv);
        db.close();
    }

    public void removeFromBookmark(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every bookmark row whose parent_id matches, so repeated saves of one id are all
        // removed at once.
        db.delete(TABLE_BOOKMARKS, "parent_id=?", new String[]{Integer.toString(id)});
        db.close();
    }

    public Boolean checkInBookmarks(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_BOOKMARKS + " where parent_id=?", new String[]{Integer.toString(id)});
        Boolean ret = false;
        if (cursor != null) {
            // Any matching row, one or several, counts as bookmarked; an empty cursor leaves the
            // result false.
            if (cursor.getCount() > 0) {
                ret = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Closing here ends the helper's open connection; the next call reopens it through
        // getReadableDatabase or getWritableDatabase.
        db.close();
        return ret;
    }
}
