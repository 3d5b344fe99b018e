/*
 * Tests DatabaseMigrationHook.openWithRecovery with SQLCipher. A plain, unencrypted SQLite file
 * with one row is created first. The hook gets a "file is not a database" failure and an opener
 * for the same file with a key, and must return a database in which the row still reads 7. For a
 * name with no file on disk, the same call must rethrow the exact exception it was given.
 */
package app.database3

import android.content.Context
import app.functions.NullaryFunction
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationHookTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The hook is passed to SQLCipher's openOrCreateDatabase as its hook argument as well as being
     * the object under test, so it takes part in the reopen.
     */
    private fun opener(name: String, hook: DatabaseMigrationHook) = object : NullaryFunction<SQLiteDatabase> {
        override fun invoke(): SQLiteDatabase =
            SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), "key", null, hook)
    }

    @Test
    fun failedOpenOfAnExistingFileMigratesItAndKeepsItsDataButANewFileIsNotRecovered() {
        val file = context.getDatabasePath("42.sqlite").apply { parentFile?.mkdirs() }
        // The file is written with the framework's unencrypted SQLiteDatabase, not SQLCipher.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE event (serial INTEGER)")
            execSQL("INSERT INTO event VALUES (7)")
            close()
        }
        val hook = DatabaseMigrationHook(context, "42.sqlite")
        val db = hook.openWithRecovery(SQLiteException("file is not a database"), opener("42.sqlite", hook))
        db.rawQuery("SELECT serial FROM event", arrayOf()).use {
            it.moveToFirst()
            assertEquals(7, it.getInt(0))
        }
        db.close()

        // No file named 43.sqlite is ever created, so this hook has nothing to recover.
        val fresh = DatabaseMigrationHook(context, "43.sqlite")
        val failure = SQLiteException("file is not a database")
        val thrown = try {
            fresh.openWithRecovery(failure, opener("43.sqlite", fresh)); null
        } catch (e: SQLiteException) {
            e
        }
        // assertSame checks identity, so a new exception with the same message would fail.
        assertSame(failure, thrown)
    }
}
