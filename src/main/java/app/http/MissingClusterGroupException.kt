package app.http

import java.io.IOException

/** A proxy call needs the event's cluster group, and the app has none yet. */
class MissingClusterGroupException : IOException("The event has no cluster group")
