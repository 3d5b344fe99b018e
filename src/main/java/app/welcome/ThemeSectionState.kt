package app.welcome

import actions.ActionComponent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import db.SemanticsSource
import di.ServiceLocator
import app.products.DiscoverV2Feature
import app.schedule.list.DateFormatter
import registry.ActionRegistry
import app.theme2.ColorTheme
import discover.util.ScheduleViewHolderRegistry
import ui.getSemantics
import ui.getThemeColor
import widget.ActionView

open class ThemeSectionState(
    private val theme: ColorTheme,
    private val semantics: SemanticsSource
) {
    /**
     * Looked up as soon as the object is built, unlike colors.
     */
    open val appContext: DateFormatter =
        ServiceLocator.getFeature(ServiceLocator.getDefault(), DiscoverV2Feature::class).dateFormatter()

    /**
     * Looked up on first access, then the same instance is reused.
     */
    open val colors: ScheduleViewHolderRegistry by lazy {
        ServiceLocator.getFeature(ServiceLocator.getDefault(), DiscoverV2Feature::class).viewHolderRegistry()
    }

    val analytics: ActionRegistry =
        ServiceLocator.getComponent(ServiceLocator.getDefault(), ActionComponent::class).actionRegistry()

    /**
     * Uses analytics, so it must stay below it: initialisers run top to bottom, and moving it up
     * would pass an uninitialised value.
     */
    open val navHost: ActionView = ActionView(analytics)

    @Composable
    fun getCardColor(): Color {
        return getThemeColor { theme.accentColor() }
    }

    @Composable
    fun getDividerColor(): Color {
        return getThemeColor { theme.dividerColor() }
    }

    @Composable
    fun getOverlayColor(): Color {
        return getThemeColor { theme.overlayColor() }
    }

    @Composable
    fun getIconColor(): Color {
        return getThemeColor { theme.iconColor() }
    }

    @Composable
    fun getBadgeColor(): Color {
        return getThemeColor { theme.badgeColor() }
    }

    @Composable
    fun getLabelText(): String {
        return getSemantics { semantics.label() }
    }
}
