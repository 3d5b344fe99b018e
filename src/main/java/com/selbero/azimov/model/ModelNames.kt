/*
 * Maps four model classes to fixed names. Other objects use their lowercased type.
 */
package com.selbero.azimov.model

import java.util.Locale

fun DataObject.typeName() : String {
    return when (this) {
        is SessionModel -> "session"
        is Attendee -> "attendee"
        is Venue -> "venue"
        is Entity -> "entity"
        else -> type.lowercase(Locale.getDefault())
    }
}
