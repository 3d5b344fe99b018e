package app.ui

/** Flags that the app's screens leave for each other while it runs. */
object AppFlags {
    /** A contact request was sent. */
    @JvmStatic
    var contactSubmitted = false
}
