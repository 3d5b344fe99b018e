/*
 * Registers the contact feature under the "/contact_request" path and creates a new
 * ContactMeFragment each time one is requested, hosted in the default container.
 */
package app.contact

import androidx.fragment.app.Fragment
import app.container.ContainerType
import app.container.ContainerTypes
import app.contactme.ContactMeConfig
import com.pritelor.core.model.ServiceLocator

/**
 * Contact Me plugin feature
 */
class ContactRequestPlugin(private val product: ServiceLocator): ContactFeature {
    /**
     * Get path
     */
    override val path: String
        get() = "/contact_request"

    /**
     * Get fragment
     */
    override fun createFragment(): Fragment = ContactMeFragment()

    /**
     * Navigating to this feature triggers no extra work.
     */
    override fun onNavigation() {
    }

    /**
     * Container type
     */
    override fun containerType(): ContainerType = ContainerTypes.DEFAULT

    // Product configurations
    private val featureConfig: ContactMeConfig by lazy {
        // The config is read from the injected service locator on first access only.
        product.getConfig(ContactMeConfig::class.java)
    }

}
