package app.share.data

/** Share settings: a share shows its preview sheet, with the texts that ShareViewState builds. */
open class ShareDataSource {
    open fun isDialogEnabled(): Boolean = true

    open fun useViewState(): Boolean = true
}
