package app.callback

/** A [app.functions.Callback] under the name the attendee and image screens use. */
fun interface Callback : app.functions.Callback
