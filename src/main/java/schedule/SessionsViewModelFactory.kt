/*
 * Creates SessionsViewModel instances for the lifecycle framework from its action component,
 * schedule component and transformer.
 */
package schedule

import actions.ActionComponent
import androidx.lifecycle.ViewModel
import app.viewmodel.BaseViewModelFactory
import schedule2.ScheduleAppComponent

open class SessionsViewModelFactory constructor(protected open val actionComponent: ActionComponent,
                                                protected open val scheduleAppComponent: ScheduleAppComponent,
                                                protected open val transformer: ScheduleTransformer) : BaseViewModelFactory() {
    /**
     * Only the exact SessionsViewModel class is accepted; any other class, including subclasses,
     * throws IllegalArgumentException, which keeps the unchecked cast sound.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == SessionsViewModel::class.java) {
            return SessionsViewModel(actionComponent, scheduleAppComponent, transformer) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel $modelClass")
        }
    }
}
