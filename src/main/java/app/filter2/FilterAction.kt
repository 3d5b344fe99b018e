/*
 * Lists the actions a filter screen dispatches; Initialize, Update and UpdateState carry data,
 * while the objects are plain signals.
 */
package app.filter2

import action.Action

sealed class FilterAction : Action, mvi.Action {

    data class Initialize(val filterId: FilterId?) : FilterAction()

    data class Update(val index: Int, val filterValue: Any) : FilterAction()

    data class UpdateState(val index: Int, val newState: Any) : FilterAction()

    object Dismiss : FilterAction()

    object Reset : FilterAction()

    object Cancel : FilterAction()

    object Apply : FilterAction()

    /**
     * Compares runtime class only; the data subclasses still generate their own equals and
     * hashCode, as this override is not final.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int = javaClass.hashCode()

}
