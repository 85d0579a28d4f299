/*
 * Keeps one SQLite database, "app.db" at schema version 1, whose single table lists blocked
 * account ids with a creation time. The constructor opens it for writing once, and isBlocked and
 * clear reuse that handle.
 */
package braterix.social.finixapp.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of authors the user blocked from the feed: table BLOCKED_USERS(accountId, createAt).
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Opened in the constructor, so building a DbHelper already creates the file and table on
     * first use.
     */
    public final SQLiteDatabase database;

    public DbHelper(Context context) {
        super(context, "app.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE BLOCKED_USERS (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER, createAt INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isBlocked(long accountId) {
        try (Cursor cursor = database.rawQuery("SELECT 1 FROM BLOCKED_USERS WHERE accountId = ?",
                new String[] {Long.toString(accountId)})) {
            // moveToFirst is true when any row matched, so duplicate rows for one id give the same
            // answer as one row.
            return cursor.moveToFirst();
        }
    }

    public void clear() {
        database.delete("BLOCKED_USERS", null, null);
    }
}
