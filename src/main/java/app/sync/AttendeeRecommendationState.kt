/*
 * Wraps the blocking attendee check in a Single so each subscriber gets one Boolean, computed when
 * it subscribes.
 */
package app.sync

import app.api.AccountManager
import io.reactivex.Observable
import io.reactivex.Single

open class AttendeeRecommendationState(
    private val attendeeApi: AccountManager = AccountManager.getInstance()
) {
    open fun observeIsAttending(): Observable<Boolean> = Single.create<Boolean> {
        it.onSuccess(
            attendeeApi.isAttendee()
        )
    }.toObservable()
}
