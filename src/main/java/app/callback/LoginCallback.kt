package app.callback

/** Told the outcome of a login prompt: true logged in, false failed, null cancelled. */
fun interface LoginCallback : app.functions.Callback
