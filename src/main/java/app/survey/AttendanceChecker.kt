/*
 * Exposes the attendee API's attendance flag as a one-value stream; isAttending runs on each
 * subscription, and a throw arrives as onError.
 */
package app.survey

import app.api.AccountManager
import com.pritelor.core.model.ServiceLocator
import io.reactivex.Observable
import io.reactivex.Single

open class AttendanceChecker(
    private val attendeeApi: AccountManager = ServiceLocator.getInstance().getAttendeeApi()
) {

    open fun checkAttendance(): Observable<Boolean> = Single.create<Boolean> { state ->
        state.onSuccess(attendeeApi.isAttending())
    }.toObservable()
}
