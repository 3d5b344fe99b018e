package connections

/** An open connection to a database. */
interface Connection
