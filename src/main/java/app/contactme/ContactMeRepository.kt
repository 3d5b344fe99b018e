package app.contactme

import app.api.AccountClient
import app.contact.ContactRequestItem
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import com.selbero.azimov.Controller

/**
 * Sends contact requests to the account server for the signed-in user and keeps which objects
 * were asked about (their table and server id, the set that [ContactRequestItem] reads).
 */
open class ContactMeRepository {

    /** Sends [message] about the object [serverId] of [table]; true once the server took it. Blocking. */
    open fun submit(serverId: String?, table: String?, message: String): Boolean {
        val token = ServiceLocator.getInstance().get(UserSession::class.java).getToken() ?: return false
        AccountClient(Controller.getContext().getString(R.string.account_server_url))
            .sendContactRequest(token, serverId, table, message)
        val preferences = PreferenceHelper().getPreferences()
        val sent = preferences.getStringSet(ContactRequestItem.KEY_CONTACT_REQUESTS, null).orEmpty()
        preferences.putStringSet(ContactRequestItem.KEY_CONTACT_REQUESTS, sent + (table + serverId))
        return true
    }
}
