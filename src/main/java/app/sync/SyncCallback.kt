package app.sync

import app.functions.Callback

/** Told whether an attendee-list opt-in or opt-out reached the server. */
fun interface SyncCallback : Callback
