/*
 * Builds a settings screen entirely in code: a vertical LinearLayout inside a ScrollView holding
 * section headers, toggle rows, two single-choice text rows and a logout button, each added only
 * when its config or feature check passes. onCreate fetches shared services from the service
 * locator and builds the permission helpers. onCreateView creates only the views that pass their
 * checks, and onViewCreated fills them through RowBuilder, with every setup method skipping a row
 * left null. Row listeners write choices to preferences, the account, the user session or service
 * settings. Permission-gated toggles are settled again in onRequestPermissionsResult, and the
 * static availability checks also back isAnySyncFeatureEnabled for callers outside the screen.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.api.AccountManager;
import app.api.FeatureFlags;
import app.api.SyncPreferences;
import app.api.SyncUtils;
import app.attendee.AttendeeOptIn;
import app.beacon.BeaconComponent;
import events.EventBus;
import app.config.AppConfig;
import app.config.ConfigKeys;
import ui.DialogFactory;
import app.discover.DiscoverIntent;
import app.message.Messages;
import app.permission.PermissionGate;
import app.rationale.PermissionStep;
import app.res2.Attrs;
import app.res2.Drawables;
import app.res2.StringRes;
import app.res2.TextStyles;
import app.screenview.ScreenViewTracker;
import app.screenview.SettingsScreen;
import com.pritelor.core.user.UserSession;
import app.sync.SyncCallback;
import app.util.SessionClearer;
import app.util.UiUtils;

import com.pritelor.core.model.ServiceLocator;
import com.pritelor.core.user.UserRepository;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ViewStyles;
import com.selbero.azimov.view.AzimovButton;
import com.selbero.azimov.view.AzimovTextView;
import com.selbero.azimov.view.SectionHeader;
import com.selbero.azimov.view.TextRow;
import com.selbero.azimov.view.ToggleRow;

public class SyncSettingsFragment extends BaseViewFragment {

    /**
     * Set once in onCreate from the service locator, before any view exists, so every setup method
     * and listener below can use them without a null check.
     */
    private UserSession userSession;
    private DiscoverIntent attendeeSettings;
    private BeaconComponent syncManager;

    /**
     * Each view field stays null unless onCreateView created it. The setup methods return early on
     * null, so onViewCreated can call all of them whatever subset of rows is on screen.
     */
    private ToggleRow attendeeOptInRow;
    private ToggleRow attendeeListRow;
    private ToggleRow attendeeSyncRow;
    private ToggleRow liveTagRow;
    private ToggleRow sessionsRow;
    private ToggleRow sharingRow;
    private ToggleRow contactSyncRow;
    private ToggleRow networkRow;
    private TextRow inPersonOption;
    private TextRow atHomeOption;
    private Button actionButton;

    /**
     * Built in onCreate. The contact sync row depends on attendeeListPermissions and
     * locationPermission together, and the network row depends on networkPermissions and
     * cameraPermission together; each toggle handler and each permission result checks the pair.
     */
    private PermissionGate attendeeListPermissions;
    private PermissionGate networkPermissions;
    private PermissionStep locationPermission;
    private PermissionStep cameraPermission;

    private void setupAttendeeOptInRow() {
        ToggleRow row = attendeeOptInRow;
        if (row == null) {
            return;
        }

        // The opt-in toggle shows the account's opt-in.
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
        // setChecked runs inside build() before this builder's listener is attached, so setting
        // the initial state does not call onAttendeeOptInChanged.
        new RowBuilder(row)
                .withTitle(ConfigKeys.attendeeOptInTitle())
                .withSubtitle(ConfigKeys.attendeeOptInSubtitle())
                .withChecked(isLoggedIn && AccountManager.getInstance().isOptedIn())
                .withCheckedListener((b, c) -> onAttendeeOptInChanged(b, c))
                .build();
    }

    /**
     * Turns one stored flag into two exclusive checked states. A missing preference falls back to
     * FALSE, giving in person checked and at home unchecked. Both click handlers call this again
     * after writing the flag, so the pair is redrawn after each choice.
     */
    private void setupHybridOptions() {
        if (inPersonOption == null || atHomeOption == null) {
            return;
        }
        boolean pref = (Boolean) SyncPreferences.getValue("pref_hybrid_at_home", Boolean.FALSE);
        boolean inPerson = !pref;
        boolean atHome = pref;

        new RowBuilder(inPersonOption)
                .withTitle(ConfigKeys.inPersonTitle())
                .withChecked(inPerson)
                .withClickListener(v -> onInPersonSelected(v))
                .buildPlain();

        new RowBuilder(atHomeOption)
                .withTitle(ConfigKeys.atHomeTitle())
                .withChecked(atHome)
                .withClickListener(v -> onAtHomeSelected(v))
                .buildPlain();
    }

    private void setupContactSyncRow() {
        if (contactSyncRow == null) {
            return;
        }
        // Shown as on only when both permissions are granted and syncManager's delegate reports
        // enabled. With either permission missing, the row opens unchecked even if the delegate is
        // enabled.
        boolean enabled = attendeeListPermissions.isGranted() && locationPermission.isGranted()
                && syncManager.getDelegate().isEnabled();

        new RowBuilder(contactSyncRow)
                .withTitle(ConfigKeys.contactSyncTitle())
                .withSubtitle(ConfigKeys.contactSyncSubtitle())
                .withChecked(enabled)
                .withCheckedListener((b, c) -> onContactSyncToggled(b, c))
                .build();
    }

    private void setupAttendeeListRow() {
        if (attendeeListRow == null) {
            return;
        }

        // Kept in a local so the click lambda gets the same title; onAttendeeListRowClicked uses
        // it as the dialog title when the row ends up checked.
        String title = ConfigKeys.attendeeListTitle();

        RowBuilder builder = new RowBuilder(attendeeListRow)
                .withTitle(title)
                .withSubtitle(ConfigKeys.attendeeListSubtitle());

        // While logged out the row is disabled, left unchecked and given no click listener. Because
        // build() applies unset values, any earlier listener is cleared.
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            builder.withEnabled(false);
        } else {
            // The logged-in branch is the only one that sets a checked state or a click handler,
            // so the stored opt-in is shown only for a logged-in account.
            builder.withChecked(SyncUtils.isAttendeeListOptIn())
                    .withClickListener(v -> onAttendeeListRowClicked(title, v));
        }
        builder.build();
    }

    private void setupAttendeeSyncRow() {
        if (attendeeSyncRow == null) {
            return;
        }
        String title = ConfigKeys.attendeeSyncTitle();

        RowBuilder builder = new RowBuilder(attendeeSyncRow)
                .withTitle(title)
                .withSubtitle(ConfigKeys.attendeeSyncSubtitle());

        // Same logged-out handling as setupAttendeeListRow: the row is disabled and left
        // unchecked, and build() clears any click listener from an earlier call, such as one made
        // through refreshAttendeeRows.
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            builder.withEnabled(false);
        } else {
            builder.withChecked(SyncUtils.isAttendeeSyncOptIn(getContext()))
                    .withClickListener(v -> onAttendeeSyncRowClicked(title, v));
        }
        builder.build();
    }

    private void setupNetworkRow() {
        if (networkRow == null) {
            return;
        }

        // Same rule as the contact sync row, using the other permission pair and attendeeSettings'
        // settings in place of the beacon delegate.
        boolean enabled = networkPermissions.isGranted() && cameraPermission.isGranted()
                && attendeeSettings.getSettings().isEnabled();

        new RowBuilder(networkRow)
                .withTitle(ConfigKeys.networkTitle())
                .withSubtitle(ConfigKeys.networkSubtitle())
                .withChecked(enabled)
                .withCheckedListener((b, c) -> onNetworkToggled(b, c))
                .build();
    }

    private void setupActionButton() {
        Button button = actionButton;
        if (button == null) {
            return;
        }

        // Runs from onViewCreated, after onCreateView has added the button to the LinearLayout, so
        // getLayoutParams returns the LinearLayout.LayoutParams this cast expects.
        ViewStyles.setBackground(button, ContextCompat.getDrawable(requireActivity(), Drawables.buttonBackground));
        int sp8 = UiUtils.dpToPx(8);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        // Changes the existing params object in place. The one-shot layout listener set in
        // onCreateView writes the same 8 dp left, top and right margins again after the first
        // layout pass.
        lp.setMargins(sp8, sp8, sp8, 0);

        button.setText(StringRes.optOutTitle);

        // Resolved from a theme attribute; when the lookup yields null, the button keeps its
        // default text color.
        Integer color = ResourceUtils.ColorLookup.of(getContext()).attr(Attrs.buttonTextColor).get();
        if (color != null) {
            button.setTextColor(color);
        }

        // The click only opens the confirmation dialog; logout happens in onOptOutConfirmed.
        button.setOnClickListener(v -> showOptOutDialog(v));
    }

    private void setupLiveTagRow() {
        ToggleRow row = liveTagRow;

        if (row == null) {
            return;
        }

        new RowBuilder(row)
                .withTitle(ConfigKeys.liveTitle())
                .withSubtitle(ConfigKeys.liveSubtitle())
                .withChecked(ServiceLocator.getInstance().get(DiscoverIntent.class).getSettings().isOn())
                .withCheckedListener((b, c) -> onLiveToggled(b, c))
                .build();
    }

    /**
     * Collects a row's title, subtitle, checked and enabled state and both listeners, then writes
     * them all in one call. Unset values keep their defaults: null text, unchecked, enabled and no
     * listeners. Build and buildPlain therefore overwrite everything the row held before,
     * including earlier listeners. A builder made with the ToggleRow constructor must call build,
     * and one made with the TextRow constructor must call buildPlain, because the other row field
     * stays null.
     */
    private static class RowBuilder {
        private String title = null;
        private String subtitle = null;
        private boolean checked = false;
        private boolean enabled = true;
        private CompoundButton.OnCheckedChangeListener checkedListener = null;
        private View.OnClickListener clickListener = null;
        private ToggleRow row;
        private TextRow textRow;

        RowBuilder(ToggleRow row) {
            this.row = row;
        }

        RowBuilder(TextRow row) {
            this.textRow = row;
        }

        public RowBuilder withChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public RowBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RowBuilder withCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            this.checkedListener = listener;
            return this;
        }

        public RowBuilder withClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public RowBuilder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public RowBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The checked state is written before the new listener is attached. A listener left by an
         * earlier build is still in place when setChecked runs, so it may fire for that change.
         */
        public void build() {
            row.setTitle(title);
            row.setSubtitle(subtitle);
            row.setEnabled(enabled);
            row.setChecked(checked);
            row.setOnCheckedChangeListener(checkedListener);
            row.setOnClickListener(clickListener);
        }

        /**
         * Sets no enabled state, so withEnabled has no effect on a TextRow.
         */
        public void buildPlain() {
            textRow.setTitle(title);
            textRow.setSubtitle(subtitle);
            textRow.setChecked(checked);
            textRow.setOnCheckedChangeListener(checkedListener);
            textRow.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each service is looked up once per fragment instance. Several static checks below do
        // their own locator lookups because they have no instance.
        ServiceLocator locator = ServiceLocator.getInstance();

        userSession = locator.get(UserSession.class);
        attendeeSettings = locator.get(DiscoverIntent.class);
        syncManager = locator.get(BeaconComponent.class);

        // The four request codes 1010, 1011, 1212 and 1213 differ, so each helper can tell its own
        // result apart in onRequestPermissionsResult. The gates take a title and message for the
        // request and another pair for the denied case; the steps take a single message.
        attendeeListPermissions = new PermissionGate(
                1010, Manifest.permission.BLUETOOTH_SCAN,
                getString(StringRes.attendeeListPermTitle),
                getString(StringRes.attendeeListPermMessage),
                getString(StringRes.attendeeListPermDeniedTitle),
                getString(StringRes.attendeeListPermDeniedMessage)
        );

        networkPermissions = new PermissionGate(
                1011, Manifest.permission.POST_NOTIFICATIONS,
                getString(StringRes.networkPermTitle),
                getString(StringRes.networkPermMessage),
                getString(StringRes.networkPermDeniedTitle),
                getString(StringRes.networkPermDeniedMessage)
        );
        locationPermission = new PermissionStep(1212, Manifest.permission.ACCESS_FINE_LOCATION, getString(StringRes.locationPermMessage));
        cameraPermission = new PermissionStep(1213, Manifest.permission.ACCESS_BACKGROUND_LOCATION, getString(StringRes.cameraPermMessage));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Builds the tree in code; inflater, container and savedInstanceState are unused. The
        // order of addView calls is the order on screen.
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rootLayout);
        // This one params object is shared by every section header, and relativeParams by every
        // row and the terms text. Sharing works only while nothing changes them after they are
        // added.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reused for each header; only the headers whose condition holds are created.
        SectionHeader section;

        // Tests the same three checks that gate the rows added under it, so the header appears
        // only when at least one of those rows does.
        if (shouldShowTopSection()) {
            section = new SectionHeader(getActivity());
            section.setTitle(ConfigKeys.sectionTitle());
            section.setSubtitle(ConfigKeys.sectionSubtitle());
            rootLayout.addView(section, linearParams);
        }

        if (isAttendeeListAvailable()) {
            attendeeOptInRow = new ToggleRow(getActivity());
            rootLayout.addView(attendeeOptInRow, relativeParams);
        }

        if (isLocationAvailable(getContext())) {
            attendeeListRow = new ToggleRow(getActivity());
            rootLayout.addView(attendeeListRow, relativeParams);
        }

        if (isCameraAvailable(getContext())) {
            attendeeSyncRow = new ToggleRow(getActivity());
            rootLayout.addView(attendeeSyncRow, relativeParams);
        }

        if (shouldShowSyncSection()) {
            section = new SectionHeader(getActivity());
            section.setTitle(ConfigKeys.syncSectionTitle());
            section.setSubtitle(ConfigKeys.syncSectionSubtitle());
            rootLayout.addView(section, linearParams);
        }

        if (isLiveAvailable()) {
            liveTagRow = new ToggleRow(getActivity());
            rootLayout.addView(liveTagRow, relativeParams);
        }

        if (isContactSyncAvailable()) {
            contactSyncRow = new ToggleRow(getActivity());
            rootLayout.addView(contactSyncRow, relativeParams);
        }

        if (isHybridAvailable()) {
            networkRow = new ToggleRow(getActivity());
            rootLayout.addView(networkRow, relativeParams);
        }

        if (shouldShowSponsorSection()) {
            section = new SectionHeader(getActivity());
            section.setTitle(ConfigKeys.sponsorSectionTitle());
            rootLayout.addView(section, linearParams);
        }

        if (isSessionsEnabled()) {
            sessionsRow = new ToggleRow(getActivity());
            rootLayout.addView(sessionsRow, relativeParams);
        }

        if (isSponsorsEnabled()) {
            sharingRow = new ToggleRow(getActivity());
            rootLayout.addView(sharingRow, relativeParams);
        }

        // The terms block is a header plus a text view indented on the left by
        // UiUtils.scalePx(17). It has no row field, so nothing in onViewCreated touches it.
        if (AppConfig.getSettingsShowTermsConditions()) {
            section = new SectionHeader(getActivity());
            section.setTitle(getString(StringRes.termsTitle));
            rootLayout.addView(section, linearParams);
            TextView textView = new AzimovTextView(getActivity());
            textView.setTextAppearance(TextStyles.aztiStyle);
            textView.setText(ConfigKeys.privacyNoticeText());
            textView.setPadding(UiUtils.scalePx(17), 0, 0, 0);
            rootLayout.addView(textView, relativeParams);
        }

        // The two choice rows are created together, so setupHybridOptions finds either both or
        // neither.
        if (isNetworkingEnabled()) {
            section = new SectionHeader(getActivity());
            section.setTitle(ConfigKeys.networkingSectionTitle());
            rootLayout.addView(section, linearParams);

            inPersonOption = new TextRow(getActivity());
            rootLayout.addView(inPersonOption, relativeParams);

            atHomeOption = new TextRow(getActivity());
            rootLayout.addView(atHomeOption, relativeParams);
        }

        // The logout button needs both the account's sync flag and the config switch.
        if (AccountManager.getInstance().isSyncEnabled() && AppConfig.isSettingsShowLogout()) {
            actionButton = new AzimovButton(getActivity());
            // The listener removes itself before doing anything else, so the margins are applied
            // on the first global layout only and not on every later pass.
            actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    actionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                    int sp8 = UiUtils.dpToPx(8);
                    lp.setMargins(sp8, sp8, sp8, 0);
                }
            });
            // The button gets fresh params because the layout listener changes margins on the
            // button's params object. Reusing the shared linearParams would push the same margins
            // onto every section header added with it.
            linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(actionButton, linearParams);
        }

        return scrollView;
    }

    /**
     * Kept in step with the conditions in onCreateView; a check added to a row there also has to
     * be added here, or the header and its rows drift apart.
     */
    private boolean shouldShowTopSection() {
        return isAttendeeListAvailable()
                || isLocationAvailable(getContext())
                || isCameraAvailable(getContext());
    }

    private boolean shouldShowSyncSection() {
        return isLiveAvailable()
                || isContactSyncAvailable()
                || isHybridAvailable();
    }

    private boolean shouldShowSponsorSection() {
        return isSessionsEnabled() || isSponsorsEnabled();
    }

    /**
     * Returns a boxed Boolean that is unboxed where it is used. The && skips the feature-flag
     * lookup when the config switch is off.
     */
    private static Boolean isAttendeeListAvailable() {
        return AppConfig.isSettingsShowAttendeeOptin()
                && FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.attendee_list);
    }

    private static boolean isSessionsEnabled() {
        return AppConfig.isSettingsShowAnalyticsOptin();
    }

    private static boolean isSponsorsEnabled() {
        return AppConfig.isSettingsShowAnalyticsTrackUserId();
    }

    /**
     * The config switch is checked first, and && short-circuits, so the locator and the service
     * config are queried only when the switch is on.
     */
    private static boolean isLiveAvailable() {
        return AppConfig.isSettingsShowPushNotifOptin()
                && ServiceLocator.getInstance().get(DiscoverIntent.class).getConfig().isAllowed();
    }

    private static boolean isContactSyncAvailable() {
        return AppConfig.isSettingsShowIbeacon()
                && ServiceLocator.getInstance().get(BeaconComponent.class).getDelegate().isAvailable();
    }

    private static Boolean isLocationAvailable(Context context) {
        return AppConfig.isSettingsShowDirectMessageOptin()
                && SyncUtils.isLocationSupported(context);
    }

    private static Boolean isCameraAvailable(Context context) {
        return AppConfig.isSettingsShowEmailOptin()
                && SyncUtils.isCameraSupported(context);
    }

    /**
     * Uses getConfig().isEnabled() on the same service that isLiveAvailable asks for isAllowed();
     * the live and network rows can appear independently.
     */
    private static boolean isHybridAvailable() {
        return AppConfig.isSettingsShowPushLocation()
                && ServiceLocator.getInstance().get(DiscoverIntent.class).getConfig().isEnabled();
    }

    private static boolean isNetworkingEnabled() {
        return AppConfig.isHybridTimeZoneSettingEnabled();
    }

    /**
     * True when any settings row or option group would be created. The terms text and the logout
     * button are not counted. Evaluation stops at the first true: when only isNetworkingEnabled
     * holds, all eight earlier checks run before it returns true.
     */
    public static boolean isAnySyncFeatureEnabled(Context context) {
        return isAttendeeListAvailable()
                || isLocationAvailable(context)
                || isCameraAvailable(context)
                || isLiveAvailable()
                || isSessionsEnabled()
                || isSponsorsEnabled()
                || isHybridAvailable()
                || isContactSyncAvailable()
                || isNetworkingEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each of the four helpers is offered the result in turn; a null return is treated as not
        // that helper's request and skipped. For each pair, if the partner permission is already
        // granted the new result decides the row. Otherwise the row takes the partner's
        // isEnabled(this). Example: the location result arrives while BLUETOOTH_SCAN is not
        // granted, so contactSyncRow is set from attendeeListPermissions.isEnabled(this).
        Boolean result = attendeeListPermissions.onRequestResult(this, requestCode, grantResults);
        if (result != null) {
            if (locationPermission.isGranted()) {
                // Passed through the beacon delegate, which reports the final state back to the
                // toggle through setChecked.
                applyCheckedState(contactSyncRow.toggle, result);
            } else {
                boolean isEnabled = locationPermission.isEnabled(this);
                contactSyncRow.setChecked(isEnabled);
            }
        }

        Boolean locationResult = locationPermission.onRequestResult(requestCode, grantResults);
        if (locationResult != null) {
            if (attendeeListPermissions.isGranted()) {
                applyCheckedState(contactSyncRow.toggle, locationResult);
            } else {
                boolean isEnabled = attendeeListPermissions.isEnabled(this);
                contactSyncRow.setChecked(isEnabled);
            }
        }

        Boolean networkResult = networkPermissions.onRequestResult(this, requestCode, grantResults);
        if (networkResult != null) {
            if (cameraPermission.isGranted()) {
                // For the network pair, the result is written to attendeeSettings' settings and
                // mirrored on the row directly, with no delegate in between.
                attendeeSettings.getSettings().setEnabled(networkResult);
                networkRow.setChecked(networkResult);
            } else {
                boolean isEnabled = cameraPermission.isEnabled(this);
                networkRow.setChecked(isEnabled);
            }
        }

        Boolean cameraResult = cameraPermission.onRequestResult(requestCode, grantResults);
        if (cameraResult != null) {
            if (networkPermissions.isGranted()) {
                attendeeSettings.getSettings().setEnabled(cameraResult);
                networkRow.setChecked(cameraResult);
            } else {
                boolean isEnabled = networkPermissions.isEnabled(this);
                networkRow.setChecked(isEnabled);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen tracks a fresh screen view.
        refreshState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has created whichever views apply. Each setup method fills
        // its own view or returns on null, and setupActionButton relies on the button already
        // sitting in the LinearLayout.
        setupAttendeeOptInRow();
        setupAttendeeListRow();
        setupAttendeeSyncRow();
        setupLiveTagRow();
        setupSessionsRow();
        setupSponsorRow();
        setupNetworkRow();
        setupContactSyncRow();
        setupHybridOptions();
        setupActionButton();
    }

    protected void refreshState() {
        // The screen view is tracked only while getBaseActivity() and getContext() are both non-null.
        if (getBaseActivity() != null && getContext() != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(new SettingsScreen(getBaseActivity()));
        }
    }

    /**
     * The callback writes the opt-out preference only when the result is non-null and true,
     * storing the inverse of i; opting in with result true writes false. A null or false result
     * leaves the preference as it was. In both cases the dialog is dismissed if it is added, the
     * given callback runs on the UI thread, and a SyncChanged event is posted.
     */
    private static SyncCallback createCallback(boolean i, DialogFragment dialog, Runnable callback) {
        return (r) -> {
            if (r != null && r) {
                SyncPreferences.putValue("Sync_user_attendee_list_opt_out", !i);
            }
            UiUtils.runOnUiThread(() -> {
                if (dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
                callback.run();
            });
            EventBus.post(new AccountManager.SyncChanged());
        };
    }

    public static void showSyncConfirmation(boolean optIn, Runnable callback) {
        // The dialog title follows the direction of the change. setCancelable(false) stops the
        // user from dismissing it; the callback from createCallback dismisses it.
        String title = optIn ? ConfigKeys.attendeeOptInTitle() : ConfigKeys.attendeeOptOutTitle();
        DialogFragment dialog = DialogFactory.create(title, 0);
        dialog.setCancelable(false);

        SyncCallback sc = createCallback(optIn, dialog, callback);
        AccountManager am = AccountManager.getInstance();
        // With optIn true the new callback is registered through addSyncListener; with false it is
        // passed to removeSyncListener.
        if (optIn) {
            am.addSyncListener(sc);
        } else {
            am.removeSyncListener(sc);
        }
    }

    private void applyCheckedState(CompoundButton button, boolean granted) {
        // The delegate gets the activity and the requested state, and uses button::setChecked to
        // report the state that actually applies.
        syncManager.getDelegate().apply(getActivity(), granted, button::setChecked);
    }

    private void onAttendeeListRowClicked(String title, View view) {
        ToggleRow pref = (ToggleRow) view;
        // Reads the row's checked state at click time and sends it as the new opt-in value. On a
        // null or false response, a failure message is shown and the row is set back to the
        // opposite value. The dialog is dismissed on success and on failure.
        boolean isOptIn = pref.isChecked();
        String finalTitle = isOptIn ? title : ConfigKeys.attendeeListOptInTitle();
        DialogFragment dialog = DialogFactory.create(finalTitle, 0);
        SyncUtils.getSyncClient().setAttendeeListOptIn(isOptIn, r -> UiUtils.runOnUiThread(() -> {
            if (r == null || !r) {
                Messages.get().withMessage(StringRes.syncFailedMessage).show();
                pref.setChecked(!isOptIn);
            }
            dialog.dismissAllowingStateLoss();
        }));
    }

    private void onAttendeeSyncRowClicked(String title, View view) {
        ToggleRow pref = (ToggleRow) view;
        // Same flow as onAttendeeListRowClicked, using the sync opt-in call and its own opt-in
        // title.
        boolean isOptIn = pref.isChecked();
        String finalTitle = isOptIn ? title : ConfigKeys.attendeeSyncOptInTitle();
        DialogFragment dialog = DialogFactory.create(finalTitle, 0);
        SyncUtils.getSyncClient().setAttendeeSyncOptIn(isOptIn, r -> UiUtils.runOnUiThread(() -> {
            if (r == null || !r) {
                Messages.get().withMessage(StringRes.syncFailedMessage).show();
                pref.setChecked(!isOptIn);
            }
            dialog.dismissAllowingStateLoss();
        }));
    }

    private void onDisplayToggleChanged(CompoundButton button, boolean isChecked) {
        AttendeeOptIn optIn = userSession.getAttendeeOptIn();
        if (isChecked) {
            // The sharing row's enabled state follows this toggle, matching setupSponsorRow, which
            // enables it only while the opt-in is enabled.
            optIn.enable();
        } else {
            optIn.disable();
        }
        if (sharingRow != null) {
            sharingRow.setEnabled(isChecked);
        }
    }

    private void onBroadcastToggleChanged(CompoundButton button, boolean isChecked) {
        // The enabled flag is read before the opt-out change, so the event carries the current
        // display state together with the new broadcast choice. The opted-out flag is the inverse
        // of the toggle, which setupSponsorRow reads back as !isOptedOut.
        boolean i = userSession.getAttendeeOptIn().isEnabled();
        AttendanceVisibilityEvent evt = new AttendanceVisibilityEvent(i, isChecked);
        userSession.getEventBus().subscribe(evt, r -> r);
        userSession.getAttendeeOptIn().setOptedOut(!isChecked);
        userSession.getAnalytics().track(ServiceLocator.getInstance().get(UserRepository.class).getCurrentUser());
    }

    /**
     * Rebuilds the two rows whose contents depend on login state; onAttendeeOptInChanged passes it
     * as the callback run after a sync confirmation.
     */
    private void refreshAttendeeRows() {
        setupAttendeeListRow();
        setupAttendeeSyncRow();
    }

    private void onAttendeeOptInChanged(CompoundButton button, boolean isChecked) {
        showSyncConfirmation(isChecked, () -> refreshAttendeeRows());
    }

    private void onInPersonSelected(View view) {
        // Writes the flag before calling setupHybridOptions, which reads it back, so both rows
        // show the new choice before the event is sent.
        SyncPreferences.putValue("pref_hybrid_at_home", Boolean.FALSE);
        setupHybridOptions();

        HybridSelection evt = new HybridSelection("inPerson");
        userSession.getEventBus().subscribe(evt, r -> r);
    }

    private void onAtHomeSelected(View view) {
        // Mirror of onInPersonSelected, storing TRUE and sending the "atHome" label.
        SyncPreferences.putValue("pref_hybrid_at_home", Boolean.TRUE);
        setupHybridOptions();

        HybridSelection evt = new HybridSelection("atHome");
        userSession.getEventBus().subscribe(evt, r -> r);
    }

    private void onContactSyncToggled(CompoundButton button, boolean isChecked) {
        // Turning on with both permissions granted asks the delegate, using both isEnabled
        // results. If one is missing, the row is set from that helper's isEnabled(this), with
        // location checked before the attendee list, so only one is handled per toggle. Turning
        // off goes to the delegate with false.
        if (isChecked) {
            if (locationPermission.isGranted() && attendeeListPermissions.isGranted()) {
                boolean isEnabled = locationPermission.isEnabled(this)
                        && attendeeListPermissions.isEnabled(this);
                applyCheckedState(button, isEnabled);
            } else if (!locationPermission.isGranted()) {
                boolean isEnabled = locationPermission.isEnabled(this);
                contactSyncRow.setChecked(isEnabled);
            } else if (!attendeeListPermissions.isGranted()) {
                boolean isEnabled = attendeeListPermissions.isEnabled(this);
                contactSyncRow.setChecked(isEnabled);
            }
        } else {
            applyCheckedState(button, false);
        }
    }

    private void onNetworkToggled(CompoundButton button, boolean isChecked) {
        // Same branching as onContactSyncToggled. In the granted branch, the result is written
        // straight to attendeeSettings' settings and the row keeps the state the user gave it.
        // Turning off disables the settings.
        if (isChecked) {
            if (cameraPermission.isGranted() && networkPermissions.isGranted()) {
                boolean isEnabled = cameraPermission.isEnabled(this)
                        && networkPermissions.isEnabled(this);
                attendeeSettings.getSettings()
                        .setEnabled(isEnabled);
            } else if (!cameraPermission.isGranted()) {
                boolean isEnabled = cameraPermission.isEnabled(this);
                networkRow.setChecked(isEnabled);
            } else if (!networkPermissions.isGranted()) {
                boolean isEnabled = networkPermissions.isEnabled(this);
                networkRow.setChecked(isEnabled);
            }
        } else {
            attendeeSettings.getSettings()
                    .setEnabled(false);
        }
    }

    /**
     * Static because it uses only the locator-fetched service, not fragment state.
     */
    private static void onLiveToggled(CompoundButton button, boolean b) {
        ServiceLocator.getInstance().get(DiscoverIntent.class)
                .getSettings()
                .setOn(b);
    }

    private void onOptOutConfirmed(DialogInterface dialog, int which) {
        // The account is logged out before the activity's session data is cleared.
        AccountManager.getInstance().logout();
        SessionClearer.clear(getActivity());
    }

    private void showOptOutDialog(View view) {
        AlertDialog optOutDialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringRes.optOutTitle)
                .setMessage(StringRes.optOutMessage)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOptOutConfirmed(dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        optOutDialog.show();
    }

    private void setupSessionsRow() {
        if (sessionsRow == null) {
            return;
        }

        new RowBuilder(sessionsRow)
                .withTitle(ConfigKeys.sessionsTitle())
                .withChecked(userSession.getAttendeeOptIn().isEnabled())
                .withCheckedListener((b, c) -> onDisplayToggleChanged(b, c))
                .build();
    }

    private void setupSponsorRow() {
        if (sharingRow == null) {
            return;
        }
        AttendeeOptIn optIn = userSession.getAttendeeOptIn();
        new RowBuilder(sharingRow)
                .withTitle(ConfigKeys.sharingTitle())
                .withChecked(!optIn.isOptedOut())
                .withEnabled(optIn.isEnabled())
                .withCheckedListener((b, c) -> onBroadcastToggleChanged(b, c))
                .build();
    }
}
