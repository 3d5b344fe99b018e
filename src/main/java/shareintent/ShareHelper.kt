package shareintent

import android.content.Intent
import sharedata.ShareData

/** The ACTION_SEND intent of shared data, in a chooser; null when there is no text to send. */
open class ShareHelper {
    open fun createIntent(data: ShareData, preview: Any?): Intent? {
        if (data.text.isEmpty()) return null
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, data.title)
            .putExtra(Intent.EXTRA_TEXT, data.text)
        return Intent.createChooser(send, data.subtitle)
    }
}
