/*
 * Lets Glide load images from a StringModel by asking it for a URL sized to the requested width
 * and for fallback URLs. The wrapped GlideUrl loader does the actual fetch.
 */
package streamloader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import models.StringModel
import java.io.InputStream

open class StringModelLoader (concreteLoader: ModelLoader<GlideUrl, InputStream>)
    : BaseGlideUrlLoader<StringModel>(concreteLoader) {
    override fun handles(model: StringModel): Boolean {
        return true
    }

    /**
     * A null model gives an empty URL here and an empty list of alternates below.
     */
    override fun getUrl(options: StringModel?, width: Int, height: Int, opts: Options?): String {
        return options?.urlForWidth(width).orEmpty()
    }

    override fun getAlternateUrls(options: StringModel?, width: Int, height: Int, opts: Options?): List<String> {
        return options?.alternateUrlsForWidth(width) ?: ArrayList()
    }
}
