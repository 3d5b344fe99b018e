package com.selbero.azimov.model

/** A content page of the event: an HTML page known by its id, with a name. */
interface HtmlPage {
    fun id(): Long
    fun name(): String?
}
