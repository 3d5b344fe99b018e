/*
 * Describes a failure: title, code, numeric status, detail and optional cause.
 */
package discover.model2

data class DiscoverError(
    val title: String,
    val code: String,
    val status: Int,
    val detail: String,
    val error: Throwable?
)
