package com.pritelor.core.model

/** One object of the app by its kind and id; used as a key for actions and extra data. */
data class ActionRequest(val target: ActionTarget, val id: String)
