/*
 * Builds a scrollable debug screen for the beacon component and keeps it in step with beacon
 * events. onCreateView assembles the view tree in code, one section after another, and stores the
 * text views that the update methods later rewrite. onActivityCreated then fills those views once.
 * While the fragment is registered with EventBus, visit events feed a bounded in-memory log and
 * action-trigger events refresh the tracker views. Button handlers in the companion object receive
 * the fragment explicitly and use its beacon component to dispatch a synthetic trigger, clear
 * tracker state or invoke optional campaign methods by reflection.
 */
package app.beacon.debug

import navigation.ActionClick
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.beacon.BeaconComponent
import app.beacon.TriggerType
import beaconevents.BeaconTriggerEvent
import com.pritelor.core.model.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import com.selbero.azimov.Controller
import com.selbero.azimov.view.AzimovButton
import com.selbero.azimov.view.AzimovTextView
import events.ActionTriggerEvent
import events.VisitEvent
import messagebar.MessageBars
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringRes
import app.ui.BaseFragment
import util.EventBusUtil
import util.NetworkUtil
import util.SectionFactory
import util.UiThread
import visits.VisitLogEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Stack

class BeaconDebugFragment : BaseFragment() {
    /**
     * Holds visit entries in arrival order, oldest at index 0; logVisit appends and trims it, and
     * it lives only as long as this fragment instance.
     */
    private val visitLog = Stack<VisitLogEntry>()
    /**
     * Looked up when the fragment object is constructed, so the locator must already hold a
     * BeaconComponent by then; every section and handler goes through this one instance.
     */
    private val beaconController: BeaconComponent = ServiceLocator.getInstance().get(BeaconComponent::class.java)
    /**
     * Unlike the lateinit views below, this one is nullable, and logVisit writes through ?. so a
     * visit that arrives while it is null only updates visitLog.
     */
    private var logTV: TextView? = null
    /**
     * These lateinit views are assigned only by the section builders called from onCreateView; an
     * update method that runs before that throws UninitializedPropertyAccessException.
     */
    private lateinit var triggeredActionIdsTV: TextView
    private lateinit var inRangeActionIdsTV: TextView
    private lateinit var triggerTimesTV: TextView

