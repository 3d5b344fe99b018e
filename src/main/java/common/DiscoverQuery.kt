package common

/**
 * A SELECT on the app's SQLite databases: `SELECT [DISTINCT] columns FROM table [WHERE where]`,
 * then any SQL added with [append] (joins, a WHERE of its own), then `ORDER BY`. Values given
 * with [Builder.where] are bound as arguments.
 */
class DiscoverQuery private constructor(
    private val head: String,
    private val orderBy: String?,
    private val arguments: List<String>
) {
    private val tail = StringBuilder()

    /** Adds SQL after the FROM/WHERE part, separated by a space. */
    fun append(sql: String): DiscoverQuery {
        tail.append(' ').append(sql)
        return this
    }

    val sql: String
        get() = head + tail + (orderBy?.let { " ORDER BY $it" } ?: "")

    val args: Array<String> get() = arguments.toTypedArray()

    override fun toString(): String = sql

    class Builder {
        private var table: String? = null
        private var distinct = false
        private var columns: Array<String>? = null
        private val where = StringBuilder()
        private val args = mutableListOf<String>()
        private var orderBy: String? = null

        fun table(table: String) = apply { this.table = table }

        fun distinct(distinct: Boolean) = apply { this.distinct = distinct }

        fun columns(columns: Array<String>) = apply { this.columns = columns }

        /** Adds a selection with `?` placeholders and one value for each. */
        fun where(selection: String, vararg values: Any?) = apply {
            append(selection)
            values.forEach { args.add(it.toString()) }
        }

        /** Adds SQL to the WHERE clause, separated by a space. */
        fun append(selection: String) = apply {
            if (where.isNotEmpty()) where.append(' ')
            where.append(selection)
        }

        fun orderBy(orderBy: String) = apply { this.orderBy = orderBy }

        fun from(table: String) = table(table)

        fun select(columns: Array<String>) = columns(columns)

        /** Adds SQL without values to the WHERE clause. */
        fun whereRaw(selection: String) = append(selection)

        fun build(): DiscoverQuery {
            val from = requireNotNull(table) { "A query needs a table" }
            val select = columns?.takeIf { it.isNotEmpty() }?.joinToString(", ") ?: "*"
            val head = StringBuilder("SELECT ")
            if (distinct) head.append("DISTINCT ")
            head.append(select).append(" FROM ").append(from)
            if (where.isNotBlank()) head.append(" WHERE ").append(where)
            return DiscoverQuery(head.toString(), orderBy, args.toList())
        }
    }
}
