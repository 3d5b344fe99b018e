/*
 * Builds the schedule screen's view model from the schedule, screen and action components in the
 * service locator. It passes its own pageTitle, so each page's title comes from string resources.
 */
package schedule

import actions.ActionComponent
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.schedule.model.ScheduleSource
import com.pritelor.core.model.ServiceLocator
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent

/** Makes the schedule screen's [ScheduleViewModelBase] on the locator's schedule components. */
open class ScheduleViewModelFactory(
    protected val context: Context,
    protected val product: ServiceLocator
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so every call returns a ScheduleViewModelBase cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ScheduleViewModelBase(
        product.get(ScheduleAppComponent::class),
        product.get(ScheduleScreenComponent::class),
        product.get(ActionComponent::class),
        ::pageTitle
    ) as T

    /**
     * My Agenda gets its own title, and every other source shares the schedule title.
     */
    protected open fun pageTitle(source: ScheduleSource): String = when (source) {
        ScheduleSource.ScheduleSourceKind.MY_AGENDA -> context.getString(app.R.string.schedule_page_my_agenda)
        else -> context.getString(app.R.string.schedule_page_schedule)
    }
}
