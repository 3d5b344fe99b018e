package tracking

import analytics.AnalyticsEvent

/** A tap on an item of a screen: the [screen], the [item] tapped (its link) and its [productId]. */
class ItemClickEvent(screen: String, item: String?, productId: String?) : AnalyticsEvent {
    override val name: String = "item_click"
    override val params: Map<String, Any?> = mapOf(
        "screen" to screen,
        "item" to item,
        "productId" to productId,
    )
}