    /**
     * Runs after onCreateView has assigned the lateinit text views, so the three updates can show
     * the tracker's current state; if onCreateView returned null for lack of an activity, these
     * calls would reach unassigned fields.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.updateTriggeredIds()
        this.updateInRangeIds()
        this.updateTriggerTimes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.enableTracking()
        // Keeps the soft keyboard hidden when the screen opens, even though the manual trigger row
        // holds focusable number fields.
        this.requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Returns null when no activity is attached, which leaves the fragment without a view.
     * Otherwise it wraps a vertical LinearLayout in a ScrollView with 8dp padding and shares one
     * MATCH_PARENT by WRAP_CONTENT params object across most sections.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = this.activity ?: return null
        val scrollView = ScrollView(context)
        val margin = UiThread.dpToPx(8)
        scrollView.setPadding(margin, margin, margin, margin)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        scrollView.addView(layout)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.addView(SectionFactory.header.createHeader(context, StringRes.beacon_debug_title).build(), layoutParams)
        val toggleBeacon = SwitchCompat(context)
        toggleBeacon.setText(StringRes.beacon_enabled)
        val beaconManager = beaconController.beaconManager
        // The switch's state is set before its listener is attached, so building the screen calls
        // neither enable() nor disable(); only later user toggles do.
        toggleBeacon.setChecked(beaconManager.isEnabled())
        toggleBeacon.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                beaconManager.enable()
            } else {
                beaconManager.disable()
            }
        }
        toggleBeacon.setPadding(0, margin, 0, margin)
        layout.addView(toggleBeacon, layoutParams)
        // The order of these calls is the on-screen order; the campaign section appears only when
        // its optional class loads.
        this.addStatusSection(layout, layoutParams)
        this.addTriggerTestSection(layout, layoutParams)
        this.addManualTriggerSection(layout, layoutParams)
        addTriggerTimesSection(layout, layoutParams)
        addTriggeredIdsSection(layout, layoutParams)
        addCampaignSection(layout, layoutParams)
        this.addInRangeSection(layout, layoutParams)
        this.addLogSection(layout, layoutParams)
        return scrollView
    }

    private fun addStatusSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        // Posts a navigation click for the beacon status route; what opens depends on whichever
        // subscriber handles ActionClick.
        this.addButton("Check Beacon Status", { EventBusUtil.post(ActionClick("/beacon_debug_status")) }, layout, layoutParams)
    }

    /**
     * Builds one horizontal row: major label, major field, minor label, minor field, fire button.
     * Both fields have width 0 and weight 1, so they split the leftover width equally; each starts
     * at "0" and accepts digits only.
     */
    private fun addManualTriggerSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        layout.addView(SectionFactory.header.createHeader(activity, StringRes.manual_trigger_header).build(), layoutParams)
        val horizontalLayout = LinearLayout(activity)
        horizontalLayout.orientation = LinearLayout.HORIZONTAL
        layout.addView(horizontalLayout, layoutParams)
        val majorIdLabel = TextView(activity)
        majorIdLabel.setText(StringRes.major_id_label)
        horizontalLayout.addView(majorIdLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val majorIdEdit = EditText(activity)
        majorIdEdit.setText("0")
        majorIdEdit.inputType = InputType.TYPE_CLASS_NUMBER
        horizontalLayout.addView(majorIdEdit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val minorIdLabel = TextView(activity)
        minorIdLabel.setText(StringRes.minor_id_label)
        horizontalLayout.addView(minorIdLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val minorIdEdit = EditText(activity)
        minorIdEdit.setText("0")
        minorIdEdit.inputType = InputType.TYPE_CLASS_NUMBER
        horizontalLayout.addView(minorIdEdit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val fireButton = Button(activity)
        fireButton.setText(StringRes.fire_trigger)
        fireButton.setOnClickListener { view: View -> this.ignoreClick(view) }
        horizontalLayout.addView(fireButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    // The manual trigger button has no action.
    private fun ignoreClick(view: View) {}

    /**
     * Adds the campaign header and its three buttons only when the optional service delegate class
     * can be loaded; otherwise the section is left out and no campaign button exists.
     */
    private fun addCampaignSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        // Aruba support is optional, so detect it at runtime.
        val isArubaAvailable: Boolean = try {
            Class.forName("com.pritelor.arubabeacons.ArubaBeaconServiceDelegate")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
        if (isArubaAvailable) {
            layout.addView(SectionFactory.header.createHeader(activity, StringRes.campaigns_header).build(),layoutParams)
            addButtonByResId(StringRes.start_campaign_monitoring, { view: View -> onStartCampaignClick(this, view) }, layout, layoutParams)
            addButtonByResId(StringRes.stop_campaign_monitoring, { view: View -> onStopCampaignClick(this, view) }, layout, layoutParams)
            addButtonByResId(StringRes.reset_all_campaigns, { view: View -> onResetCampaignsClick(this, view) }, layout, layoutParams)
        }
    }

    private fun addTriggerTestSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        layout.addView(SectionFactory.header.createHeader(activity, StringRes.test_trigger_header).build(), layoutParams)
        // With attachToRoot true, inflate returns the root it attached to, which is layout itself,
        // so the findViewById calls below search everything built so far, not just the inflated
        // part.
        val view = LayoutInflater.from(Controller.getContext()).inflate(LayoutRes.beacon_test_trigger, layout, true)
        val rgTriggerGroup = view.findViewById<RadioGroup>(ResourceIds.rg_trigger_group)
        val btnSendTestTrigger = view.findViewById<Button>(ResourceIds.btn_send_test_trigger)
        val tvBeaconMajorId = view.findViewById<TextView>(ResourceIds.tv_beacon_major_id)
        // The radio group and major-id view are read only at click time, so the trigger that is
        // sent reflects the selection at the moment of the press.
        btnSendTestTrigger.setOnClickListener { sendTestBeaconTrigger(rgTriggerGroup, tvBeaconMajorId, this, it) }
    }

    /**
     * Assigns triggerTimesTV, which updateTriggerTimes requires; its reset button clears the
     * tracker's triggered state and redraws only this view.
     */
    private fun addTriggerTimesSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        layout.addView(SectionFactory.header.createHeader(activity, StringRes.trigger_times_header).build(), layoutParams)
        triggerTimesTV = AzimovTextView(activity)
        layout.addView(triggerTimesTV, layoutParams)

        val resetButton = AzimovButton(activity)
        resetButton.setText(StringRes.reset_trigger_times)
        resetButton.setOnClickListener { view: View -> onResetTriggerTimesClick(this, view) }
        layout.addView(resetButton, layoutParams)
    }

    /**
     * Assigns triggeredActionIdsTV; its reset button uses the same clearTriggered call but redraws
     * only this view, so the trigger-times text changes on the next refresh.
     */
    private fun addTriggeredIdsSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        layout.addView(SectionFactory.header.createHeader(activity, StringRes.triggered_header).build(), layoutParams)
        triggeredActionIdsTV = AzimovTextView(activity)
        layout.addView(triggeredActionIdsTV, layoutParams)

        val resetButton = AzimovButton(activity)
        resetButton.setText(StringRes.reset)
        resetButton.setOnClickListener { view: View -> onResetTriggeredClick(this, view) }
        layout.addView(resetButton, layoutParams)
    }

    /**
     * Assigns inRangeActionIdsTV; its button clears the tracker's in-range state and redraws this
     * view.
     */
    private fun addInRangeSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        layout.addView(SectionFactory.header.createHeader(activity, StringRes.in_range_header).build(),layoutParams)
        inRangeActionIdsTV = AzimovTextView(activity)
        layout.addView(inRangeActionIdsTV, layoutParams)

        val clearButton = AzimovButton(activity)
        clearButton.setText(StringRes.reset)
        clearButton.setOnClickListener { view: View -> onClearTriggeredClick(this, view) }
        layout.addView(clearButton, layoutParams)
    }

    private fun addLogSection(layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        layout.addView(SectionFactory.header.createHeader(activity, StringRes.visit_log_header).build(),layoutParams)
        logTV = AzimovTextView(activity)
        // The log view gets a fixed 300dp height, whatever the length of the log.
        val textViewParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiThread.dpToPx(300))
        layout.addView(logTV, textViewParams)

        val clearButton = AzimovButton(activity)
        clearButton.setText(StringRes.clear_log)
        clearButton.setOnClickListener { view: View -> onClearLogClick(this, view) }
        layout.addView(clearButton, layoutParams)
    }

