package transactions

/** One open transaction; leaving the transaction body without [rollback] commits it. */
interface Transaction {
    fun rollback()
}
