/*
 * Supplies the title, message and button labels of the confirm and error take-overs. Each method
 * has a default, so RegistrationActionHandle's empty object uses all of them.
 */
package registrationsemantics

import app.R
import app.res2.LocalizedStrings

/** Texts of the sign-up take-overs; SEMANTICS_registration_* settings replace the defaults. */
interface RegistrationSemantics {
    fun confirmTitle(): String = LocalizedStrings.get("SEMANTICS_registration_confirm_title", R.string.registration_confirm_title)
    fun confirmMessage(): String = LocalizedStrings.get("SEMANTICS_registration_confirm_message", R.string.registration_confirm_message)
    fun confirmPositiveLabel(): String = LocalizedStrings.get("SEMANTICS_registration_confirm_positive", R.string.registration_confirm_positive)
    fun confirmNegativeLabel(): String = LocalizedStrings.get("SEMANTICS_registration_confirm_negative", R.string.registration_confirm_negative)
    /**
     * The error take-over has only an OK label, with no negative choice.
     */
    fun errorTitle(): String = LocalizedStrings.get("SEMANTICS_registration_error_title", R.string.registration_error_title)
    fun errorOkLabel(): String = LocalizedStrings.get("SEMANTICS_registration_error_ok", R.string.registration_error_ok)
}
