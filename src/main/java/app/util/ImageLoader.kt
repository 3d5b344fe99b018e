package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads a picture from a URL into an ImageView through Glide: `ImageLoader.load(view, url)`,
 * then options, then `start()`.
 */
class ImageLoader private constructor(private val view: ImageView, private val url: String?) {
    private var crossFade = false
    private var placeholder: Drawable? = null
    private var onResult: ((Boolean?) -> Unit)? = null

    fun crossFade(crossFade: Boolean) = apply { this.crossFade = crossFade }

    fun placeholder(placeholder: Drawable?) = apply { this.placeholder = placeholder }

    /** Called with true once the picture is shown, false when it could not be loaded or there is no URL. */
    fun onResult(onResult: (Boolean?) -> Unit) = apply { this.onResult = onResult }

    fun start() {
        if (url.isNullOrBlank()) {
            view.setImageDrawable(placeholder)
            onResult?.invoke(false)
            return
        }
        var request: RequestBuilder<Drawable> = Glide.with(view).load(url).placeholder(placeholder)
        if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        val listener = onResult
        if (listener != null) {
            request = request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    listener(false)
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    listener(true)
                    return false
                }
            })
        }
        request.into(view)
    }

    companion object {
        fun load(view: ImageView, url: String?): ImageLoader = ImageLoader(view, url)
    }
}
