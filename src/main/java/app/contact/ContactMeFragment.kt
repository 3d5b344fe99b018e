/*
 * Collects a free-text contact request and submits it through the view model, then reflects the
 * outcome on screen. onViewCreated binds the views, fills their labels from ContactMeStrings and
 * subscribes to the terms-link and submit-button click streams. A submit checks connectivity and
 * dispatches a Submit action. The base class feeds each emitted state to renderState, which
 * toggles the loading overlay and shows either an error dialog or a success toast that finishes
 * the activity. A back press always goes through a confirmation dialog before the activity can
 * close.
 */
package app.contact

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import app.contact.action.ContactAction
import app.contact.state.ContactReducer
import app.contact.state.ContactViewState
import app.contact.viewmodel.ContactMeViewContract
import app.contact.viewmodel.ContactMeViewModel
import app.contactme.ContactMeConfig
import app.contactme.R
import navigation.ActionClick
import app.ui.AppFlags
import app.util.NetworkUtil
import app.util.UiUtils
import app.viewmodel.BaseViewModel
import com.pritelor.core.model.ServiceLocator
import com.jakewharton.rxbinding3.view.clicks
import com.selbero.azimov.view.AzimovEditText
import com.selbero.azimov.view.AzimovTextView
import contactme.ContactMeStrings
import contactme.ContactMeTermsConfig
import contract.BackHandler
import util.EventBusUtil

