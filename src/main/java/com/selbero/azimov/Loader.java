package com.selbero.azimov;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.RemoteInput;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.Subscribe;

import browser.CustomTabs;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selbero.azimov.model.AppPreferences;
import com.selbero.azimov.model.AppStorage;
import com.selbero.azimov.model.CacheManager;
import com.selbero.azimov.model.CachePrefs;
import com.selbero.azimov.model.ResourceLookup;
import com.selbero.azimov.model.StartupEntry;
import com.selbero.azimov.model.ThemeFileDownloader;

import app.config.AppConfig;
import config.InterstitialConfig;
import config.LoaderStrings;

import app.startup.AppUpgradeStrings;
import app.startup.DatabaseComponent;

import db.DatabaseProvider;

import errors.DatabaseException;
import errors.ErrorMapper;

import event.CacheCopier;
import event.ClusterGuide;
import event.Event;

import events.AppDbInitTasksCompleteEvent;
import bus.BusProvider;

import interop.RxInterop;

import app.ui.InterstitialDialogFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.GlobalScope;

import kotlin.Unit;

import lifecycle.LifecycleHelper;

import login.LoginErrorDialog;

import migration.Migrator;

import app.multievent.MultiEventModule;

import navigation.ActionClick;

import network.NetworkException;

import playservices.PlayServicesCheck;

import progress.MigrationEvent;
import progress.MigrationEvents;

import res.AnimRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import res.ThemeInitializer;

import app.routing2.RouteState;
import app.routing2.RoutingContext;

import app.routing.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import security.RootDetector;

import app.api.AccountManager;
import app.api.BackgroundExecutor;

import startup.AppInitializer;

import sync.LoginResult;
import sync.SyncTask;

import terms.TermsOfUse;

import text.StringUtils;

import toast.Toast;
import toast.Toaster;

import tracking.ActivityTracker;

import util.Logger;
import util.UiThread;

/**
 * Loader activity.
 */
public class Loader extends AppCompatActivity implements InterstitialDialogFragment.InterstitialDismissListener {

    /**
     * The intro was skipped
     */
    private boolean introSkipped = false;
    /**
     * The current dialog created
     */
    private AlertDialog dialog;
    /**
     * The root detector
     */
    RootDetector rootDetector;
    /**
     * The next step to run
     */
    protected LoadStep step = LoadStep.START;
    private long stepStarted = android.os.SystemClock.elapsedRealtime();
    /**
     * The interstitial was displayed
     */
    protected boolean interstitialDisplayed = false;
    /**
     * The interstitial dialog finished
     */
    protected boolean interstitialTimerFired = false;
    /**
     * Check if the state was saved
     */
    private boolean stateSaved = false;
    /**
     * The loader was launched
     */
    public static boolean launched;

    /**
     * Check if the activity was stopped
     */
    private boolean stopped = true;
    /**
     * There are multiple events available
     */
    private boolean multipleEvents = false;

    /**
     * The subscription for the cluster guide request
     */
    private Disposable guideSubscription;
    /**
     * The subscription for the event sync
     */
    private Disposable eventSubscription;
    /**
     * The subscription for the database download
     */
    private Disposable databaseSubscription;


    /**
     * The loading view
     */
    private View loadingView = null;
    /**
     * The progress bar
     */
    private ProgressBar progressBar = null;
    /**
     * The status text
     */
    private TextView statusText = null;

    /**
     * The loading steps
     */
    protected enum LoadStep {
        /**
         * Steps mostly follow this order, with jumps. INIT_APP goes to SHOW_INTERSTITIAL_PICTURE
         * once launched, and LOGIN can loop back through UPDATE_CLUSTER_GUIDE. SHOW_TERMS_OF_USE
         * and SHOW_MULTI_EVENT_PICKER leave the loader and continue from START on resume.
         */
        START,
        CHECK_ROOT,
        SHOW_TERMS_OF_USE,
        TERMS_OF_USE_ACCEPTED,
        RUN_PRESTARTUP_ROUTER,
        UPDATE_CLUSTER_GUIDE,
        SHOW_MULTI_EVENT_PICKER,
        LOGIN,
        INIT_APP,
        APP_INITIATED,
        LOAD_DATABASE,
        DATABASE_READY,
        CHECK_SECURITY_UPDATE,
        CHECK_GOOGLE_MAPS_AVAILABLE,
        GOOGLE_MAPS_AVAILABLE_CHECKED,
        SHOW_INTERSTITIAL_PICTURE,
        SAVE_INTERSTITIAL_SHOW_TIME,
        INTRO,
        INTRO_DONE,
        ROUTE_TO_FIRST_ACTIVITY;
    }

    /**
     * The lifecycle helper
     */
    private final LifecycleHelper lifecycleHelper = new LifecycleHelper(this);

