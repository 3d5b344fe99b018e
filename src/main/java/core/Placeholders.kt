package core

/** "?, ?, ?" with [count] placeholders, for an SQL IN list. */
fun placeholders(count: Int): String = List(count) { "?" }.joinToString(", ")
