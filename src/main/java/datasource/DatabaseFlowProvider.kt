package datasource

import kotlinx.coroutines.flow.Flow
import sqlite.versions2.TransactionalDatabase

/** A stream of the current database of one kind; null while there is none. */
fun interface DatabaseFlowProvider {
    fun observe(): Flow<TransactionalDatabase?>
}
