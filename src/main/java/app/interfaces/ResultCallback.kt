package app.interfaces

import app.functions.Callback

/** A [Callback] under the name the attendee screens use. */
fun interface ResultCallback : Callback
