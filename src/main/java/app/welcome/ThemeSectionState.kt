/*
 * Exposes a theme section's colours and label to composables and looks up its collaborators
 * through the service locator. The router and action registry are fetched while the object is
 * built, so the feature and component must already be registered; the tracker is fetched lazily on
 * first read. The recycler is built from the action registry, which is why that field is declared
 * before it.
 */
package app.welcome

import actions.ActionComponent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import db.SemanticsSource
import com.pritelor.core.model.ServiceLocator
import app.products.DiscoverV2Feature
import app.schedule.list.DateFormatter
import actions.ActionRegistry
import app.theme2.ColorTheme
import discover.util.ScheduleViewHolderRegistry
import discover.util.getSemantics
import discover.util.getThemeColor
import action.view.ActionViewRecycler

open class ThemeSectionState(
    private val theme: ColorTheme,
    private val semantics: SemanticsSource
) {
    /**
     * Open, so subclasses may override it, but the base initializer still calls the locator during
     * construction.
     */
    open val appContext: DateFormatter =
        ServiceLocator.getInstance().getFeature(DiscoverV2Feature::class).createRouter()

    open val colors: ScheduleViewHolderRegistry by lazy {
        ServiceLocator.getInstance().getFeature(DiscoverV2Feature::class).tracker
    }

    val analytics: ActionRegistry =
        ServiceLocator.getInstance().getComponent(ActionComponent::class).actionRegistry

    open val navHost: ActionViewRecycler = ActionViewRecycler(analytics)

    @Composable
    fun getCardColor(): Color {
        return getThemeColor { theme.accentColor }
    }

    @Composable
    fun getTitleColor(): Color {
        return getThemeColor { theme.textColor }
    }

    @Composable
    fun getDividerColor(): Color {
        return getThemeColor { theme.dividerColor }
    }

    @Composable
    fun getOverlayColor(): Color {
        return getThemeColor { theme.overlayColor }
    }

    @Composable
    fun getIconColor(): Color {
        return getThemeColor { theme.iconColor }
    }

    @Composable
    fun getBadgeColor(): Color {
        return getThemeColor { theme.badgeColor }
    }

    @Composable
    fun getLabelText(): String {
        return getSemantics { semantics.label() }
    }
}
