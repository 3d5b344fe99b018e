/*
 * Turns a sponsorship schedule entry into a list item for display, copying its id, images, alt
 * text, colors and link.
 */
package app.schedule

import actions.Action
import actions.ActionType
import app.sponsorship2.SponsorshipScheduleItem
import app.schedule.model.ScheduleItem
import schedule.SectionMapper
import sponsorship.SponsorshipListItem

class ScheduleItemMapper : SectionMapper<SponsorshipScheduleItem, SponsorshipListItem> {
    override val itemClass = SponsorshipScheduleItem::class

    /**
     * Each source image becomes a SponsorshipListItem.Image with url, width and height copied
     * unchanged, and the start time comes from sectionViewModel.day, not from the item itself.
     */
    override fun createSection(
        item: SponsorshipScheduleItem,
        sectionViewModel: ScheduleItem,
        actionMap: Map<ActionType, Action>?
    ) = SponsorshipListItem(
        customId = item.id,
        startTime = sectionViewModel.day,
        images = item.images.map {
            SponsorshipListItem.Image(
                url = it.url,
                width = it.width,
                height = it.height
            )
        },
        altText = item.altText,
        altTextColor = item.altTextColor,
        link = item.link,
        color = item.color
    )
}
