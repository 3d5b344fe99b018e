package common

import app.functions.Callback

/** Told the outcome of a login prompt: true logged in, false failed, null cancelled. */
fun interface LoginResultCallback : Callback