    /**
     * getString needs the fragment attached to a context; the resolved text then goes to
     * addButton.
     */
    private fun addButtonByResId(textResId: Int, listener: View.OnClickListener, layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        this.addButton(getString(textResId), listener, layout, layoutParams)
    }

    private fun addButton(text: String, listener: View.OnClickListener, layout: LinearLayout, layoutParams: LinearLayout.LayoutParams) {
        val cta = AzimovButton(activity)
        cta.text = text
        cta.setOnClickListener(listener)
        layout.addView(cta, layoutParams)
    }

    /**
     * Writes each in-range action as its id, a pipe and its name(), separated by " – ", so actions
     * with ids 4 and 9 read "4|<name> – 9|<name>"; an empty list leaves the view blank.
     */
    private fun updateInRangeIds() {
        val inRangeBeaconList = this.beaconController.getTriggerTracker().getInRangeActions()
        val sb = StringBuilder()
        for (ips in inRangeBeaconList) {
            if (sb.length > 0) {
                sb.append(" – ")
            }
            sb.append(ips.getId())
            sb.append("|")
            sb.append(ips.name())
        }
        this.inRangeActionIdsTV.text = sb.toString()
    }

    private fun updateTriggerTimes() {
        // Only the map's values are shown here, read as epoch milliseconds; updateTriggeredIds
        // shows the keys of the same map.
        val triggerTimes = this.beaconController.getTriggerTracker().getTriggerTimes().values
        val sb = StringBuilder()
        // Shows day of month, a dot, then 24-hour time; Locale.US keeps ASCII digits whatever the
        // device locale, and month and year are not shown.
        val formatter = SimpleDateFormat("dd.HH:mm:ss", Locale.US)
        for (time in triggerTimes) {
            val date = Date(time)
            if (sb.length > 0) {
                sb.append(" – ")
            }
            sb.append(formatter.format(date))
        }
        triggerTimesTV.text = sb.toString()
    }

    private fun updateTriggeredIds() {
        // TextUtils.join calls toString on each key; an empty map yields an empty string.
        val triggeredIds = this.beaconController.getTriggerTracker().getTriggerTimes()
        this.triggeredActionIdsTV.text = TextUtils.join(" – ", triggeredIds.keys)
    }

