package ui.toggle

import actions.ToggleAction
import lv.r_2
import reducers.Reducer

internal class ToggleOpeningReducer : Reducer<ToggleAction> {

    /**
     * Each call inverts isOpening, so reducing twice restores the original value.
     */
    override fun reduce(action: ToggleAction): r_2<ToggleAction> {
        return r_2.d0(action.copy(isOpening = !action.isOpening))
    }
}
