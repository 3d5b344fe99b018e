/*
 * Supplies the sign-up button's label for each status. Every method has a default, so an empty
 * object expression takes all of them, and an implementation can override single labels.
 */
package registrationconfig

import app.R
import app.res2.LocalizedStrings

/** Labels of the sign-up button by registration status; SEMANTICS_registration_* settings replace the defaults. */
interface ActionConfig {
    fun loadingLabel(): String = LocalizedStrings.get("SEMANTICS_registration_loading", R.string.registration_loading)
    fun registeredLabel(): String = LocalizedStrings.get("SEMANTICS_registration_registered", R.string.registration_registered)
    fun waitListAvailableLabel(): String = LocalizedStrings.get("SEMANTICS_registration_waitlist_available", R.string.registration_waitlist_available)
    fun waitListedLabel(): String = LocalizedStrings.get("SEMANTICS_registration_waitlisted", R.string.registration_waitlisted)
    /**
     * Each key ends with the status's server name, for example "waitlist_available" for
     * WaitListAvailable and "mandatory" for Mandatory.
     */
    fun mandatoryLabel(): String = LocalizedStrings.get("SEMANTICS_registration_mandatory", R.string.registration_mandatory)
    fun invitedLabel(): String = LocalizedStrings.get("SEMANTICS_registration_invited", R.string.registration_invited)
    fun defaultLabel(): String = LocalizedStrings.get("SEMANTICS_registration_default", R.string.registration_default)
}