    @Override
    public synchronized void dismiss() {
        // Shares its guard with the timer in showInterstitialOrIntro. Whichever fires first
        // advances to SAVE_INTERSTITIAL_SHOW_TIME, and the other does nothing. The flag is never
        // reset, so this happens at most once per Loader instance.
        if (!interstitialTimerFired) {
            interstitialTimerFired = true;
            interstitialDisplayed = true;
            setStep(LoadStep.SAVE_INTERSTITIAL_SHOW_TIME);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppConfig.isLockDeviceOrientation()) {
            if (UiThread.isTablet()) {
                // set landscape layout on tablets
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        // set the application theme before calling super
        ThemeInitializer themer = new ThemeInitializer(this);
        super.onCreate(savedInstanceState);
        // set the layout
        setContentView(LayoutRes.loaderLayout);
        themer.applyThemers();
        // create the root detector
        rootDetector = new RootDetector(this);

        // Views are looked up only before the first launch in the process. Afterwards progressBar
        // and statusText stay null, which updateProgress tolerates, and showLoadingView is never
        // posted.
        if (!launched) {
            // find the views
            loadingView = findViewById(ResourceIds.loadingViewId);
            progressBar = findViewById(ResourceIds.progressBarId);
            statusText = findViewById(ResourceIds.statusTextId);
            // The loading view is made visible one second after creation.
            loadingView.postDelayed(() -> showLoadingView(), 1000L);
        }
        // register the activity with the tracker
        ActivityTracker.register(this);
        BusProvider.register(this);
        AppInitializer.initialize();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
        BusProvider.unregister(this);
        // Disposing keeps pending guide, sync and migration results from reaching this destroyed
        // activity.
        if (guideSubscription != null)
            guideSubscription.dispose();
        if (eventSubscription != null)
            eventSubscription.dispose();
        if (databaseSubscription != null)
            databaseSubscription.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later steps read the launch data through getIntent, so the new intent replaces the old
        // one here.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        lifecycleHelper.resume();
        // Every resume restarts the flow at START, including the return from the terms-of-use tab,
        // the event picker and the intro activity. Each step therefore has to tolerate being run
        // again.
        setStep(LoadStep.START);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Until onResume clears it, the interstitial fragment is not shown.
        stateSaved = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the intro activity
        if (requestCode == 213) {
            // Request 213 matches startIntroActivity. 342 and 333 both end the intro, 333 without
            // marking it seen; 300 closes the loader; any other result shows the intro again.
            if (resultCode == 342) {
                setStep(LoadStep.INTRO_DONE);
            } else if (resultCode == 333) {
                // the intro was skipped
                introSkipped = true;
                setStep(LoadStep.INTRO_DONE);
            } else if (resultCode == 300) {
                finish();
            } else {
                // run the intro step again
                setStep(LoadStep.INTRO);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // try to copy cache files once
        copyCachedFiles();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        // Only the dialog held in this field is dismissed; the login error and Play services
        // dialogs are not held here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Handle the completion of the app database init tasks
     *
     * @param event the completion event
     */
    @Subscribe
    public void onAppDbInitTasksComplete(AppDbInitTasksCompleteEvent event) {
        try {
            // If starting the theme download throws, the flow jumps to DATABASE_READY. A
            // successful download sets no step.
            ThemeFileDownloader.download(result -> onThemeFilesDownloaded(result));
        } catch (Exception e) {
            Logger.w("Loader", "Error while downloading theme files from the db", e);
            setStep(LoadStep.DATABASE_READY);
        }
    }

    /**
     * Check if the current device is rooted
     *
     * @return <code>true</code> if the device is rooted
     */
    private boolean isRooted() {
        return rootDetector.check();
    }

    /**
     * Check if the root check applies to this app
     *
     * @return <code>true</code> if rooted devices get the root warning
     */
    private boolean isDeviceAllowed() {
        return AppConfig.isResourceFlagEnabled();
    }

    /**
     * Check if the interstitial is due
     *
     * @return <code>true</code> if the interstitial is due
     */
    private boolean isInterstitialDue() {
        long lastShown = AppPreferences.getInstance().getLong("PREF_interstitial_last_shown", 0L);
        // Hours to milliseconds: an interval of 24 gives 86,400,000 ms. With no stored time the
        // default 0 makes the interstitial due on the first run.
        long minimumInterval = InterstitialConfig.getIntervalHours() * 3600000L;
        return System.currentTimeMillis() - lastShown >= minimumInterval;
    }

    /**
     * Accept the app terms
     */
    private void acceptTerms() {
        ServiceLocator.getInstance().acceptTerms();
    }

    /**
     * Start the intro if needed
     */
    private void startIntroFlow() {
        // we only want to show the intro if it was not shown before
        if (shouldShowIntro()) {
            startIntroActivity();
        } else {
            setStep(LoadStep.INTRO_DONE);
        }
    }

    /**
     * Post the intro flow to the UI thread, skipping the intro if that fails
     */
    private void postIntroFlow() {
        try {
            // If posting throws, the intro is skipped and the flow goes to INTRO_DONE.
            UiThread.post(() -> startIntroFlow());
        } catch (Throwable e) {
            setStep(LoadStep.INTRO_DONE);
        }
    }

    /**
     * Check if the intro should be shown
     */
    private boolean shouldShowIntro() {
        // get all the startup screens
        List<StartupEntry> startupEntries = StartupEntry.getByKind(StartupEntry.Kind.STARTUP);
        // check if we had seen the intro screen before
        boolean hadSeen = AppPreferences.getInstance().getBoolean("PREF_had_seen_intro_screen", false);
        // The intro is shown only when startup entries exist and it has not been seen.
        return !startupEntries.isEmpty() && !hadSeen;
    }

    /**
     * Start the intro activity
     */
    protected void startIntroActivity() {
        Intent introIntent = new Intent(this, LoaderIntroActivity.class);
        startActivityForResult(introIntent, 213);
    }

    /**
     * Run the router before starting the app
     */
    private void runPrestartupRouter() {
        final Uri navigationData = getIntent().getData();
        if (navigationData != null) {
            // Held weakly because routing runs on a background executor and may outlive the
            // activity.
            final WeakReference<FragmentActivity> reference = new WeakReference<>(this);
            BackgroundExecutor.getBackground().execute(() -> resolveDeepLink(reference, navigationData));
        } else {
            setStep(LoadStep.UPDATE_CLUSTER_GUIDE);
        }
    }

    /**
     * Resolve the deep-link request
     *
     * @param activityRef the current activity reference
     * @param navigationData    the navigation data
     */
    private void resolveDeepLink(WeakReference<FragmentActivity> activityRef, Uri navigationData) {
        Map<String, Object> data = new HashMap<>();
        data.put("currentActivity", activityRef);
        ServiceLocator.getInstance().get(Router.class).routeUrl(navigationData.toString(), data, routingContext ->
                handleDeepLinkResult(activityRef, routingContext)
        );
    }

    /**
     * Handle the deep-link resolution result
     *
     * @param activityRef the activity reference
     * @param routingContext    the routing context
     */
    private Unit handleDeepLinkResult(WeakReference<FragmentActivity> activityRef, RoutingContext routingContext) {
        RouteState state = routingContext.getState();
        if (state != RouteState.Completed.INSTANCE) {
            if (state instanceof RouteState.Failed) {
                Throwable error = ((RouteState.Failed) routingContext.getState()).getError();
                // show the error response
                Activity activity = activityRef.get();
                if (activity != null) {
                    String toastMessage;
                    // Only a NetworkException as the direct cause selects the no-network text.
                    // Every other failure, including a null error, gets the generic message.
                    if (error != null && error.getCause() instanceof NetworkException) {
                        toastMessage = activity.getText(StringRes.noNetworkMessage).toString();
                    } else {
                        toastMessage = activity.getText(StringRes.genericErrorMessage).toString();
                    }
                    Toaster.getInstance()
                            .text(toastMessage)
                            .length(Toast.Length.LONG)
                            .show();
                }
            }

            // A cancelled route finishes the activity and returns without setting a step, so
            // loading stops here.
            if (state == RouteState.Cancelled.INSTANCE) {
                Activity activity = activityRef.get();
                if (activity != null)
                    activity.finish();
                return null;
            }
            // remove the navigation from the intent
            Intent intent = getIntent();
            if (intent != null) {
                intent.removeExtra("navigation");
                intent.setData(null);
            }
        } else if (routingContext.getData().containsKey("passwordlessResult")) {
            Boolean loginResult = (Boolean) routingContext.getData().get("passwordlessResult");
            if (loginResult != null && loginResult) {
                UiThread.post(() -> showWelcomeToast());
                Intent intent = getIntent();
                if (intent != null) {
                    intent.removeExtra("navigation");
                    intent.setData(Uri.parse("/first-screen"));
                }
            }
        }

        // Walks from this context up through every parent and collects distinct currentEvent
        // values by toString. Parents with events "a", "a", "b" give 2 values, so multipleEvents
        // becomes true and later selects the task-clearing launch flags.
        Set<String> currentEventsEncountered = new HashSet<>();
        while (routingContext != null) {
            Object currentEvent = routingContext.getData().get("currentEvent");
            if (currentEvent != null)
                currentEventsEncountered.add(currentEvent.toString());
            routingContext = routingContext.getParent();
        }
        multipleEvents = currentEventsEncountered.size() > 1;

        // continue loading
        setStep(LoadStep.UPDATE_CLUSTER_GUIDE);
        return null;
    }

    /**
     * Show the welcome toast
     */
    private static void showWelcomeToast() {
        Toaster.getInstance()
                .text(StringRes.welcomeMessage)
                .length(Toast.Length.LONG)
                .show();
    }

    /**
     * Handle the account check result
     *
     * @param result the check result
     */
    private void handleClusterGuideResult(Boolean result) {
        final boolean loggedIn = AccountManager.getInstance().isLoggedIn();
        // A true result or an existing login goes back to UPDATE_CLUSTER_GUIDE. That step syncs
        // again and returns to LOGIN, where the login check now leads to INIT_APP.
        if ((result != null && result) || loggedIn) {
            // the check succeeded or the user is logged in
            setStep(LoadStep.UPDATE_CLUSTER_GUIDE);
        } else {
            if (result != null) {
                // we have tried logging in but failed.
                Toaster.getInstance()
                        .text(LoaderStrings.getLoginFailedMessage())
                        .show();
            }
            // With a single event, a null result closes the whole task stack. A false result sets
            // no step and leaves the loader where it is.
            if (hasMultipleEvents()) {
                // show the multi-event screen
                setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
            } else if (result == null) {
                finishAffinity();
            }
        }

    }

    /**
     * Handle the startup choice
     *
     * @param result the result
     */
    private void handleStartupChoice(Boolean result) {
        Intent intent = getIntent();
        if (intent != null) {
            // remove the navigation extra
            intent.removeExtra("navigation");
        }
        final boolean loggedIn = AccountManager.getInstance().isLoggedIn();
        // Checked before the success branch. With multiple events and no login, any non-null
        // result, even true, opens the event picker.
        if (result != null && !loggedIn && hasMultipleEvents()) {
            setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
        } else if ((result != null && result) || loggedIn) {
            // the user logged-in successfully
            setStep(LoadStep.UPDATE_CLUSTER_GUIDE);
        } else {
            // A null or false result without a login shows the toast and restarts the whole flow
            // at START.
            Toaster.getInstance()
                    .text(StringRes.startupMessage)
                    .show();
            // restart the logic
            setStep(LoadStep.START);
        }
    }

    /**
     * Start downloading the database
     */
    private void loadDatabase() {
        // Retries from the error dialogs call this again. The previous migration subscription is
        // disposed first, so only one stream drives the progress and the steps.
        if (databaseSubscription != null)
            databaseSubscription.dispose();

        String databaseName = ServiceLocator.getInstance().get(AppInfoProvider.class).createAppInfo().getDatabaseName();
        // A missing database name is passed as an empty string, never as null.
        if (databaseName == null)
            databaseName = "";
        ErrorMapper errorMapper = new ErrorMapper(this);

        databaseSubscription = RxInterop
                .toObservable(
                        ServiceLocator.getInstance()
                                .get(DatabaseComponent.class)
                                .getMigrator()
                                .migrate(new Migrator.Request(databaseName))
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    handleDatabaseLoadResult(errorMapper, result);
                }, error -> {
                    onDatabaseLoadError(errorMapper, error);
                });
    }

    /**
     * React to errors during the database loading
     *
     * @param errorMapper the error mapper
     * @param error       the error
     * @throws Exception unable to handle the error
     */
    private void onDatabaseLoadError(ErrorMapper errorMapper, Throwable error) throws Exception {
        showDatabaseError(errorMapper.map(error).getMessage());
    }

    /**
     * React to the database load result
     *
     * @param errorMapper the error mapper
     * @param result      the database load response
     * @throws Exception unable to handle the result
     */
    private void handleDatabaseLoadResult(ErrorMapper errorMapper, Migrator.MigrationResult result) throws Exception {
        // Idle and Progress only update the bar, and Ready and Done both advance to
        // DATABASE_READY. Incompatible and Failed open a dialog and set no step.
        if (result instanceof Migrator.MigrationResult.Idle) {
            updateProgress(MigrationEvents.NONE);
        } else if (result instanceof Migrator.MigrationResult.Progress) {
            updateProgress(((Migrator.MigrationResult.Progress) result).getEvent());
        } else if (result instanceof Migrator.MigrationResult.Incompatible) {
            showDatabaseError(getString(StringRes.errorDatabaseLoad));
        } else if (result instanceof Migrator.MigrationResult.Ready) {
            updateProgress(MigrationEvents.NONE);
            BusProvider.post(new AppDbInitTasksCompleteEvent());
            // run the next step
            setStep(LoadStep.DATABASE_READY);
        } else if (result instanceof Migrator.MigrationResult.Done) {
            updateProgress(MigrationEvents.NONE);
            BusProvider.post(new AppDbInitTasksCompleteEvent());
            // run the next step
            setStep(LoadStep.DATABASE_READY);
        } else if (result instanceof Migrator.MigrationResult.Failed) {
            Throwable error = ((Migrator.MigrationResult.Failed) result).getError();
            // Only DatabaseException code 4016 gets the recovery dialog. All other failures get
            // the retry/reset dialog with the mapped message.
            if (error instanceof DatabaseException &&
                    ((DatabaseException) error).getCode() == 4016) {
                // this error code gets the recovery dialog
                showDatabaseRecoveryDialog();
            } else {
                showDatabaseError(errorMapper.map(error).getMessage());
            }
        }
        Logger.i("Loader", "loadDatabase: " + result);
    }

    /**
     * Check if multiple events are available
     *
     * @return <code>true</code> if multiple events are available
     */
    private boolean hasMultipleEvents() {
        MultiEventModule mem = ServiceLocator
                .getInstance()
                .get(MultiEventModule.class);
        // A new sync task is created on every call.
        return mem.createSyncTask().hasMultiple();
    }

    /**
     * Get the current event
     *
     * @return the current event
     */
    private Event getCurrentEvent() {
        return ServiceLocator
                .getInstance()
                .get(AppInfoProvider.class)
                .createAppInfo()
                .getEvent();
    }

    /**
     * Show the database recovery dialog
     */
    public void showDatabaseRecoveryDialog() {
        // Nothing is shown while stopped. The flow then waits until the next resume restarts it at
        // START.
        if (!stopped && !isFinishing()) {
            updateProgress(MigrationEvents.NONE);

            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            AppUpgradeStrings upgradeStrings = serviceLocator.get(DatabaseComponent.class).getUpgradeStrings();
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(upgradeStrings.getUpgradeTitle())
                    .setMessage(upgradeStrings.getUpgradeMessage())
                    .setNegativeButton(upgradeStrings.getDismissButtonText(), this::onLoadFailedRetry);

            String email = serviceLocator.get(AppInfoProvider.class).createAppInfo().getSupportEmail();
            if (!StringUtils.isEmpty(email)) {
                // The support button is added only for a non-empty support email.
                builder.setPositiveButton(upgradeStrings.getContactSupportButtonText(), (dialog, which) -> onEmailSupportClicked(this, email, dialog, which));
            }

            // Kept in the field so onStop dismisses it.
            dialog = builder.create();
            // Cancelling behaves like the dismiss button: both continue through
            // continueAfterDatabaseError.
            dialog.setOnCancelListener(this::onRecoveryDialogDismissed);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Continue after the recovery dialog was cancelled
     */
    private void onRecoveryDialogDismissed(DialogInterface dialog) {
        continueAfterDatabaseError();
    }

    /**
     * Open an activity to send an email to the app support email
     *
     * @param activity  the current loader activity
     * @param email     the app's support email
     * @param dialog    the current dialog
     * @param whichItem the current dialog click
     */
    private static void onEmailSupportClicked(Activity activity, String email, DialogInterface dialog, int whichItem) {
        // open email sending messages
        UiThread.sendEmail(activity, email);
    }

    /**
     * Continue after the dismiss button of the recovery dialog was clicked
     */
    private void onLoadFailedRetry(DialogInterface dialog, int id) {
        continueAfterDatabaseError();
    }

    /**
     * Display the interstitial or intro
     */
    private void showInterstitialOrIntro() {
        if (isInterstitialDue()) {
            boolean isEnabled = InterstitialConfig.isInterstitialEnabled();
            int identifier = ResourceLookup.getIdentifier("drawable", InterstitialConfig.getImageName());
            boolean isInstalled = identifier > 0;
            // A fragment shown after onSaveInstanceState would commit with the state already
            // saved, so the interstitial is skipped then and the flow goes to INTRO. Either a
            // found drawable or the config flag is enough to show it.
            if (!stateSaved && (isInstalled || isEnabled)) {
                new InterstitialDialogFragment()
                        .show(getSupportFragmentManager(), "interstitial");
                // Runs on the timer's own thread; setStep posts the next step to the UI thread. It
                // does nothing if dismiss already advanced the flow or the activity is stopped or
                // finishing. A delay of 5 seconds schedules it at 5000 ms.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (Loader.this) {
                            if (!interstitialTimerFired && !stopped && !isFinishing()) {
                                interstitialTimerFired = true;
                                interstitialDisplayed = true;
                                setStep(LoadStep.SAVE_INTERSTITIAL_SHOW_TIME);
                            }
                        }
                    }
                }, TimeUnit.SECONDS.toMillis(InterstitialConfig.getDelaySeconds()));

                // since we are showing the interstitial, make sure we do not display the intro
                // as it will be displayed once the user closes the interstitial
                return;
            }
        }

        setStep(LoadStep.INTRO);
    }

    /**
     * Launch the main activity
     */
    private void launchMainActivity() {
        ActionClick actionFromIntent = getNavigationFromIntent();
        // A Loader started on top of an existing task without navigation finishes with no
        // animation. isFinishing is then true, so the block below does not start
        // DualPanelActivity.
        if (!isTaskRoot() && actionFromIntent == null) {
            finish();
            overridePendingTransition(0, 0);
        }

        if (!isFinishing()) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setClass(this, DualPanelActivity.class);
            // The notification is cancelled only when the launch has no data URI; a missing id
            // falls back to 0.
            if (getIntent().getData() == null &&
                    getIntent().hasExtra("com.selbero.azimov.constants.NOTIFICATION_ID")) {
                // Get the notification ID and cancel the notification
                int id = getIntent().getIntExtra("com.selbero.azimov.constants.NOTIFICATION_ID", 0);
                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (nMgr != null) {
                    // cancel the notification in the notification manager
                    nMgr.cancel(id);
                }
            }
            // if we got an action from the intent, pass it over
            if (actionFromIntent != null) {
                i.putExtra("navigation", actionFromIntent.toUri());
                // With more than one distinct event seen during routing, the main screen starts in
                // a fresh task that clears the old one. Otherwise it is delivered on top of the
                // current stack.
                if (!multipleEvents) {
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                } else {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            } else {
                // Without navigation, an existing DualPanelActivity is brought to the front
                // instead of a new one being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            ActivityTracker.unregister(this);
            startActivity(i);
            finish();
            // no animation
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Request the cluster guide
     */
    private void subscribeToClusterGuide() {
        // remove the current subscription
        if (guideSubscription != null)
            guideSubscription.dispose();

        guideSubscription = ServiceLocator
                .getInstance()
                .get(MultiEventModule.class)
                .createDataSource()
                .load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(guide -> onClusterGuideLoaded(guide), error -> onClusterGuideError(error));
    }

    /**
     * React to errors during the loading of the cluster guide
     *
     * @param error the error thrown
     * @throws Exception unable to react to the error
     */
    private void onClusterGuideError(Throwable error) throws Exception {
        // A failed guide request is not fatal; the event sync still runs.
        loadEventGuide();
    }

    /**
     * The requested guide was loaded
     *
     * @param guide the cluster guide loaded
     * @throws Exception unable to resume loading the guide
     */
    private void onClusterGuideLoaded(ClusterGuide guide) throws Exception {
        // A non-empty guide reloads the current event before loadEventGuide reads it, so the sync
        // below targets the reloaded event.
        if (guide != null && !(guide instanceof ClusterGuide.Empty)) {
            ServiceLocator.getInstance()
                    .get(AppInfoProvider.class)
                    .reloadEvent();
        }
        loadEventGuide();
    }

    /**
     * Load the event guide
     */
    private void loadEventGuide() {
        // remove the current subscription
        if (eventSubscription != null)
            eventSubscription.dispose();

        Event event = getCurrentEvent();
        // With no current event, multiple events open the picker and a single event syncs
        // everything.
        if (event == null && hasMultipleEvents()) {
            setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
        } else {
            SyncTask task = ServiceLocator.getInstance()
                    .get(MultiEventModule.class)
                    .createSyncTask();
            Single<LoginResult> sync;
            if (event == null) {
                // load all resources
                sync = task.syncAll();
            } else {
                // load resources for the given event
                sync = task.syncEvent(event.getId());
            }

            eventSubscription = sync
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onLoginResult(task, result), error -> onLoginError(task, error));
        }
    }

    /**
     * Handle login errors
     *
     * @param task  the current sync task
     * @param error the login error
     * @throws Exception unable to handle the login error
     */
    private void onLoginError(SyncTask task, Throwable error) throws Exception {
        // The error itself is not inspected; every failure is reported as ErrorInvalidEvent.
        task.cancel();
        showLoginError(LoginResult.ErrorInvalidEvent);
    }

    /**
     * Show the loading view
     */
    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Show the login error
     */
    private void showLoginError(LoginResult result) {
        // Not shown while stopped; the next resume restarts the flow at START.
        if (!stopped && !isFinishing()) {
            // show the dialog
            new LoginErrorDialog(this)
                    .show(result, this::onLoginErrorRetry);
        }
    }

    /**
     * Restart the loading process
     */
    private void onLoginErrorRetry(DialogInterface dialog, int id) {
        if (hasMultipleEvents()) {
            setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
        } else {
            setStep(LoadStep.UPDATE_CLUSTER_GUIDE);
        }
    }

    /**
     * React to the sync result
     *
     * @param syncTask the sync task
     * @param result   the sync result
     * @throws Exception unable to handle the sync result
     */
    private void onLoginResult(SyncTask syncTask, LoginResult result) throws Exception {
        // Only Complete moves on to LOGIN. Any other result cancels the task and shows the retry
        // dialog.
        if (result == LoginResult.Complete) {
            // continue to the next step
            setStep(LoadStep.LOGIN);
        } else {
            syncTask.cancel();
            // there was an error during the syncing process. display the error message and options to continue
            showLoginError(result);
        }
    }

    /**
     * Start the root check
     */
    private void startRootCheck() {
        setStep(LoadStep.CHECK_ROOT);
    }

    /**
     * Initiate the app components
     */
    private void initApp() {
        // initialise app storage
        AppStorage.init();

        AppStorage.setController(Controller.get());

        DatabaseProvider.init();

        // move to the next step
        setStep(LoadStep.APP_INITIATED);
    }

    /**
     * Open the terms of use
     */
    private void openTermsOfUse() {
        Uri uri = Uri.parse(ServiceLocator.getInstance().find(TermsOfUse.class).getPath());
        // set the return uri
        String returnKey = "redirect";
        Uri data = getIntent().getData();
        if (data != null)
            uri = uri.buildUpon().appendQueryParameter(returnKey, data.toString()).build();

        // build the custom tabs instance
        CustomTabs customTab = new CustomTabs.Builder()
                .setEnterAnimation(AnimRes.enterAnimation)
                .setExitAnimation(AnimRes.exitAnimation)
                .setShowTitle(true)
                .build();
        // open the custom tab
        customTab.launch(this, uri);
    }

    /**
     * Show the root warning dialog
     */
    public void showRootWarning() {
        dialog = new AlertDialog.Builder(this)
                .setTitle(LoaderStrings.getRootWarningTitle())
                .setMessage(LoaderStrings.getRootWarningMessage())
                .setCancelable(false)
                .setNegativeButton(LoaderStrings.getRootWarningButton(), this::onUpdateDialogFinish)
                .create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Show the database error screen
     */
    public void showDatabaseError(String error) {
        Logger.i("Loader", "onDatabaseDownloadError: " + error);
        // check if the activity is still active
        if (!stopped && !isFinishing()) {
            updateProgress(MigrationEvents.NONE);
            // create the dialog builder
            dialog = new AlertDialog.Builder(this)
                    .setMessage(error)
                    .create();
            // set the retry button
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes.retryButton), this::onRetryDatabaseClicked);
            // set the reset button
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes.resetButton), this::onDatabaseResetClicked);
            // set the cancel listener
            dialog.setOnCancelListener(this::onDatabaseErrorCancelled);
            // show the dialog
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * React to the fact that the database error dialog was cancelled
     *
     * @param dialog the error dialog
     */
    private void onDatabaseErrorCancelled(DialogInterface dialog) {
        finish();
    }

    /**
     * Proceed to the next app loading if the database was not downloaded correctly
     */
    private void continueAfterDatabaseError() {
        DatabaseComponent databaseComponent = ServiceLocator.getInstance().get(DatabaseComponent.class);
        // A database file already present means the load is retried. Without one, multiple events
        // fall back to the picker and a single event closes the loader.
        if (databaseComponent.getDatabaseInfo().getFile() != null) {
            // retry loading the database
            setStep(LoadStep.LOAD_DATABASE);
        } else if (hasMultipleEvents()) {
            // continue to the select event screen
            setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
        } else {
            finish();
        }
    }

    /**
     * The root warning dialog was closed
     */
    private void onUpdateDialogFinish(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * React to the fact that the database reset button was clicked
     *
     * @param dialog the error dialog
     * @param id     the button id
     */
    private void onDatabaseResetClicked(DialogInterface dialog, int id) {
        // The stored database name is cleared before the restart, which relaunches the loader
        // class from AppConfig.
        ServiceLocator.getInstance().get(AppInfoProvider.class).setCurrentDbName(null);
        // restart the app
        UiThread.restartApp(this, getMainActivityClass());
    }

    /**
     * The database retry was clicked
     *
     * @param dialog the dialog
     * @param id     the id
     */
    private void onRetryDatabaseClicked(DialogInterface dialog, int id) {
        setStep(LoadStep.LOAD_DATABASE);
    }

    /**
     * Handle the close action for the dialog
     *
     * @param dialog the dialog
     */
    private void onVersionDialogDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Check if the play services are available
     */
    private void checkPlayServices() {
        // When Play services are not required, the availability check is skipped.
        if (!UiThread.isPlayServicesRequired(this)) {
            setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
            return;
        }
        int resultCode = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            // Only user-resolvable errors stop the flow for the dialog; any other error is ignored
            // and startup continues.
            if (GoogleApiAvailability
                    .getInstance()
                    .isUserResolvableError(resultCode)) {
                // update google play services
                showPlayServicesError(resultCode);
            } else { // we cannot do much about other errors
                setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
            }
        } else {
            // can continue with the startup
            setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
        }
    }

    /**
     * Check for security updates that need to be applied
     */
    private void checkSecurityUpdate() {
        // onStart moves on to the availability check; onResult shows the update dialog for
        // resolvable codes.
        PlayServicesCheck.check(this, new PlayServicesCheck.Callback() {
            @Override
            public void onStart() {
                // proceed to checking that google play services is available
                setStep(LoadStep.CHECK_GOOGLE_MAPS_AVAILABLE);
            }

            @Override
            public void onResult(int code, Intent data) {
                if (GoogleApiAvailability
                        .getInstance()
                        .isUserResolvableError(code)) {
                    // update google play services
                    showPlayServicesError(code);
                } else { // we cannot do much about other errors
                    setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
                }
            }
        });
    }

    /**
     * Update the progress
     *
     * @param event the event to show
     */
    private void updateProgress(MigrationEvent event) {
        if (!stopped && !isFinishing()) {
            if (progressBar != null) {
                // update the progress bar
                if (progressBar.isIndeterminate() != event.isIndeterminate()) {
                    // The bar is hidden while its mode changes and then shown again. This happens
                    // only when the mode actually differs.
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setIndeterminate(event.isIndeterminate());
                    progressBar.setVisibility(View.VISIBLE);
                }
                // update the progress
                progressBar.setProgress(event.getProgress(), true);
            }
            // update the status text
            if (statusText != null) {
                // The status text is hidden for indeterminate events and shown for determinate
                // ones.
                if (event.isIndeterminate()) {
                    statusText.setVisibility(View.GONE);
                } else {
                    statusText.setText(StringRes.loadingStatusText);
                    statusText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Show the play services error
     *
     * @param errorCode the play services error code
     */
    private void showPlayServicesError(final int errorCode) {
        // Not cancelable, so a choice is required: OK continues without updating, and Update opens
        // the Google Play services error dialog.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(
                        String.format(
                                getString(StringRes.playServicesErrorMessage),
                                getString(StringRes.appName)))
                .setNegativeButton(StringRes.okButton, this::onPlayServicesDialogPositive)
                .setPositiveButton(StringRes.updateButton, (dialog, which) -> onPlayServicesErrorRetry(errorCode, dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Continue without updating the play services
     */
    private void onPlayServicesDialogPositive(DialogInterface dialog, int id) {
        // move to the next step
        setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
    }

    /**
     * The play services update button was clicked
     */
    private void onPlayServicesErrorRetry(int errorCode, DialogInterface dialog, int id) {
        showPlayServicesErrorDialog(errorCode);
    }

    /**
     * Show an error dialog allowing users to update play services that are out of date
     *
     * @param errorCode the error code
     */
    private void showPlayServicesErrorDialog(int errorCode) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        Dialog errorDialog = api.getErrorDialog(
                this,
                errorCode,
                0
        );
        // set the dismiss listener
        if (errorDialog != null) {
            // Dismissing the update dialog finishes the loader. If no dialog is returned for the
            // code, no step is set and the flow waits.
            errorDialog.setOnDismissListener(this::onVersionDialogDismissed);
            // show the dialog
            errorDialog.show();
        }
    }

    /**
     * Check the interstitial
     */
    private void checkInterstitial() {
        BackgroundExecutor
                .getMain()
                .execute(() -> showInterstitialOrIntro());
    }

    /**
     * Check if the user is logged in
     */
    private void checkUserAccount() {
        AccountManager.getInstance().verifyAccount(this, this::handleClusterGuideResult);
    }

    /**
     * Nothing to do once the theme files are downloaded
     *
     * @param result the download result
     */
    private static void onThemeFilesDownloaded(Boolean result) {
    }

    /**
     * Process the navigation data once a login was completed
     *
     * @param navigationData the navigation data
     */
    private void processPendingNavigation(final ActionClick navigationData) {
        // login the user with the user credentials
        AccountManager.getInstance().authenticate(
                navigationData.getUsername(),
                navigationData.getPassword(),
                this::handleStartupChoice);

    }

    /**
     * Handle the login process
     */
    private void handleLogin() {
        final Event event = getCurrentEvent();
        // check if the event is null
        if (event == null) {
            // No current event always leads to the picker, even when there is only one event.
            setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
            return;
        }

        final boolean loggedIn = AccountManager.getInstance().isLoggedIn();
        if (loggedIn) {
            // already logged-in, push to the initiate application step
            setStep(LoadStep.INIT_APP);
        } else if (event.requiresLogin()) {
            final ActionClick navigationData = getNavigationFromIntent();
            // Credentials carried in the launch navigation are tried first; otherwise the account
            // check decides.
            if (navigationData != null && navigationData.hasCredentials()) {
                processPendingNavigation(navigationData);
            } else {
                checkUserAccount();
            }
        } else { // the event does not require login
            setStep(LoadStep.INIT_APP);
        }
    }

    /**
     * Get the navigation data from the launching intent
     */
    private ActionClick getNavigationFromIntent() {
        Uri navigationData = getIntent().getData();
        // The data URI takes precedence over the "navigation" extra.
        if (navigationData == null) {
            navigationData = getIntent().getParcelableExtra("navigation");
        }
        if (navigationData != null) {
            String path = navigationData.getPath();
            // trying to use direct reply
            if (path != null && path.startsWith("/messages")) {
                Bundle replyExtras = RemoteInput.getResultsFromIntent(getIntent());
                if (replyExtras != null) {
                    CharSequence reply = replyExtras.getCharSequence("extra_voice_reply");
                    ActionClick cpyAction = new ActionClick(navigationData);
                    if (reply != null) {
                        cpyAction.setVoiceReply(reply.toString());
                    }
                    navigationData = cpyAction.toUri();
                }
            }
        }
        return navigationData != null ? new ActionClick(navigationData) : null;
    }

    /**
     * Copy any packaged files
     */
    private void copyCachedFiles() {
        // check if we need to copy the cache files
        if (AppStorage.needsCopy()) {
            // The flag and the cache are cleared and the copy is marked done before the copy
            // starts. A later onStart therefore does not start it again while it runs. The copy is
            // tied to GlobalScope, not to this activity.
            CachePrefs.getInstance().remove("com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED");
            CacheManager.getInstance().clear();
            AppStorage.markCopied();
            CacheCopier.copy(
                    ServiceLocator
                            .getInstance()
                            .get(MultiEventModule.class)
                            .getRepository(),
                    GlobalScope.INSTANCE
            );
        }
    }

    /**
     * @return the main activity class, started again after a database reset
     */
    public static Class<?> getMainActivityClass() {
        return AppConfig.getLoaderClass();
    }

    /**
     * Start a new app load flow
     *
     * @param step the new load step
     */
    private void setStep(LoadStep step) {
        // The time the step that ends here took goes to the telemetry.
        long now = android.os.SystemClock.elapsedRealtime();
        ServiceLocator.getInstance().get(telemetry.Telemetry.class).record("load_step." + this.step, now - stepStarted);
        stepStarted = now;
        // Each post captures its own step, so two steps set before the UI thread reaches them
        // each run in turn.
        this.step = step;
        // make sure we run the code on the UI thread
        UiThread.post(() -> {
            this.step = step;
            runCurrentStep();
        });
    }

    /**
     * Run the current load step
     */
    private void runCurrentStep() {
        // Once finishing, no further step runs; the pending step is dropped.
        if (isFinishing()) {
            finish();
            return;
        }
        Logger.d("Loader", "load step: " + step);

        switch (step) {
            case START:
                // make sure the service locator is ready
                ServiceLocator.getInstance().runWhenReady(() -> startRootCheck(), this);
                break;

            case CHECK_ROOT:
                // check that the device is not rooted
                if (isRooted() && isDeviceAllowed()) {
                    showRootWarning();
                } else {
                    setStep(LoadStep.SHOW_TERMS_OF_USE);
                }
                break;

            case SHOW_TERMS_OF_USE:
                if (ServiceLocator.getInstance().find(TermsOfUse.class).getStatus().isRequired()) {
                    // Opening the tab sets no step. The flow continues when the loader resumes and
                    // START checks the terms again.
                    openTermsOfUse();
                } else {
                    setStep(LoadStep.TERMS_OF_USE_ACCEPTED);
                }
                break;

            case TERMS_OF_USE_ACCEPTED:
                // Also reached when the terms were not required, so acceptTerms runs on every
                // pass.
                acceptTerms();
                setStep(LoadStep.RUN_PRESTARTUP_ROUTER);
                break;

            case RUN_PRESTARTUP_ROUTER:
                runPrestartupRouter();
                break;

            case UPDATE_CLUSTER_GUIDE:
                subscribeToClusterGuide();
                break;

            case SHOW_MULTI_EVENT_PICKER:
                openEventGuide();
                break;

            case LOGIN:
                handleLogin();
                break;

            case INIT_APP:
                // launched is static, so it outlives this activity and is set only at
                // ROUTE_TO_FIRST_ACTIVITY. A later Loader in the same process skips app init, the
                // database load and the Play services checks, and goes straight to the
                // interstitial.
                if (!launched) {
                    BackgroundExecutor.getMain().execute(() -> initApp());
                } else {
                    setStep(LoadStep.SHOW_INTERSTITIAL_PICTURE);
                }
                break;
            case APP_INITIATED:
                // proceed to a step that downloads the database
                setStep(LoadStep.LOAD_DATABASE);
                break;
            case LOAD_DATABASE:
                loadDatabase();
                break;

            case DATABASE_READY:
                // proceed to a step that checks for security updates
                setStep(LoadStep.CHECK_SECURITY_UPDATE);
                break;

            case CHECK_SECURITY_UPDATE:
                checkSecurityUpdate();
                break;

            case CHECK_GOOGLE_MAPS_AVAILABLE:
                checkPlayServices();
                break;

            case GOOGLE_MAPS_AVAILABLE_CHECKED:
                checkInterstitial();
                break;

            case SHOW_INTERSTITIAL_PICTURE:
                // Entry point when the process has already launched, because INIT_APP jumps here.
                // It runs the same check as after the Play services step.
                checkInterstitial();
                break;
            case SAVE_INTERSTITIAL_SHOW_TIME:
                // The show time is written only when dismiss or the timer marked the interstitial
                // as displayed.
                if (interstitialDisplayed) {
                    AppPreferences.getInstance()
                            .putLong("PREF_interstitial_last_shown", System.currentTimeMillis());
                }
                setStep(LoadStep.INTRO);
                break;
            case INTRO:
                scheduleIntro();
                break;
            case INTRO_DONE:
                // mark the intro screen as seen
                if (!introSkipped) {
                    // A skipped intro is not marked as seen, so it is offered again on the next
                    // load.
                    AppPreferences.getInstance().putBoolean("PREF_had_seen_intro_screen", true);
                }
                // proceed to the main app screen
                setStep(LoadStep.ROUTE_TO_FIRST_ACTIVITY);
                break;
            case ROUTE_TO_FIRST_ACTIVITY:
                // Set before launchMainActivity, so a loader that finishes there without starting
                // the main screen still counts as launched.
                launched = true;
                // launch the main activity
                launchMainActivity();
                break;
        }
    }

    /**
     * Open the event guide activity
     */
    private void openEventGuide() {
        Intent intent = getIntent();
        if (intent != null) {
            // The launching intent itself is rewritten to the event guide link with auto-open and
            // started again. This loader is not finished here.
            ActionClick eventGuideAction = new ActionClick("/event_guide");
            eventGuideAction.setAutoOpen(Boolean.TRUE);
            intent.setData(eventGuideAction.toUri());
        }
        startActivity(intent);
    }

    /**
     * Run the intro process.
     */
    private void scheduleIntro() {
        BackgroundExecutor.getMain().execute(() -> postIntroFlow());
    }

}
