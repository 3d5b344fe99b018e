/*
 * Builds the send intent from the share's ShareData through ShareHelper, passing null as the
 * helper's second argument.
 */
package app.share.intent

import android.content.Intent
import app.share.domain.ShareContent
import sharedata.ShareData
import shareintent.ShareHelper

/** The intent that sends shared content. */
open class ShareSettings(private val helper: ShareHelper) {
    open fun intentFor(content: ShareContent, data: ShareData): Intent? = helper.createIntent(data, null)
}
