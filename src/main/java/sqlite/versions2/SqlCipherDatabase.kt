package sqlite.versions2

import android.content.Context
import app.database3.DatabaseMigrationHook
import app.functions.NullaryFunction
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import transactions.Transaction
import java.io.File

/**
 * One versioned database file opened through SQLCipher. A file keyed by an older SQLCipher is
 * migrated on open (cipher_migrate) by DatabaseMigrationHook.
 */
class SqlCipherDatabase(
    context: Context,
    private val file: File,
    override val version: TransactionalDatabase.DatabaseVersion,
    override val databaseName: String,
    password: String,
) : TransactionalDatabase {

    override val targetVersion: TransactionalDatabase.DatabaseVersion get() = version
    override val path: String get() = file.path

    private val database: SQLiteDatabase

    init {
        // The hook is built before the first open, so it knows whether the file was there before.
        val hook = DatabaseMigrationHook(context, file.absolutePath)
        val open = object : NullaryFunction<SQLiteDatabase> {
            override fun invoke(): SQLiteDatabase =
                SQLiteDatabase.openOrCreateDatabase(file, password, null, hook)
        }
        database = try {
            open()
        } catch (e: SQLiteException) {
            hook.openWithRecovery(e, open)
        }
    }

    /** The SQLCipher database itself. */
    override val namespace: Any get() = database

    override fun transaction(body: (Transaction) -> Unit) {
        var rolledBack = false
        database.beginTransaction()
        try {
            body(object : Transaction {
                override fun rollback() {
                    rolledBack = true
                }
            })
            if (!rolledBack) database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun close() {
        if (database.isOpen) database.close()
    }

    override fun toString(): String = "SqlCipherDatabase($databaseName, $version)"
}
