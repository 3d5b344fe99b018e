package queries

/**
 * A SELECT statement with its arguments. Text can be appended after it is built; appended pieces
 * are joined with a space where neither side has one.
 */
class DiscoverQuery private constructor(sql: String, args: List<String?>) {

    private val sql = StringBuilder(sql)
    private val arguments = args.toMutableList()

    fun append(text: String): DiscoverQuery {
        if (sql.isNotEmpty() && !sql.last().isWhitespace() && text.isNotEmpty() && !text.first().isWhitespace()) {
            sql.append(' ')
        }
        sql.append(text)
        return this
    }

    fun getSql(): String = sql.toString()

    fun getArguments(): Array<String?> = arguments.toTypedArray()

    override fun toString(): String = getSql()

    class Builder {
        private var table: String = ""
        private var columns: Array<String>? = null
        private var distinct = false
        private val where = StringBuilder()
        private val args = mutableListOf<String?>()

        fun table(table: String) = apply { this.table = table }

        fun columns(columns: Array<String>) = apply { this.columns = columns }

        fun distinct(distinct: Boolean) = apply { this.distinct = distinct }

        /** Adds a condition with its `?` arguments. */
        fun where(selection: String, vararg arguments: String?) = apply {
            where.append(selection)
            args.addAll(arguments)
        }

        /** Adds raw text to the WHERE clause. */
        fun appendWhere(text: String) = apply { where.append(text) }

        fun build(): DiscoverQuery {
            val select = StringBuilder("SELECT ")
            if (distinct) select.append("DISTINCT ")
            select.append(columns?.joinToString(", ") ?: "*")
            select.append(" FROM ").append(table)
            if (where.isNotEmpty()) select.append(" WHERE ").append(where)
            return DiscoverQuery(select.toString(), args)
        }
    }
}
