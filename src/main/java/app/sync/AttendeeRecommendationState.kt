package app.sync

import app.api.AccountManager
import lv.r_2
import lv.z_2

open class AttendeeRecommendationState(
    private val attendeeApi: AccountManager = AccountManager.getInstance()
) {
    /**
     * Delivers attendeeApi.isAttendee() as the success value checked before syncing
     * recommendations.
     */
    open fun observeIsAttending(): r_2<Boolean> = z_2.e<Boolean> {
        it.onSuccess(
            attendeeApi.isAttendee()
        )
    }.w()
}
