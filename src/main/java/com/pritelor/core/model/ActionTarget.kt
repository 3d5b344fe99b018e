package com.pritelor.core.model

/**
 * Kind of object an action or a request is about ("session", "meeting", ...); a target for one
 * object also carries its id, which takes no part in comparing kinds.
 */
data class ActionTarget(val type: String) {
    var id: Long? = null
        private set

    constructor(type: String, id: Long) : this(type) {
        this.id = id
    }
}
