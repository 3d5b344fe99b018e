package com.pritelor.core.model

/**
 * One object of the app by its kind and id; used as a key for actions and extra data. A request
 * for an object's action carries the object's data and takes its id from the target.
 */
data class ActionRequest(val target: ActionTarget, val id: String = target.id?.toString().orEmpty(), val data: String? = null)
