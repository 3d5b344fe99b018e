/*
 * Provides login screen texts through companion getters. Each getter calls
 * LocalizedStrings.requireString with a key and a resource id every time it is read. Nothing is
 * cached, so a changed string source shows on the next read.
 */
package app.login

import app.res2.LocalizedStrings
import app.res2.StringRes

/**
 * Holds no instance state; callers read LoginSemantics.headerTitle and the rest without creating
 * an object.
 */
class LoginSemantics {

    companion object {

        val headerTitle: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_header_title",
                StringRes.login_header_title_event_name
            )

        val emptyUsernameMessage: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_validation_empty_username",
                StringRes.login_validation_empty_username
            )

        val emptyPasswordMessage: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_validation_empty_password",
                StringRes.login_validation_empty_password
            )

        val emptyEmailMessage: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_validation_empty_email",
                StringRes.login_validation_empty_email
            )

        val invalidEmailMessage: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_validation_invalid_email",
                StringRes.login_validation_invalid_email
            )

        val toastEmailSent: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_toast_email_successfully_sent",
                StringRes.login_toast_email_successfully_sent
            )

        val toastEmailResent: String
            get() = LocalizedStrings.requireString(
                "SEMANTICS_login_toast_email_successfully_sent",
                StringRes.login_toast_email_successfully_resent
            )
    }
}
