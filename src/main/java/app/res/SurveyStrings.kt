package app.res

/**
 * These are the texts for the survey screens. They cover the empty, error and logged-out states,
 * the details section and the submit button. Each value should be read where it is shown, because
 * implementations may resolve it on every call.
 */
interface SurveyStrings {

    /**
     * The localized string for the error message.
     */
    fun getEmptyViewErrorSubtitle(): String

    /**
     * The localized string for the call to action on login.
     */
    fun getEmptyViewLoginCallToAction(): String

    /**
     * The localized string for the title for a survey that has been submitted.
     *
     */
    fun getSubmitButtonSubmittedTitle(): String

    /**
     * The localized string for the title when there are no surveys.
     */
    fun getEmptyViewEmptyTitle(): String

    /**
     * The localized string for the title when the data could not be loaded.
     */
    fun getEmptyViewErrorTitle(): String

    /**
     * The localized string for the title when a user is logged out
     * and needs to log in to access the data.
     */
    fun getEmptyViewLoginTitle(): String

    /**
     * The localized string for the title for the details section.
     */
    fun getDetailsSectionTitle(): String

    /**
     * The localized string for the title for the submit button.
     */
    fun getSubmitButtonTitle(): String

    /**
     * The localized string for the subtitle when there are no surveys.
     */
    fun getEmptyViewEmptySubtitle(): String

    /**
     * The localized string for the subtitle for the details section.
     */
    fun getDetailsSectionSubtitle(): String

    /**
     * The localized string for the subtitle when a user is logged out
     * and needs to log in to access the data.
     */
    fun getEmptyViewLoginSubtitle(): String
}
