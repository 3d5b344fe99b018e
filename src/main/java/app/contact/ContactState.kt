package app.contact

sealed class ContactState {
    /** The loading overlay is hidden. */
    object ContentState: ContactState()

    /** The loading overlay is shown. */
    object LoadingState: ContactState()

    /**
     * The fragment renders nothing for this state. Errors arrive through the result flag instead.
     */
    object ErrorState: ContactState()
}
