package com.pritelor.core.model

/** Kind of object an action or a request is about ("session", "meeting", ...). */
data class ActionTarget(val type: String)
