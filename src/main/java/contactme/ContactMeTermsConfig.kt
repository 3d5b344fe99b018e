package contactme

import app.config.AppConfig
import contactme.defaults.ContactMeDefaults

/**
 * The terms link stays off unless config explicitly enables it.
 */
class ContactMeTermsConfig {

    /**
     * Returns true if terms and conditions link is enabled
     */
    val isTermsLinkEnabled: Boolean get() {
        return AppConfig.getBoolean(
            "CONFIG_contact_me_more_details_enable_terms_and_conditions_link_enabled",
            false
        )
    }

    /**
     * Returns the URL for terms and conditions
     */
    val termsUrl: String get() {
        // Falls back to the default URL when config provides none.
        return AppConfig.requireString(
            "CONFIG_contact_me_more_details_enable_terms_and_conditions_link_url",
            ContactMeDefaults.TERMS_OF_SERVICE_URL
        )
    }
}
