/*
 * Turns an InterestAction into an Observable of follow-up actions. Loading actions and locked
 * interests pass through unchanged, and empty loads reset to Idle. Any other action first emits a
 * Done copy, then asks InterestUseCase for the next interest value. The flow is cold, so this work
 * starts anew for each subscriber.
 */
package app.interests2

import actions.ActionHandler
import app.interests.LoadState
import interest.domain.InterestUseCase
import app.interestactions.InterestAction
import interests2.InterestState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

open class InterestActionUseCase(
    private val interestUseCase: InterestUseCase
) : ActionHandler<InterestAction> {

    override fun invoke(action: InterestAction): Observable<InterestAction> {
        return flow {
            // The loadState checks run before the lock check, so a locked interest that is Loading
            // or Empty follows those branches.
            if (action.loadState == LoadState.Loading) {
                emit(action)
            } else if (action.loadState == LoadState.Empty) {
                emit(
                    action.copy(
                        loadState = LoadState.Idle
                    )
                )
            } else if (action.interest.state == InterestState.Locked) {
                emit(action)
            } else {
                // Later updates copy the incoming action, not this Done copy. An Idle action thus
                // yields Done, then each new interest still marked Idle.
                emit(
                    action.copy(
                        loadState = LoadState.Done
                    )
                )

                // Only failures from updateToNextValue reach catch; the Error copy keeps the
                // original interest.
                interestUseCase.updateToNextValue(action.interest)
                    .catch { error ->
                        emit(
                            action.copy(
                                loadState = LoadState.Error(error)
                            )
                        )
                    }
                    .collect { updatedInterest ->
                        emit(
                            action.copy(
                                interest = updatedInterest
                            )
                        )
                    }
            }
        }.asObservable()
    }
}
