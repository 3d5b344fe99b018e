package com.pritelor.library.feature.today.data

import android.content.Context
import app.network.interceptors.ApiClient
import coil.ImageLoader
import com.pritelor.core.model.AppInfoProvider

/**
 * Builds the Coil image loader of the Today screen: pictures are fetched through the app's HTTP
 * client (app-info headers, HTTP cache) and fade in.
 */
class ImageLoaderBuilder(
    private val context: Context,
    private val appInfoProvider: AppInfoProvider
) {
    fun build(): ImageLoader =
        ImageLoader.Builder(context)
            .okHttpClient {
                ApiClient.Builder()
                    .withAppInfo(appInfoProvider)
                    .withHttpCache(context)
                    .build()
            }
            .crossfade(true)
            .build()
}
