/*
 * Describes a database that is also a connection and a transaction runner, with current and target
 * versions, a name, a path and an optional namespace.
 */
package sqlite.versions2

import transactions.Transaction
import transactions.Transactor
import connections.Connection

/**
 *  Generic database and transaction
 */
 interface TransactionalDatabase: AutoCloseable, Connection, Transactor {
     val version:DatabaseVersion
     val targetVersion:DatabaseVersion

     val databaseName: String
     val path:String
     val namespace:Any?
         get() = null

     /**
      * Opens a transaction and passes this database to the body as its Connection, together with
      * the transaction.
      */
     fun transaction(body:(Connection, Transaction)->Unit) {
         transaction { tx: Transaction ->
             body(this, tx)
         }
     }

     interface DatabaseVersion:Comparable<DatabaseVersion> {
         override fun toString(): String
     }

}