open class ContactMeFragment: ContactBaseFragment<ContactMeViewContract, ContactAction, ContactViewState,
        ContactReducer>(), BackHandler {

    private lateinit var textBoxHeader: AzimovTextView
    private lateinit var textBox: AzimovEditText
    private lateinit var termsOfUseText: AzimovTextView
    private lateinit var termsOfUseLink: AzimovTextView
    private lateinit var submitButton: Button
    private lateinit var loadingContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    // Configurations
    private val contactConfig: ContactMeConfig =
        ServiceLocator.getInstance().getConfig(ContactMeConfig::class.java)

    /**
     * Label texts for every view and dialog on this screen come from this object rather than from
     * layout resources.
     */
    private val strings = ContactMeStrings()
    /**
     * Decides whether the terms link is shown and supplies the URL that openTermsLink posts.
     */
    private val termsPolicy = ContactMeTermsConfig()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                    savedInstanceState: Bundle?): View
    {
        return inflater
                .inflate(R.layout.fragment_contact_me, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contactMeLayout: RelativeLayout = view.findViewById(R.id.contact_me_fragment)

        textBoxHeader = view.findViewById(R.id.text_box_header)
        textBoxHeader.text = strings.moreDetailsHeader

        textBox = view.findViewById(R.id.text_box)
        textBox.hint = strings.moreDetailsHint

        termsOfUseText = view.findViewById(R.id.terms_of_use_text)
        termsOfUseText.text = strings.termsOfService

        termsOfUseLink = view.findViewById(R.id.terms_of_use_link)

        submitButton = view.findViewById(R.id.submit_button)
        submitButton.text = strings.submitButtonText

        loadingContainer = view.findViewById(R.id.loading_container)

        // When the link is disabled the view is GONE, so it receives no touches and its click
        // subscription never fires.
        if (termsPolicy.isTermsLinkEnabled) {
            termsOfUseLink.text = strings.termsLinkButtonText
            termsOfUseLink.movementMethod = LinkMovementMethod.getInstance()
        } else {
            termsOfUseLink.visibility = View.GONE
        }

        // The emitted click value is passed on but not used by openTermsLink or submitRequest.
        termsOfUseLink.clicks()
            .subscribe {
                openTermsLink(it)
            }

        submitButton.clicks()
            .subscribe {
                submitRequest(it)
            }

    }

    /**
     * Returning true consumes the back press, so the activity finishes only if the user confirms
     * in the dialog.
     */
    override fun onBackPressed(): Boolean {
        showCancelDialog()
        return true
    }

    private fun showCancelDialog() {
        // With setCancelable(false) the dialog can be closed only through its two buttons, and
        // only the delete-draft button finishes the activity.
        AlertDialog.Builder(requireActivity())
                .setTitle(strings.cancelAlertTitle)
                .setMessage(strings.cancelAlertMessage)
                .setNegativeButton(strings.cancelButtonText) { _, _ ->
                    onNegativeClicked()
                }
                .setPositiveButton(strings.deleteDraftButtonText) { _, _ ->
                    onCancelConfirmed()
                }
                .setCancelable(false)
                .show()
    }

    private fun onNegativeClicked() {
    }

    private fun onCancelConfirmed() {
        val activity: Activity? = getActivity()
        activity?.finish()
    }

    /**
     * Navigation to the terms page goes through the event bus as an ActionClick carrying the
     * configured URL, titled with the link text.
     */
    private fun openTermsLink(any: Any) {
        // build the event and post it on the event bus
        val event = ActionClick(termsPolicy.termsUrl).apply {
            setTitle(strings.termsLinkButtonText)
        }
        EventBusUtil.post(event)
    }

    protected open fun showErrorDialog() {
        // The overlay is hidden first so it does not stay over the screen behind the dialog.
        loadingContainer.visibility = View.GONE

        AlertDialog.Builder(requireActivity())
                .setTitle(strings.errorAlertTitle)
                .setMessage(strings.errorAlertMessage)
                .setPositiveButton(strings.errorAlertButton) { _, _ ->
                    onErrorDismissed()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * Shows the toast and finishes the host activity, then records the submission in
     * AppFlags.contactSubmitted.
     */
    protected open fun showSuccessAndClose() {
        Toast.makeText(getContext(), strings.successMessage, Toast.LENGTH_LONG)
            .show()

        val activity: Activity? = getActivity()
        activity?.finish()

        // flag that a contact was submitted
        AppFlags.contactSubmitted = true
    }


    private fun submitRequest(any: Any) {
        // Offline submits never reach the view model; only the no-internet dialog appears.
        if (!NetworkUtil.isConnected()) {
            // show Network Error
            showNetworkError()
        } else {
            // Server id and table come from the fragment's action and are null when there is no
            // action; the message is the text box content at click time.
            viewModel.dispatchIntent(ContactAction.Submit(action?.getServerId(), action?.getTable(),
                    textBox.text.toString()))
        }
    }

    private fun onErrorDismissed() {
    }

    protected open fun showNetworkError() {
        loadingContainer.visibility = View.GONE
        AlertDialog.Builder(requireActivity())
                .setTitle(strings.noInternetAlertTitle)
                .setMessage(strings.noInternetAlertMessage)
                .setPositiveButton(strings.noInternetAlertButton) { _, _ ->
                    onNetworkDismissed()
                }
                .setCancelable(false)
                .show()
    }

    private fun onNetworkDismissed() {
    }

    protected open fun showLoading() {
        loadingContainer.visibility = View.VISIBLE
    }

    protected open fun hideLoading() {
        loadingContainer.visibility = View.GONE
    }

    /**
     * Open so a subclass can supply another config; it must be ready before viewModel is first
     * read, because the lazy initializer below reads the repository from it.
     */
    protected open fun getContactConfig(): ContactMeConfig {
        return this.contactConfig
    }

    // The view model is created lazily on first use
    override val viewModel: BaseViewModel<ContactAction, ContactViewState, ContactReducer>
            by lazy {
                // Built on first access, which is the state subscription in the base class
                // onStart, and then reused for the fragment's lifetime.
                ContactMeViewModel(getContactConfig().repository)
            }

    /**
     * The keyboard is hidden on every state. The two checks are independent: state drives only the
     * overlay, with ErrorState ignored, and result drives only the dialogs, with null ignored. For
     * example, LoadingState with a null result only shows the overlay, while ContentState with
     * result false hides it and opens the error dialog.
     */
    override fun renderState(viewState: ContactViewState) {
        UiUtils.hideKeyboard(this)
        // Handle Reactive states
        when (viewState.state) {
            ContactState.LoadingState -> showLoading()
            ContactState.ContentState -> hideLoading()
            else -> { } // Only run in Loading or Content State
        }
        when (viewState.result) {
            false -> showErrorDialog()
            true -> showSuccessAndClose()
            else -> { } // Only run on false or true (Success or Failure)
        }
    }
}
