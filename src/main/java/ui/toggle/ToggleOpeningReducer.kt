/*
 * Reducer that emits one copy of the action with isOpening flipped, so true becomes false.
 */
package ui.toggle

import actions.ToggleAction
import io.reactivex.Observable
import reducers.Reducer

internal class ToggleOpeningReducer : Reducer<ToggleAction> {

    override fun reduce(action: ToggleAction): Observable<ToggleAction> {
        return Observable.just(action.copy(isOpening = !action.isOpening))
    }
}
