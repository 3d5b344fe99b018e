/*
 * Holds a card's header, body and button label, plus the intent its taps send; data class equality
 * drives the adapter's content diff.
 */
package app.today2

import com.pritelor.library.feature.today.view.TodayIntent

data class GenericCarouselCard(
    override val key: Any,
    val header: String,
    val body: String,
    val action: String,
    val intent: TodayIntent
) : TodayItem {
    override fun toString(): String =
        "GenericCarouselCardVM(id=$key, header=$header, body=$body, action=$action, intent=$intent)"
}
