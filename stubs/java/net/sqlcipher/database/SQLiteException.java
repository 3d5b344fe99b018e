// Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher), whose native library can't load
// on the JVM; it hands on to android.database.sqlite. The callers catch this (older SQLCipher) name
// while SQLCipher 4 throws Android's own SQLiteException, so it is a subclass of Android's, and
// SQLiteDatabase rethrows Android's errors as this one: a catch of either name takes them.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message) {
        super(message);
    }

    SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
