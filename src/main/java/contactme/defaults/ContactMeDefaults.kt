/*
 * Fallback texts of the contact-me screen, its alerts and its terms. As const vals they are copied
 * into every place that uses them, so code that uses them must be rebuilt after a change.
 */
package contactme.defaults

/** The contact-me screen's texts when the event's config gives none. */
object ContactMeDefaults {
    const val VIEW_TITLE = "Contact Me"
    const val SUBMIT_BUTTON_TEXT = "Submit"
    const val MORE_DETAILS_HEADER = "Tell us more"
    const val MORE_DETAILS_HINT_TEXT = "Add any details you would like to share (optional)"
    const val MORE_DETAILS_SUCCESS_INDICATOR = "Your request was sent."
    /**
     * Same text as VIEW_TITLE but a separate constant, so changing one leaves the other as it is.
     */
    const val DETAILS_DISPLAY_BUTTON_TEXT = "Contact Me"
    const val DETAILS_DISPLAY_SUBMITTED_TEXT = "Request sent"
    const val ERROR_ALERT_TITLE = "Something went wrong"
    const val ERROR_ALERT_MESSAGE = "Your request could not be sent. Please try again."
    /**
     * The no-connection title and message are kept apart from the general error pair above.
     */
    const val NO_INTERNET_ALERT_TITLE = "No connection"
    const val NO_INTERNET_ALERT_MESSAGE = "Connect to the internet to send your request."
    const val ALERT_BUTTON = "OK"
    /**
     * Title and message of the discard prompt. Its two buttons are CANCEL_ALERT_BUTTON_CANCEL and
     * CANCEL_ALERT_BUTTON_DELETE_DRAFT.
     */
    const val CANCEL_ALERT_TITLE = "Discard request?"
    const val CANCEL_ALERT_MESSAGE = "What you have written will be lost."
    const val CANCEL_ALERT_BUTTON_CANCEL = "Keep editing"
    const val CANCEL_ALERT_BUTTON_DELETE_DRAFT = "Discard"
    const val TERMS_OF_SERVICE = "By submitting, you agree that the exhibitor may contact you."
    const val TERMS_LINK_BUTTON_TEXT = "Terms and conditions"

    /** No terms page unless the event's config names one. */
    const val TERMS_OF_SERVICE_URL = ""
}
