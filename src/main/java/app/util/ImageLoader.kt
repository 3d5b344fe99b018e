package app.util

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File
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

    /** [onResult] in the form of a [app.functions.Callback]. */
    fun callback(callback: app.functions.Callback) = onResult { callback.onResult(it) }

    fun start() {
        if (url.isNullOrBlank()) {
            Glide.with(view).clear(view)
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

        /** A camera intent that saves the picture to a new file of the app's cache, or the error. */
        @JvmStatic
        fun createCameraIntent(context: Context, title: String): PickResult {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intent.resolveActivity(context.packageManager) == null) {
                return PickResult(null, null, "No camera app")
            }
            val file = File(File(context.cacheDir, "camera").apply { mkdirs() }, "picture-${System.currentTimeMillis()}.jpg")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UiUtils.getFileUri(context, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            return PickResult(Intent.createChooser(intent, title), file, null)
        }

        /** Lets the user pick a file; the answer comes to the fragment's onActivityResult. */
        @JvmStatic
        fun openFilePicker(fragment: Fragment, requestCode: Int) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /** What [createCameraIntent] gives: the intent and its file, or the error. */
    class PickResult(@JvmField val intent: Intent?, @JvmField val file: File?, @JvmField val error: String?)

    /** `ImageLoader.Request.load(view, url)`: the same as [load]. */
    object Request {
        @JvmStatic
        fun load(view: ImageView, url: String?): ImageLoader = ImageLoader(view, url)
    }
}
