package transactions

/** Runs a body inside a transaction. */
interface Transactor {
    fun transaction(body: (Transaction) -> Unit)
}
