/*
 * Picks the cell view class for a list item from its item type. Match cells also receive a subtype
 * taken from the configured object types.
 */
package com.pritelor.library.feature.recommendations.screen.view.cells

import android.content.Context
import app.listing.Item
import app.sync.ObjectTypeDto

open class CellViewFactory(
    private val context: Context,
    private val objectTypes: Set<ObjectTypeDto>
) {
    open fun createCell(itemType : Item.ItemType?) : MatchView {
        return when(itemType) {
            Item.ItemType.CELL -> {
                // Only the first element of the set is used, and which one comes first depends on
                // the set's iteration order; an empty set gives a null subtype.
                val type = if (objectTypes.isNotEmpty()) objectTypes.first().subtype else null
                MatchCellView(context, type)
            }
            Item.ItemType.TAG -> {
                TagCellView(context)
            }
            Item.ItemType.TILE -> {
                TileCellView(context)
            }
            else -> {
                EmptyCellView(context)
            }
        }
    }
}
