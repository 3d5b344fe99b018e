// Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher), whose native library can't load
// on the JVM; it hands on to android.database.sqlite. SQLiteDatabase.openOrCreateDatabase calls
// preKey and then postKey on each open, as SQLCipher does around keying.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
