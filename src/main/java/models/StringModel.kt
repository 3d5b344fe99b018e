package models

/**
 * An image model that knows its URL for a target width (streamloader.StringModelLoader loads it
 * with Glide).
 */
interface StringModel {
    /** The URL of the image that best fits [width] pixels; null when there is none. */
    fun urlForWidth(width: Int): String?

    /** Other URLs to try, in order, when the first one fails; null when there are none. */
    fun alternateUrlsForWidth(width: Int): List<String>?
}
