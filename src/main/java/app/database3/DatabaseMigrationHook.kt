package app.database3

import android.content.Context
import app.functions.NullaryFunction
import java.io.File
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SQLiteException

/**
 * Runs cipher_migrate after keying, but only after openWithRecovery has set migrationPending.
 */
internal class DatabaseMigrationHook(context: Context, databaseName: String): SQLiteDatabaseHook {

    private val databaseFile = File(context.getDatabasePath(databaseName).path)
    /**
     * This is captured when the hook is built. Build the hook before the first open attempt, or a
     * file created by that attempt counts as already existing.
     */
    private val databaseExisted = databaseFile.exists()
    private var migrationPending = false

    /**
     * Call this in the catch third-party-cipher database open failure.
     * Throws if the database didn't exist before the open attempt or can't be deleted.
     */
    fun openWithRecovery(
        e: SQLiteException,
        getWritableDatabase: NullaryFunction<SQLiteDatabase>
    ): SQLiteDatabase {
        // if it didn't exist before then there's really no recovery path
        if (!databaseExisted) {
            throw e
        }

        return try {
            // Set before the retry so postKey runs the migration during that open. It stays true
            // for any later open.
            migrationPending = true;
            getWritableDatabase()
        } catch (e: SQLiteException) {
            // Reached when the migrating retry also fails. The file is deleted and opened empty,
            // so its data is lost.
            if (databaseFile.delete()) {
                getWritableDatabase()
            } else {
                throw e
            }
        }
    }

    /**
     * No-op.
     */
    override fun preKey(database: SQLiteDatabase) {
    }

    /**
     * Runs SQLCipher's cipher_migrate pragma to migrate legacy databases when a migration is pending.
     */
    override fun postKey(database: SQLiteDatabase) {
        if (migrationPending) {
            database.rawQuery("PRAGMA cipher_migrate;",
                arrayOf<String>()
            ).use {
                if (it.moveToFirst() && it.getInt(0) == 0) {
                    // 0 means the migration succeeded
                } else {
                    throw SQLiteException("Cipher migration failed")
                }
            }
        }
    }
}
