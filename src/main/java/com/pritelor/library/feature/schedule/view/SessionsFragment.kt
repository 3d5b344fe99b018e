/*
 * Shows the sessions of a time range in the shared schedule list. The link's two time parameters
 * become a session filter for the view model, whose view states are rendered on the main thread.
 * The view model is built lazily on first use.
 */
package com.pritelor.library.feature.schedule.view

import actions.ActionComponent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pritelor.core.model.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import java.time.ZonedDateTime
import schedule.SessionsViewModel
import schedule.SessionsViewModelFactory
import schedule2.R
import schedule2.ScheduleScreenComponent
import schedule2.SessionsScreenComponent
import sessiondata.SessionFilter

/**
 * The sessions of a time range, grouped by day: the screen of "/sessions?title=&time_start=&time_stop="
 * (an agenda gap's link; times in ISO 8601 with their offset, either left out for an open range).
 */
class SessionsFragment : ScheduleListFragment() {

    override val layoutId: Int get() = R.layout.sessions_list

    override val recyclerViewId: Int get() = R.id.schedule_list

    override val emptyViewId: Int get() = R.id.schedule_empty_view

    /**
     * Fetched once when the fragment is constructed, and shared by the screen component and the
     * factory's session mapper.
     */
    private val scheduleScreen = ServiceLocator.getInstance().get(ScheduleScreenComponent::class)

    override val screenComponent = SessionsScreenComponent(scheduleScreen)

    override val presenter: SessionsViewModel by lazy {
        val factory = SessionsViewModelFactory(
            ServiceLocator.getInstance().get(ActionComponent::class), presenterFactory, scheduleScreen.sessionMapper()
        )
        ViewModelProvider(this, factory)[SessionsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val link = navigation
        // A missing parameter or an empty value gives null, which leaves that end of the range
        // open. A value that is not an ISO zoned date-time makes ZonedDateTime.parse throw.
        fun time(name: String) = link?.getParameter(name)?.takeIf { it.isNotEmpty() }?.let(ZonedDateTime::parse)
        presenter.filterSessions(SessionFilter(from = time("time_start"), to = time("time_stop")))
        // Subscribed after the filter is set, on every view creation, and added to disposables.
        disposables += presenter.sessionsViewState.observeOn(AndroidSchedulers.mainThread()).subscribe(::render)
    }
}
