package contactme

import app.config.AppConfig
import contactme.defaults.ContactMeDefaults

/**
 * Contains contact me strings
 */
class ContactMeStrings {

    /**
     * Get string for submit button text
     */
    val submitButtonText: String get() {
        // Each getter here reads a SEMANTICS_ key from AppConfig and falls back to its
        // ContactMeDefaults value, so callers always get a non-null string.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_submit_button_text",
            ContactMeDefaults.SUBMIT_BUTTON_TEXT
        )
    }

    /**
     * Get error alert message string
     */
    val errorAlertMessage: String get() {
        // The error alert's title, message and button fall back independently, so overriding one
        // key leaves the others on their defaults.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_error_alert_message",
            ContactMeDefaults.ERROR_ALERT_MESSAGE
        )
    }

    /**
     * Get error alert title
     */
    val errorAlertTitle: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_error_alert_title",
            ContactMeDefaults.ERROR_ALERT_TITLE
        )
    }

    /**
     * Get main title string
     */
    val viewTitle: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_view_title",
            ContactMeDefaults.VIEW_TITLE
        )
    }

    /**
     * Get header for contact me more details view
     */
    val moreDetailsHeader: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_more_details_header",
            ContactMeDefaults.MORE_DETAILS_HEADER
        )
    }

    /**
     * Get details display submitted text
     */
    val submittedText: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_details_display_submitted_text",
            ContactMeDefaults.DETAILS_DISPLAY_SUBMITTED_TEXT
        )
    }

    /**
     * Get cancel alert title
     */
    val cancelAlertTitle: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_cancel_alert_title",
            ContactMeDefaults.CANCEL_ALERT_TITLE
        )
    }

    /**
     * Get cancel alert message string
     */
    val cancelAlertMessage: String get() {
        // The cancel alert's title, message and two buttons each have their own key and default.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_cancel_alert_message",
            ContactMeDefaults.CANCEL_ALERT_MESSAGE
        )
    }

    /**
     * Get cancel alert cancel button text
     */
    val cancelButtonText: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_cancel_alert_button_cancel",
            ContactMeDefaults.CANCEL_ALERT_BUTTON_CANCEL
        )
    }

    /**
     * Get cancel alert delete draft button text
     */
    val deleteDraftButtonText: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_cancel_alert_button_delete_draft",
            ContactMeDefaults.CANCEL_ALERT_BUTTON_DELETE_DRAFT
        )
    }

    /**
     * Get no internet alert title
     */
    val noInternetAlertTitle: String get() {
        // The no-internet alert's title, message and button also fall back independently.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_no_internet_alert_title",
            ContactMeDefaults.NO_INTERNET_ALERT_TITLE
        )
    }

    /**
     * Get no internet message string
     */
    val noInternetAlertMessage: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_no_internet_alert_message",
            ContactMeDefaults.NO_INTERNET_ALERT_MESSAGE
        )
    }

    /**
     * Get no internet alert button text
     */
    val noInternetAlertButton: String get() {
        // Shares the ALERT_BUTTON default with the error alert button. Set both keys to change
        // both labels.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_no_internet_alert_button",
            ContactMeDefaults.ALERT_BUTTON
        )
    }

    /**
     * Get error alert button text
     */
    val errorAlertButton: String get() {
        // Same default as the no-internet button, but set by a separate key.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_error_alert_button",
            ContactMeDefaults.ALERT_BUTTON
        )
    }

    /**
     * Get display button text string
     */
    val displayButtonText: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_details_display_button_text",
            ContactMeDefaults.DETAILS_DISPLAY_BUTTON_TEXT
        )
    }

    /**
     * Get hint text for the text field on contact me more details view
     */
    val moreDetailsHint: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_more_details_hint_text",
            ContactMeDefaults.MORE_DETAILS_HINT_TEXT
        )
    }

    /**
     * Get message string shown on success (after submitted)
     */
    val successMessage: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_more_details_success_indicator",
            ContactMeDefaults.MORE_DETAILS_SUCCESS_INDICATOR
        )
    }

    /**
     * Get terms of service text
     */
    val termsOfService: String get() {
        return AppConfig.requireString(
            "SEMANTICS_contact_me_terms_of_service",
            ContactMeDefaults.TERMS_OF_SERVICE
        )
    }

    /**
     * Get terms and conditions link button text
     */
    val termsLinkButtonText: String get() {
        // Label for the link whose on/off flag and URL come from ContactMeTermsConfig.
        return AppConfig.requireString(
            "SEMANTICS_contact_me_more_details_enable_terms_and_conditions_link_button_text",
            ContactMeDefaults.TERMS_LINK_BUTTON_TEXT
        )
    }
}
