/*
 * Builds schedule sessions from stored meetings by bridging the repository stream to an
 * Observable, mapping each meeting through the mapper, and casting the lists to ActionResult.
 */
package app.meetings2

import app.schedule.model.ActionResult
import app.schedule3.SessionsSource
import io.reactivex.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.cast
import meetings.data.MeetingRepository

open class MeetingListUseCase(
    protected open val repository: MeetingRepository,
    protected open val transformer: MeetingMapper
) : SessionsSource {

    override fun getSessions(): Observable<List<ActionResult>> {
        // With LATEST, only the newest list is kept when the subscriber falls behind.
        return Observable.fromPublisher(repository.getMeetings().toFlowable(BackpressureStrategy.LATEST))
            .map { meetingList ->
                meetingList.map {
                    transformer.toUiModel(it)
                }
            }
            .cast()
    }
}
