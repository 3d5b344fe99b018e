/*
 * Registers StringModelLoader with Glide: build wraps the multi-factory's GlideUrl-to-InputStream
 * loader, and teardown has nothing to release.
 */
package streamloader

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import models.StringModel
import java.io.InputStream

class StringModelLoaderFactory : ModelLoaderFactory<StringModel, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<StringModel, InputStream> {
        return StringModelLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))
    }

    override fun teardown() {
    }
}
