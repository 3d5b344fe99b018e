/*
 * Fills an EmptyView with the agenda states for a schedule source. The personal agenda gets an
 * intro state at position 0 and a browse state with a button at position 2, any other source gets
 * a generic empty state at position 0, and every source also gets a retry state at position -1.
 * Icons are tinted with the theme accent color, and texts come from Semantics.
 */
package ui.emptystate

import analytics.AnalyticsTrackUseCase
import app.accessibility.Semantics
import app.schedule.model.ScheduleSource
import app.schedule2.ScheduleConfig
import com.selbero.azimov.model.ResourceUtils
import com.selbero.azimov.view.emptyview.EmptyView
import schedule.analytics.MyAgendaLoginEvent
import schedule2.ActionsUseCase
import theme.Theme

/**
 * Builds an empty view for the agenda for the source provided
 */
internal open class EmptyViewBuilder(
        protected open val theme: Theme,
        protected open val semantics: Semantics,
        private val config: ScheduleConfig,
        protected open val analyticsTrackUseCase: AnalyticsTrackUseCase
) : EmptyViewContract {

    override fun buildEmptyView(source: ScheduleSource?, emptyView: EmptyView, action: (() -> Unit)?) {
        // empty my agenda state
        if (source == ScheduleSource.ScheduleSourceKind.MY_AGENDA) {

            val drawable = ResourceUtils.Icons.get(ActionsUseCase.MY_AGENDA_ICON)
                    .load()?.apply {
                        setTint(theme.getAccentColor())
                    }

            EmptyView.Builder.with(emptyView)
                    .position(0)
                    .title(semantics.myAgendaTitle)
                    .message(semantics.myAgendaDescription)
                    .image(drawable)
                    .build()

            val openDrawable = ResourceUtils.Icons.get(ActionsUseCase.MY_AGENDA_BUTTON_ICON)
                    .load()?.apply {
                        setTint(theme.getAccentColor())
                    }

            EmptyView.Builder.with(emptyView)
                    .position(2)
                    .title(semantics.browseTitle)
                    .message(semantics.browseDescription)
                    .image(openDrawable)
                    .action({ view ->
                        action?.invoke()
                        if (source == ScheduleSource.ScheduleSourceKind.MY_AGENDA) {
                            analyticsTrackUseCase.track(MyAgendaLoginEvent())
                        }
                    }, semantics.browseButtonText)
                    .build()

        } else {

            val drawable = ResourceUtils.Icons.get(ActionsUseCase.EMPTY_ICON)
                    .load()?.apply {
                        setTint(theme.getAccentColor())
                    }

            EmptyView.Builder.with(emptyView)
                    .position(0)
                    .title(semantics.emptyTitle)
                    .message(semantics.emptyDescription)
                    .image(drawable)
                    .build()
        }

        // Added after either branch, so the retry state exists for every source.
        EmptyView.Builder.with(emptyView)
                .position(-1)
                .title(semantics.retryTitle)
                .message(semantics.retryDescription)
                .build()

    }
}
