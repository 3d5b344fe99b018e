/*
 * Shows a contact-me button in a content section and starts a contact request for the item's data
 * object. The label switches to a submitted text when the stored request set contains this item's
 * key, and a click either sends the request or first asks the user to log in. Sending posts a
 * navigation event to the registered contact feature.
 */
package app.contact

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.api.AccountManager
import app.contactme.R
import app.details.DetailsParams
import navigation.ActionClick
import app.section.ContentItem
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.ResourceUtils
import com.selbero.azimov.view.AzimovTextView
import contactme.ContactMeStrings
import util.EventBusUtil
import util.UiThread

/**
 * Contact Me item
 */
class ContactRequestItem(sectionInfo: Cursor, view: DetailsParams, dataObject: DataObject): ContentItem(sectionInfo, view, dataObject) {
    private lateinit var layout: View
    private val contactMeStrings = ContactMeStrings()
    private lateinit var textView: AzimovTextView

    override fun createView(parent: ViewGroup?): View? {
        val inflater = LayoutInflater.from(this.context)
        // createView must run before refresh or updateButton, because both use the lateinit layout
        // and textView set here.
        layout = inflater.inflate(R.layout.contact_me, parent, false)
        textView = layout.findViewById<View>(R.id.text_view) as AzimovTextView
        updateButton()

        val logo = layout.findViewById<View>(R.id.image) as ImageView

        // The logo is shown only when the params exist and hold a "thumb-android" entry.
        params?.let { p ->
            p.optString("thumb-android")?.let {
                logo.setImageDrawable(ResourceUtils.getDrawableByName(it, true))
                logo.visibility = View.VISIBLE
            }
        }

        return layout
    }

    override fun refresh() {
        updateButton()
        super.refresh()
    }

    /**
     * A request counts as submitted when the stored set holds the table joined directly to the
     * server id; table "posts" with server id "42" gives the key "posts42". A missing set yields
     * false.
     */
    private fun hasSubmitted(): Boolean {
        val prefHelper: PreferenceHelper = PreferenceHelper()
        val pref = prefHelper.getPreferences()

        val contactRequestTokens: Set<String>? = pref.getStringSet(KEY_CONTACT_REQUESTS, null)

        return (contactRequestTokens?.let {
            it.contains(dataObject.getTable() + dataObject.getServerId())
        } ?: false)
    }

    /**
     * A logged-in user sends at once; otherwise the login flow is started on the UI thread.
     */
    private fun onClicked(v: View) {
        val accountManager = AccountManager.getInstance()
        if (accountManager.isLoggedIn()) {
            sendRequest()
        } else {
            UiThread.runOnUi {
                requestLoginAndSend()
            }
        }
    }

    private fun requestLoginAndSend() {
        val accountManager = AccountManager.getInstance()
        accountManager.login(activity) {
            result -> onLoginResult(result)
        }
    }


    /**
     * Only an explicit true result sends the request; false or null leave it unsent.
     */
    private fun onLoginResult(result: Boolean?) {
        if(result == true) {
            sendRequest()
        }
    }

    private fun updateButton() {
        if (hasSubmitted()) {
            // Params values override the default texts, but when params is null the label is set
            // to null.
            textView.text = params?.optString(KEY_SUBMITTED_BUTTON_TEXT, contactMeStrings.submittedText)
        } else {
            textView.text = params?.optString(KEY_BUTTON_TEXT, contactMeStrings.displayButtonText)
        }

        // set on click listener
        layout.setOnClickListener { view -> onClicked(view) }
    }

    private fun sendRequest() {

        // build the event and post it on the event bus
        val event = ActionClick(ServiceLocator.getInstance().getFeature(ContactFeature::class.java).path).apply {
            setServerId(dataObject.getServerId())
            setTitle(contactMeStrings.viewTitle)
            setTable(dataObject.getTable())
        }
        EventBusUtil.post(event)
    }

    companion object {
        const val KEY_BUTTON_TEXT = "button_text"
        const val KEY_SUBMITTED_BUTTON_TEXT = "submitted_button_text"
        const val KEY_CONTACT_REQUESTS = "contactRequests"
    }
}
