/*
 * Makes Glide fetch GlideUrl images through an ApiClient that uses default pinning, the locator's
 * app info and the HTTPS-redirect option, in place of Glide's default loader. The GlideModule
 * annotation lets Glide's annotation processor find this module.
 */
package com.pritelor.ui

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import app.network.interceptors.ApiClient
import java.io.InputStream

@GlideModule
class AzimovAppGlideModule : AppGlideModule() {
  /**
   * Returning false stops Glide from also scanning the manifest for older-style modules.
   */
  override fun isManifestParsingEnabled(): Boolean {
    return false
  }

  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    // Load Glide URLs through the app's own HTTP client.
    registry.replace(
      GlideUrl::class.java,
      InputStream::class.java,
      OkHttpUrlLoader.Factory(
        ApiClient.Builder()
          .withDefaultPinning()
          .withAppInfo(ServiceLocator.getInstance().getAppComponent(AppInfoProvider::class.java))
          .withHttpsRedirect()
          .build()
      )
    )
  }
}
