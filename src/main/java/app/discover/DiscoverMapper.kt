/*
 * Turns discover data into UI items. The three session mappers each hand their session list to
 * ScheduleTransformer.buildSections and return its sections unchanged. toSessionCard fills a
 * welcome card from a container template, putting the attendee's first name into a placeholder in
 * the title and subtitle, and copies the rest of the fields across.
 */
package app.discover

import schedule.ScheduleTransformer
import discover.model2.WelcomeContainer
import app.schedule.list.ListItem
import home.HomeItem
import welcome.WelcomeAction
import welcome.WelcomeImage
import welcome.WelcomeUiState
import app.featured.FeaturedSessions
import app.recommend.RecommendedSessions
import app.upnext.UpNextSessions
import com.selbero.azimov.model.Attendee

open class DiscoverMapper(
    private val transformer: ScheduleTransformer,
) {
    fun mapFeaturedSessions(featuredSessions: FeaturedSessions): List<ListItem> {
        return transformer.buildSections(featuredSessions.sessions)
    }
    fun mapRecommendedSessions(recommendedSessions: RecommendedSessions): List<ListItem> {
        return transformer.buildSections(recommendedSessions.sessions)
    }
    fun mapUpNextSessions(upNextSessions: UpNextSessions): List<ListItem> {
        return transformer.buildSections(upNextSessions.sessions)
    }

    fun toSessionCard(item: Attendee?, container: WelcomeContainer): HomeItem {
        // A null attendee or null data gives an empty name.
        val firstName = item?.data?.optString("first_name") ?: ""
        // Replaces every occurrence; for example, "Hi {:user.name:}" with first name "Ana" becomes
        // "Hi Ana", and with no attendee becomes "Hi ".
        val title = container.title.replace("{:user.name:}", firstName)
        val subTitle = container.subtitle.replace("{:user.name:}", firstName)
        // The image and action are copied field by field into new UI objects.
        val fields = WelcomeUiState(
            id = container.id,
            title = title,
            type = container.type,
            sortOrder = container.sortOrder,
            subtitle = subTitle,
            bgColor = container.bgColor,
            image = WelcomeImage(container.image.url, container.image.height, container.image.width),
            action = WelcomeAction(container.action.link, container.action.text)

        )
        return fields
    }
}
