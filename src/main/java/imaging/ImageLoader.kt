package imaging

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Glide's requests for a view: `ImageLoader.with(view).load(model)`, with the models that the app registers (StringModel). */
object ImageLoader {
    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)
}
