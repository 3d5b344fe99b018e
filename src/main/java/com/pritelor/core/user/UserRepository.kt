package com.pritelor.core.user

import com.selbero.azimov.model.Attendee

/** Tells who the signed-in user is. */
interface UserRepository {

    /** The signed-in user's attendee, or null while nobody with an attendee is signed in. */
    fun getCurrentUser(): Attendee?
}
