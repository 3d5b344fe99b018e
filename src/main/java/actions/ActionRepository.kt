package actions

import com.pritelor.core.model.ActionRequest

/** Loads the stored action of one kind for an object; null when the object has none. Blocking. */
interface ActionRepository<T : Action> {
    fun getAction(request: ActionRequest): T?
}
