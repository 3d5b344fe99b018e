// Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher), whose native library can't load
// on the JVM; it hands on to android.database.sqlite, so the database files are plain SQLite.
// The password is accepted and ignored: nothing is encrypted. The hook's preKey and postKey still
// run on each open, where SQLCipher keys the database, because the callers' key migration relies
// on them. Cipher pragmas (PRAGMA cipher_*, key, rekey) are accepted as no-ops: execSQL skips them,
// rawQuery answers PRAGMA cipher_migrate with 0 ("migrated": a plain file has nothing to migrate)
// and the others with no rows. Android's SQLiteExceptions come out as SQLCipher's SQLiteException.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    private static final Pattern CIPHER_PRAGMA =
            Pattern.compile("^\\s*PRAGMA\\s+(?:\\w+\\.)?(cipher_\\w+|key|rekey)\\b", Pattern.CASE_INSENSITIVE);

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Android's SQLite is part of the platform, so there is no native library to load. */
    public static synchronized void loadLibs(Context context) {
    }

    /** Frees what memory the SQLite library can; here that is the platform's SQLite. */
    public static int releaseMemory() {
        return android.database.sqlite.SQLiteDatabase.releaseMemory();
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, SQLiteDatabaseHook hook) {
        return openOrCreateDatabase(file.getPath(), password, factory, hook);
    }

    /**
     * A file that does not open as a database throws, and is left where it is for the caller to
     * handle (Android's default handler would delete it, SQLCipher does not).
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, SQLiteDatabaseHook hook) {
        android.database.sqlite.SQLiteDatabase opened;
        try {
            opened = android.database.sqlite.SQLiteDatabase.openDatabase(path, factory,
                    android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, dbObj -> { });
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
        SQLiteDatabase database = new SQLiteDatabase(opened);
        try {
            if (hook != null) hook.preKey(database);
            if (hook != null) hook.postKey(database);
        } catch (RuntimeException e) {
            opened.close();
            throw e instanceof android.database.sqlite.SQLiteException
                    ? translate((android.database.sqlite.SQLiteException) e) : e;
        }
        return database;
    }

    public void close() {
        database.close();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void execSQL(String sql) {
        if (CIPHER_PRAGMA.matcher(sql).find()) return;
        try {
            database.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    /**
     * The query runs here (getCount), so its errors come out of this call as SQLiteException.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Matcher pragma = CIPHER_PRAGMA.matcher(sql);
        if (pragma.find()) {
            String name = pragma.group(1).toLowerCase();
            MatrixCursor result = new MatrixCursor(new String[] {name});
            if (name.equals("cipher_migrate")) result.addRow(new Object[] {0});
            return result;
        }
        try {
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            cursor.getCount();
            return cursor;
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return database.replace(table, nullColumnHack, initialValues);
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        try {
            return database.replaceOrThrow(table, nullColumnHack, initialValues);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return database.delete(table, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return database.update(table, values, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void beginTransaction() {
        try {
            database.beginTransaction();
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        try {
            database.endTransaction();
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    private static SQLiteException translate(android.database.sqlite.SQLiteException e) {
        return e instanceof SQLiteException ? (SQLiteException) e : new SQLiteException(e.getMessage(), e);
    }
}
