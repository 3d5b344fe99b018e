package app.share.core

import actions.ActionType
import android.content.Context
import app.share.data.ShareDataSource
import app.share.domain.ShareUseCase
import app.share.intent.ShareSettings
import app.share.state.ShareViewState
import preview.PreviewHandler
import shareintent.ShareHelper

/** The share action's parts: its settings, the content of an object, the preview and the send intent. */
open class ShareComponent {
    open fun dataSource(): ShareDataSource = ShareDataSource()

    open fun useCase(): ShareUseCase = ShareUseCase()

    open fun settings(): ShareSettings = ShareSettings(shareHelper())

    open fun viewState(context: Context): ShareViewState = ShareViewState(context)

    open fun shareHelper(): ShareHelper = ShareHelper()

    open fun previewHandler(context: Context): PreviewHandler = PreviewHandler(context)
}

/** The share action kind; its key's name is "share". */
object ShareFeatureKey : ActionType {
    override fun getName(): String = "share"
}

/** Why a share did not start. */
enum class ShareError { NoIntent, NoContent }

/** Icons of the share button. */
object ShareIcon {
    val Default: Int = android.R.drawable.ic_menu_share
}