    /**
     * Loads the campaign utility class by name and invokes the named public no-argument method
     * with a null receiver, which works only for a static method. When requiresNetwork is true and
     * the device is offline, nothing is invoked. The message, such as "resetAllCampaigns success",
     * reaches a message bar only if one exists for the activity.
     */
    private fun runCampaignAction(methodName: String, requiresNetwork: Boolean) {
        var message: String
        if (!requiresNetwork || NetworkUtil.isOnline()) {
            try {
                val clazz = Class.forName("com.pritelor.arubabeacons.ArubaUtil")
                val kopiMethod = clazz.getMethod(methodName)
                kopiMethod.invoke(null)
                message = methodName + " success"
            } catch (e: Exception) {
                // Any reflection failure ends here, including an exception thrown inside the
                // invoked method, which arrives wrapped; a null message becomes empty text.
                message = e.message ?: ""
            }
        } else {
            message = "Internet connection required"
        }
        val messageBarView = MessageBars.of(activity)
        if (messageBarView != null) {
            val messageBar = messageBarView.text(message)
            messageBar?.show()
        }
    }

    @Subscribe
    fun logVisit(ottoVisit: VisitEvent) {
        visitLog.add(ottoVisit.entry)
        // Trimming starts only once the stack exceeds 20: the 21st entry removes the ten oldest,
        // leaving 11, so the log holds between 11 and 20 entries from then on.
        if (visitLog.size > 20) {
            // Drop the ten oldest entries
            repeat(10) {
                visitLog.removeAt(0)
            }
        }
        var log = ""
        // Entries are read oldest first and each is prepended, so the newest appears at the top,
        // with a blank line between entries.
        for (entry in visitLog) {
            log = "$entry\n\n$log"
        }

        logTV?.text = log
    }

    @Subscribe
    fun onActionTrigger(beaconTrigger: ActionTriggerEvent) {
        this.updateTriggeredIds()
        this.updateInRangeIds()
        this.updateTriggerTimes()
    }

    companion object {
        /**
         * The three campaign handlers ignore the clicked view, differ only in the method name, and
         * all require a network connection.
         */
        private fun onStartCampaignClick(fragment: BeaconDebugFragment, view: View) {
            fragment.runCampaignAction("startCampaignMonitoring", true)
        }

        private fun onStopCampaignClick(fragment: BeaconDebugFragment, view: View) {
            fragment.runCampaignAction("stopCampaignMonitoring", true)
        }

        private fun onResetCampaignsClick(fragment: BeaconDebugFragment, view: View) {
            fragment.runCampaignAction("resetAllCampaigns", true)
        }

        /**
         * Builds a synthetic trigger from the radio selection. Arrival and dwell map to their
         * buttons, and any other id, including -1 when nothing is checked, gives a departure.
         * Major comes from the inflated text view, minor is null and the tag is fixed; only the
         * dwell event has a nonzero fifth argument. The event then goes through the component's
         * config dispatcher.
         */
        private fun sendTestBeaconTrigger(rgTriggerGroup: RadioGroup, tvBeaconMajorId: TextView, fragment: BeaconDebugFragment, view: View) {
            val checkedId = rgTriggerGroup.checkedRadioButtonId
            val uuid = "beacon_test_ua_tag"
            val major = tvBeaconMajorId.text.toString()
            val minor: String? = null
            val triggerEvent = when (checkedId) {
                ResourceIds.rb_arrival -> BeaconTriggerEvent(major, TriggerType.ARRIVAL, minor, System.currentTimeMillis(), 0, uuid)
                ResourceIds.rb_dwell -> BeaconTriggerEvent(major, TriggerType.DWELL, minor, System.currentTimeMillis(), 135230, uuid)
                else -> BeaconTriggerEvent(major, TriggerType.DEPARTURE, minor, System.currentTimeMillis(), 0, uuid)
            }

            fragment.beaconController.config.dispatch(triggerEvent)
        }

        private fun onClearTriggeredClick(fragment: BeaconDebugFragment, view: View) {
            // After resetInRange the view is rebuilt from the tracker's in-range list.
            fragment.beaconController.getTriggerTracker().resetInRange()
            fragment.updateInRangeIds()
        }

        private fun onClearLogClick(fragment: BeaconDebugFragment, view: View) {
            // The !! relies on logTV having been set in onCreateView before this button existed.
            // visitLog keeps its entries, and logVisit rebuilds the text from them on the next
            // visit.
            fragment.logTV!!.text = ""
        }

        private fun onResetTriggerTimesClick(fragment: BeaconDebugFragment, view: View) {
            fragment.beaconController.getTriggerTracker().clearTriggered()
            fragment.updateTriggerTimes()
        }

        private fun onResetTriggeredClick(fragment: BeaconDebugFragment, view: View) {
            fragment.beaconController.getTriggerTracker().clearTriggered()
            fragment.updateTriggeredIds()
        }
    }
}
