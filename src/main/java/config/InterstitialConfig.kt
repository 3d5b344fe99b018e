package config

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.res2.ConfigReader
import com.selbero.azimov.Controller
import com.selbero.azimov.model.ResourceLookup

/**
 * When and how the start screen shows the sponsor interstitial, from the app's config, and the
 * packaged pictures it shows: the drawable named by [getImageName] (portrait) and the same name
 * with `_landscape` (landscape).
 */
object InterstitialConfig {

    /**
     * Hours that must pass before the interstitial is shown again.
     */
    @JvmStatic
    fun getIntervalHours(): Int = ConfigReader.getInt("CONFIG_interstitial_interval_hours", 24)

    /**
     * Whether the interstitial is on even without a packaged picture.
     */
    @JvmStatic
    fun isInterstitialEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_interstitial_enabled", false)

    /**
     * Name of the packaged drawable shown as the interstitial.
     */
    @JvmStatic
    fun getImageName(): String = ConfigReader.getString("CONFIG_interstitial_image_name", "interstitial") ?: "interstitial"

    /**
     * Seconds after which the interstitial closes by itself.
     */
    @JvmStatic
    fun getDelaySeconds(): Int = ConfigReader.getInt("CONFIG_interstitial_delay_seconds", 5)

    /**
     * Address opened when the interstitial is tapped, if any.
     */
    @JvmStatic
    fun getLinkUrl(): String? = ConfigReader.getString("CONFIG_interstitial_link_url", null)

    /**
     * The landscape picture, scaled down to about the given size; null if there is none.
     */
    @JvmStatic
    fun getLandscapeImage(width: Int, height: Int): Bitmap? = decode(getImageName() + "_landscape", width, height)

    /**
     * The portrait picture, scaled down to about the given size; null if there is none or it is
     * not a bitmap.
     */
    @JvmStatic
    fun getPortraitImage(width: Int, height: Int): Bitmap? = decode(getImageName(), width, height)

    /**
     * The picture as a drawable resource, for pictures that are not bitmaps; 0 if there is none.
     */
    @JvmStatic
    fun getFallbackImage(): Int = ResourceLookup.getIdentifier("drawable", getImageName())

    private fun decode(name: String, width: Int, height: Int): Bitmap? {
        val id = ResourceLookup.getIdentifier("drawable", name)
        if (id == 0) {
            return null
        }
        val resources = Controller.getContext().resources
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(resources, id, bounds)
        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2
        }
        return BitmapFactory.decodeResource(resources, id, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }
}
