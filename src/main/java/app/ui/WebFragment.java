/*
 * Shows one navigation action's page in a WebView, or hands the action off to an external app or a
 * full-screen video player. initFromBundle configures the view and its clients and then calls
 * loadPage. loadPage picks the source in order: an external launch, a URL (asset page, default or
 * fallback), inline HTML, or stored content that is written to disk and served through the asset
 * loader. WebClient routes tapped links to mail, video, phone, store, matching apps or PDF
 * handling, while ChromeClient drives the progress bar, geolocation prompts and the file chooser.
 * The chooser, permission results and onActivityResult share filePathCallback, cameraUri and
 * cameraFileUrl, and the landscape flag ties loadPage and onResume to onStop, which restores the
 * orientation.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import navigation.ActionClick;
import app.api.AccountManager;
import app.api.BackgroundExecutor;
import app.config.AppConfig;
import app.config.DefaultPages;
import app.events.EventService;
import app.notify.Notifier;
import app.permission.PermissionRequest;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.screenview.ContentPageScreen;
import app.screenview.ExternalWebPageScreen;
import app.screenview.ScreenViewTracker;
import app.screenview.WebPageScreen;
import app.util.ImageLoader;
import util.Logger;
import app.util.NetworkUtil;
import app.util.UiUtils;
import app.util.UrlResolver;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ContentItem;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.AzimovWebView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import androidx.webkit.WebViewAssetLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okio.BufferedSink;
import okio.Okio;

/**
 * WebFragment with WebView
 */
public class WebFragment extends BaseNavFragment {

    private final static String TAG = "WebView_F";

    /**
     * Request codes for startActivityForResult; onActivityResult handles both the same way.
     */
    private static final int CAMERA_PICKER_REQUEST = 13242;
    private static final int FILE_PICKER_REQUEST = 1;

    /**
     * Permission request codes that onRequestPermissionsResult uses to reopen the camera or the
     * file picker.
     */
    private static final int PERMISSION_CONSTANT_CAMERA = 8;
    private static final int PERMISSION_CONSTANT_STORAGE = 7;

    private static final String LOCAL_CONTENT_URL = "/content/";
    /**
     * This is the host the asset loader answers for when no domain is set, so content URLs built
     * with it are served by shouldInterceptRequest.
     */
    private static final String APP_DOMAIN = "appassets.androidplatform.net";

    /**
     * Looked up in both onViewCreated and initFromBundle; loadPage also sets its webViewMode
     * before a plain page load.
     */
    protected AzimovWebView webView;
    private ProgressBar progressBar;
    /**
     * Shown in place of the web view by playVideo and hidden again by onVideoError.
     */
    private VideoView videoView;
    /**
     * Kept so that onDestroyView can dismiss a loading dialog that is still showing when the view
     * goes.
     */
    private ProgressDialog videoProgressDialog;

    /**
     * The scroll y
     */
    private int scrollY = 0;

    /**
     * The landscape
     */
    private boolean landscape;

    /**
     * The landscape key
     */
    private String landscapeKey = "LANDSCAPE_REQUESTED_KEY";

    /**
     * The url key
     */
    private String urlKey = "URL_KEY";

    /**
     * The url
     */
    protected String url;

    /**
     * The camera permission
     */
    private PermissionRequest cameraPermission = new PermissionRequest(Manifest.permission.CAMERA);

    /**
     * The storage permission
     */
    private PermissionRequest storagePermission = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Serves the local content directory under the content path.
     */
    final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
            .addPathHandler(LOCAL_CONTENT_URL, new WebViewAssetLoader.InternalStoragePathHandler(
                    Controller.getContext(), ContentItem.getContentDirectory())
            ).build();

    /**
     * The location permission
     */
    private PermissionRequest locationPermission = new PermissionRequest(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION);

    /**
     * The filePathCallbacks
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * The file callback
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * The camera file url
     */
    private String cameraFileUrl;

    /**
     * The camera file uri
     */
    private Uri cameraUri;

    /**
     * The disposable
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Needs the fragment view to exist, because it reads its views through getView(). The user
     * agent, clients, zoom, storage and cache settings are all applied before any load, so the
     * first page already uses them.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    protected void initFromBundle(Bundle savedInstanceState) {
        webView = (AzimovWebView) getView().findViewById(ResourceIds.webView);
        progressBar = (ProgressBar) getView().findViewById(ResourceIds.progressBar);
        // set user agent
        final String userAgent = AppConfig.getUserAgent();
        // An empty configured agent leaves the web view's default agent in place; loadPage may
        // still replace it for mobile-site links.
        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        // set web and chrome client
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        // set settings
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(AppConfig.useWideViewPort());
        // Request focus for scrolling
        webView.requestFocus(View.FOCUS_DOWN);

        // enable scrolling bars
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        // cache options
        if (AppConfig.isWebCacheEnabled()) {
            // Connectivity is checked once, at setup. Online, the normal cache rules apply;
            // offline, cached copies are used even when stale, and the network is tried only on a
            // miss.
            if (NetworkUtil.isConnected()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }

        // onTouchFocus returns false, so the web view still handles every touch itself. Downloads
        // are only logged and never fetched.
        webView.setOnTouchListener(WebFragment::onTouchFocus);
        webView.setDownloadListener(WebFragment::onDownloadStarted);

        final ActionClick actionClick = parseNavigation();
        // An action that needs a login shows the login screen instead of a page; onAttendeeLogin
        // loads the page once a login event is delivered to it.
        if (actionClick != null && actionClick.requiresLogin() && !AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLogin(getActivity(), null);
        } else {
            // restoreState returns null when no web view state could be restored (and takes no null
            // state). Only then is the page loaded from the action, so recreation keeps history.
            if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
                loadPage();
            }
        }
    }

    /**
     * Answers the web file chooser that is waiting for a camera or file picker. A returned data
     * URI wins over the camera file, and a cancelled pick or a missing source yields null, meaning
     * nothing was chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_PICKER_REQUEST || requestCode == FILE_PICKER_REQUEST) {
            // The data goes to UiUtils whenever the picker returned some, whatever the result
            // code.
            if (data != null) {
                UiUtils.handlePickerResult(data, cameraUri);
            }
            // Only one callback is answered per result, and the array form takes precedence.
            if (filePathCallback != null) {
                Uri[] results;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    } else if (cameraFileUrl != null) {
                        results = new Uri[]{Uri.parse(cameraFileUrl)};
                    } else {
                        results = null;
                    }
                } else {
                    results = null;
                }
                filePathCallback.onReceiveValue(results);
                // Cleared after answering so that onChooserDismissed or a later result does not
                // answer the same request again.
                filePathCallback = null;
            } else if (fileCallback != null) {
                Uri result;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        result = Uri.parse(data.getDataString());
                    } else if (cameraFileUrl != null) {
                        result = Uri.parse(cameraFileUrl);
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The browser item is added only when config enables it and url is non-empty. Pages shown
        // from inline HTML or a content id leave url empty, because those branches run only when
        // no URL was found.
        if (AppConfig.showViewInBrowser() && !TextUtils.isEmpty(url)) {
            Drawable drawable = ContextCompat.getDrawable(requireActivity(), DrawableRes.openInBrowser);
            ResourceUtils.tintDrawable(getContext(), drawable, ColorRes.menuIconTint);
            menu
                    .add("View in Browser")
                    .setIcon(drawable)
                    .setOnMenuItemClickListener(this::openInBrowser)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean registersOnResume() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing disposes the pending subscriptions, so a geolocation permission result no
        // longer reaches its callback after the view is gone.
        disposables.clear();
        if (videoProgressDialog != null) {
            videoProgressDialog.dismiss();
            videoProgressDialog = null;
        }
    }

    /**
     * Handle touch to request focus when needed
     *
     * @param view  the view
     * @param event the event
     * @return true to stop other processing
     */
    private static boolean onTouchFocus(View view, MotionEvent event) {
        final int action = event.getAction();
        // Focus is requested only on press and release, and returning false lets the web view
        // still process the event.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            if (!view.hasFocus()) {
                view.requestFocus();
            }
        }
        return false;
    }

    /**
     * Log download requests
     *
     * @param url                the url
     * @param userAgent          the user agent
     * @param contentDisposition the content disposition
     * @param mimetype           the mime type
     * @param contentLength      the content length
     */
    private static void onDownloadStarted(final String url, String userAgent, String contentDisposition,
                                          final String mimetype, long contentLength) {
        // Only the URL and MIME type are logged; the download itself is not started here.
        Logger.log(TAG, "url: " + url + "\nmimetype: " + mimetype);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.webFragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = (VideoView) view.findViewById(ResourceIds.videoView);
        webView = (AzimovWebView) view.findViewById(ResourceIds.webView);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.progressBar);

        view.setBackgroundColor(Color.BLACK);
        webView.setBackgroundColor(getResources().getColor(ColorRes.webViewBackground));

        // Restore state
        if (savedInstanceState != null) {
            // Only the landscape flag and the URL come from this bundle; the web view history is
            // restored separately in initFromBundle.
            if (savedInstanceState.containsKey(landscapeKey)) {
                landscape = savedInstanceState.getBoolean(landscapeKey);
            }
            if (savedInstanceState.containsKey(urlKey)) {
                url = savedInstanceState.getString(urlKey);
            }
        }
    }

    /**
     * Load the page from the right type
     */
    protected void loadPage() {

        final ActionClick actionClick = parseNavigation();
        // Nothing is loaded when there is no action or the fragment is not attached to an
        // activity.
        if (actionClick == null) {
            return;
        }

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // An external action is posted on the event bus and then launched through ACTION_VIEW with
        // the resolved URL. The backup URL replaces it only when no activity handles the first URL
        // and the backup passes isValidUrl.
        if (actionClick.opensExternally()) {
            ServiceLocator.getInstance().getService(EventService.class).getEvents()
                    .post(new ActionEvent(actionClick), event -> event);
            Context context = Controller.getContext();
            UrlResolver resolver = ServiceLocator.getInstance().getUrlResolver();
            String urlToLaunch = resolver.resolve(context, actionClick.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlToLaunch));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            String backupUrl = actionClick.getBackupUrl();
            if (activities.size() == 0 && UiUtils.isValidUrl(backupUrl)) {
                urlToLaunch = resolver.resolve(context, backupUrl);
                intent.setData(Uri.parse(urlToLaunch));
            }
            // Queried again because the intent data may have changed. With a handler, the activity
            // starts and the host finishes; otherwise a notice is shown and loading continues in
            // this web view below.
            activities = packageManager.queryIntentActivities(intent, 0);
            if (activities.size() > 0) {
                startActivity(intent);
                UiUtils.runOnUiThread(this::finishHost);
                return;
            } else {
                Notifier.create().textRes(StringRes.noAppForLink).show();
            }
        }

        // show or hide the action bar
        if (actionClick.hidesActionBar() && activity instanceof AppCompatActivity) {
            // Only the support action bar of an AppCompatActivity is hidden. onStop shows the bar
            // again, and onPause makes the frame container visible again.
            final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // hide the frame container
            final View frame = activity.findViewById(ResourceIds.frameContainer);
            if (frame != null) {
                frame.setVisibility(View.GONE);
            }
        }

        // request landscape
        if (actionClick.requestsLandscape() && !landscape) {
            // The landscape flag prevents a second request on later loads; onResume repeats the
            // same check and onStop reverts it.
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            landscape = true;
        }

        // retrieve the URL
        url = actionClick.getUrl();
        final String assetFilename = actionClick.getAssetName();
        if (!TextUtils.isEmpty(assetFilename)) {
            try {
                String assetRelativePath = "html";
                final String[] assetFiles = getResources().getAssets().list(assetRelativePath);
                if (assetFiles != null) {
                    final List<String> allFiles = Arrays.asList(assetFiles);
                    if (allFiles.contains(assetFilename + ".html")) {
                        url = "file:///android_asset/" + assetRelativePath + "/" + assetFilename + ".html";
                    }
                }
            } catch (IOException e) {
                Logger.log(TAG, e.getMessage());
            }
        }
        // Empty URLs fall back to the default page and then to the fallback page. The inline HTML
        // and content branches below run only when all three are empty.
        if (TextUtils.isEmpty(url)) {
            url = DefaultPages.getDefaultUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = DefaultPages.getFallbackUrl();
        }

        if (!TextUtils.isEmpty(url)) {
            // ensure that links are resolved correctly
            UrlResolver urlResolver = ServiceLocator.getInstance().getUrlResolver();
            // Resolved before the checks below, so PDF, mobile-site and video detection all see
            // the final URL.
            url = urlResolver.resolve(getContext(), url);

            // indicate to use the Google Drive viewer
            if (url.contains(".pdf") && AppConfig.usePdfViewer()) {
                // The whole resolved URL is encoded into the viewer's url parameter, so the PDF
                // opens inside the Google Drive viewer page.
                url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
            }

            if (url.contains("twitter.com")) {
                // map twitter URLs to the mobile site
                String externalUrl = url;
                if (externalUrl.contains("twitter.com")) {
                    externalUrl = externalUrl.substring(
                            externalUrl.indexOf("twitter.com") + 11);
                    externalUrl = "https://mobile.twitter.com/" + externalUrl;
                    if (externalUrl.contains("//#!/")) {
                        externalUrl = externalUrl.replace("//#!/", "/");
                    }
                    // set user agent
                    final String android2Useragent = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; " +
                            "Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 " +
                            "Mobile Safari/530.17";
                    // Nothing resets this agent afterwards, so it stays set for later loads in
                    // this fragment.
                    webView.getSettings().setUserAgentString(android2Useragent);
                }
                // Loaded without a post body, whatever body the action carries.
                loadUrlWithBody(externalUrl, null);
            } else if (isVideoUrl(url)) {
                // Video URLs skip the web view entirely and play in the VideoView.
                playVideo(Uri.parse(url));
            } else {
                // Only plain web pages get the action's web view mode and its optional POST body.
                webView.webViewMode = actionClick.getWebViewMode();

                // body for post
                String body = actionClick.getPostBody();
                loadUrlWithBody(url, body);
            }
        } else if (!TextUtils.isEmpty(actionClick.getHtml())) {
            String htmlData = actionClick.getHtml();
            // Inline HTML gets the asset root as its base URL, so relative links and images
            // resolve against the app's assets.
            webView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    htmlData,
                    "text/html",
                    "utf-8",
                    null
            );
        } else if (actionClick.getContentId() > -1) {
            long contentId = actionClick.getContentId();
            ContentItem contentItem = new ContentItem(contentId);
            File destinationFile = contentItem.getHtmlFile();
            // The page always loads from this asset-loader URL. The HTML file is written first
            // only if it does not exist yet, and is reused on later visits.
            String contentUrl = "https://" + APP_DOMAIN + LOCAL_CONTENT_URL + contentId + ".html";

            if (!destinationFile.exists()) {
                // The write runs on the background executor, and saveHtmlAndLoad posts the load
                // back to the UI thread.
                BackgroundExecutor.getInstance().execute(() -> saveHtmlAndLoad(contentItem, destinationFile, contentUrl));
            } else {
                webView.loadUrl(contentUrl);
            }
        }
    }

    /**
     * Reload the page after an attendee login
     *
     * @param event the event
     */
    @Subscribe
    public void onAttendeeLogin(AccountManager.AttendeeLoginEvent event) {
        // Rebuilds the page from the action after a login, the case that initFromBundle skips for
        // actions that need a login.
        loadPage();
    }

    /**
     * View the page in an external browser
     *
     * @param item the item
     * @return true if handled
     */
    private boolean openInBrowser(MenuItem item) {
        // Opens the normalized current url in whatever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UiUtils.normalizeUrl(url))));
        return true;
    }

    /**
     * Finish the host activity if possible
     */
    private void finishHost() {
        final Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, for example if it went away
        // before the posted call ran.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Load local url
     *
     * @param destinationUrl the url to load
     */
    private void loadLocalUrl(String destinationUrl) {
        // Called on the UI thread from saveHtmlAndLoad, because WebView methods must run on that
        // thread.
        webView.loadUrl(destinationUrl);
    }

    /**
     * Save html file to storage
     *
     * @param item        the item to save
     * @param destination the file to save to
     * @param destinationUrl the destination URL
     */
    private void saveHtmlAndLoad(ContentItem item, File destination, final String destinationUrl) {
        String textToSave = item.getHtml();
        // Content without HTML writes no file and loads nothing. Quoted values starting with three
        // slashes get the app scheme, so src="///img/a.png" becomes src="<scheme>:///img/a.png",
        // which WebClient later routes through UrlOpener.
        if (textToSave != null) {
            // insert correct URL for local resources
            textToSave = textToSave.replaceAll("\"\\/\\/\\/",
                    "\"" + getString(StringRes.appScheme) + ":///");
            // save that html to the file
            try (final BufferedSink sink = Okio.buffer(Okio.sink(destination))) {
                sink.writeUtf8(textToSave);
                // load the page from the file local URI
                UiUtils.runOnUiThread(() -> loadLocalUrl(destinationUrl));
            } catch (IOException e) {
                // On an IOException the error is only logged, and no page is loaded.
                Logger.log(TAG, e.getMessage());
            }
        }
    }

    /**
     * Play the video URL given
     *
     * @param uri the url
     */
    protected void playVideo(Uri uri) {
        // Enters full screen and swaps the web view for the VideoView; a modal loading dialog
        // stays up until the player is prepared or fails.
        UiUtils.enterFullscreen(getActivity());
        webView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(uri);
        MediaController controller = new MediaController(getActivity());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        ProgressDialog progressDialog = ProgressDialog.show(
                getActivity(),
                getString(StringRes.videoLoadingTitle),
                getString(StringRes.videoLoadingMessage),
                true);
        // Stored in the field as well as captured by the listeners, so onDestroyView can still
        // dismiss it.
        videoProgressDialog = progressDialog;
        videoView.setOnErrorListener(
                (mp, what, extra) -> onVideoError(progressDialog, mp, what, extra)
        );
        // Playback starts only after preparation, and preparation also closes the dialog.
        videoView.setOnPreparedListener(mp -> onVideoPrepared(progressDialog, mp));
    }

    /**
     * Handle video preparation
     *
     * @param progressDialog the dialog
     * @param mp             the player
     */
    private static void onVideoPrepared(ProgressDialog progressDialog, MediaPlayer mp) {
        progressDialog.dismiss();
        mp.start();
    }

    /**
     * Handle video error by showing the web view again
     *
     * @param progressDialog the progress dialog
     * @param mp             the player
     * @param what           error code
     * @param extra          extra
     * @return true if handled
     */
    private boolean onVideoError(final ProgressDialog progressDialog, MediaPlayer mp, int what, int extra) {
        webView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        progressDialog.dismiss();

        UiUtils.exitFullscreen(getActivity());
        // Returning false lets VideoView run its default error handling after the web view is
        // shown again and full screen is left.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State to restore orientation appropriately
        outState.putBoolean(landscapeKey, landscape);
        // These are the flag and URL that onViewCreated reads back, plus the web view history that
        // restoreState uses in initFromBundle.
        outState.putString(urlKey, url);
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the web view that onPause paused.
        webView.onResume();
        final ActionClick actionClick = parseNavigation();
        // Requests landscape again after onStop reverted it, for example when returning from
        // another app.
        if (actionClick != null && actionClick.requestsLandscape() && !landscape) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            landscape = true;
        }
        // Records a screen view on every resume.
        trackScreen();
    }

    @Override
    public void onPause() {
        final Activity activity = getActivity();
        // The frame container that loadPage hides is shown again whenever the fragment pauses.
        if (activity != null) {
            // ensure that the frame container shows again
            final View frame = activity.findViewById(ResourceIds.frameContainer);
            if (frame != null) {
                frame.setVisibility(View.VISIBLE);
            }
        }
        webView.onPause();
        super.onPause();
    }

    /**
     * Determine if the url is a video url
     *
     * @param url the url
     * @return true if a video url
     */
    protected boolean isVideoUrl(String url) {
        // Only the URL's ending counts, so "a.mp4" matches but "a.mp4?t=1" does not; rtsp links
        // match by their scheme prefix instead.
        return url.endsWith(".m3u8")
                || url.startsWith("rtsp://")
                || url.endsWith(".mp4");
    }

    @Override
    public void onStop() {

        // ------------------------------------------------
        // Ensure that the video is stopped if playing
        // ------------------------------------------------
        if (videoView != null) {
            // Stops any playback and leaves full screen whenever the video view exists, even if no
            // video was shown.
            videoView.stopPlayback();
            UiUtils.exitFullscreen(getActivity());
        }

        // ------------------------------------------------
        // Remember scroll position
        // ------------------------------------------------
        if (webView != null) {
            // Kept in memory only; WebClient.onPageFinished scrolls back to this position after
            // the next page finishes.
            scrollY = webView.getScrollY();
        }

        // ------------------------------------------------
        // Revert the orientation
        // ------------------------------------------------
        if (landscape && !requireActivity().isChangingConfigurations()) {
            // Skipped during a configuration change such as rotation, so a landscape page stays
            // landscape while the activity is recreated.
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            landscape = false;
        }

        // ------------------------------------------------
        // Ensure the action bar shows
        // ------------------------------------------------
        final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // Shown again in case loadPage hid it for this action.
        if (actionBar != null) {
            actionBar.show();
        }

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted result opens the picker that the chooser asked for, and a denied one asks
        // again with the rationale.
        switch (requestCode) {
            case PERMISSION_CONSTANT_STORAGE: {
                if (storagePermission.wasGranted(grantResults)) {
                    openFilePicker();
                } else {
                    storagePermission.request(StringRes.storagePermissionRationale, this, PERMISSION_CONSTANT_STORAGE);
                }
            }
            break;
            case PERMISSION_CONSTANT_CAMERA: {
                if (cameraPermission.wasGranted(grantResults)) {
                    openCamera();
                } else {
                    cameraPermission.request(StringRes.cameraPermissionRationale, this, PERMISSION_CONSTANT_CAMERA);
                }
            }
            break;
        }
    }

    /**
     * Restores the scroll position, serves local content and routes links
     */
    protected class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Applies to every page that finishes, not only the one showing when the fragment
            // stopped; zero leaves the page where it is.
            if (scrollY != 0) {
                view.scrollTo(0, scrollY);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests outside the asset-loader host and content path get null, so the web view
            // fetches them normally.
            return assetLoader.shouldInterceptRequest(request.getUrl());
        }

        /**
         * Checks each tapped link in a fixed order. Returning true means the link was handled
         * here, including loads this method starts itself, while false lets the web view load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Mail links open an ACTION_SEND email; without an activity they fall through to the
            // checks below.
            if (MailTo.isMailTo(url)) {
                Activity activity = getActivity();
                if (activity != null) {
                    MailTo mailTo = MailTo.parse(url);
                    activity.startActivity(createEmailIntent(mailTo.getTo(),
                            mailTo.getSubject(), mailTo.getBody(), mailTo.getCc()));
                    view.reload();
                    return true;
                }
            }

            final Uri uri = Uri.parse(url);

            Activity activity = getActivity();

            // When the fragment is detached or the activity is finishing, the web view is left to
            // load the link itself.
            if (activity == null || activity.isFinishing()) return false;

            if (isVideoUrl(url)) {
                // Video e.g. m3u8
                UiUtils.UrlOpener.with(getActivity(), url)
                        .video()
                        .setFullscreen(true)
                        .open();
                return true;
            }

            // Links in the app scheme, such as those inserted by saveHtmlAndLoad, go to UrlOpener.
            // A URL without a scheme gives null, which never matches.
            if ((getString(StringRes.appScheme)).equalsIgnoreCase(uri.getScheme())) {
                // shared content
                UiUtils.UrlOpener.with(getActivity(), url)
                        .open();
                return true;
            }

            if (url.startsWith("tel:")) {
                UiUtils.showCallDialog(
                        getActivity(),
                        getString(StringRes.callTitle),
                        uri
                );
                return true;
            }

            // Store detail links are opened outside the web view.
            if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                // Play store URLs
                UiUtils.UrlOpener.with(getActivity(), url)
                        .external()
                        .open();
                return true;
            }

            // open in an app whose intent filter handles this host
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            final PackageManager packageManager = activity.getPackageManager();
            // GET_RESOLVED_FILTER fills resolveInfo.filter, which the host check below needs.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

            if (resolveInfo != null) {
                if (resolveInfo.filter != null) {
                    // A link goes to an app only when the filter that matched names this URL's
                    // host. A filter with a scheme but no host list never matches, so handlers
                    // matched by scheme alone leave the link to the web view.
                    if (resolveInfo.filter.hasDataAuthority(uri)) {
                        activity.startActivity(intent);
                        return true;
                    }
                }
            }
            // PDFs are opened externally or through the Google Drive viewer
            if (url.contains(".pdf") && !url.contains("drive.google.com/viewerng/viewer?")) {
                // Without the viewer, PDFs go to UiUtils.openPdf; with it, the URL is wrapped in
                // the viewer address. The prefix check above keeps viewer URLs from being wrapped
                // twice.
                if (!AppConfig.usePdfViewer()) {
                    UiUtils.openPdf(url, getActivity());
                    return true;
                } else {
                    // append the Google Drive parameter
                    url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
                }
            }
            // Otherwise load the URL in this web view.
            view.loadUrl(UiUtils.normalizeUrl(url));
            // true here because the load was started by this method, with the normalized URL.
            return true;
        }
    }

    /**
     * The choice handler
     *
     * @param dialog the dialog
     * @param which  which index
     */
    private void onChooserItemSelected(DialogInterface dialog, int which) {
        // Index 0 is the camera and 1 is files, matching the option order in showChooser. Any
        // other index cancels the dialog, which fires onChooserDismissed.
        switch (which) {
            case 0:
                if (cameraPermission.isGranted()) {
                    openCamera();
                } else {
                    cameraPermission.request(StringRes.cameraPermissionRationale, this, PERMISSION_CONSTANT_CAMERA);
                }
                break;
            case 1:
                if (storagePermission.isGranted()) {
                    openFilePicker();
                } else {
                    storagePermission
                            .request(StringRes.storagePermissionRationale, this, PERMISSION_CONSTANT_STORAGE);
                }
                break;
            default:
                dialog.cancel();
                break;
        }
    }

    /**
     * Cancel dismisser
     *
     * @param dialogInterface the dialog
     */
    private void onChooserDismissed(DialogInterface dialogInterface) {
        // Answers any waiting chooser with null. Picking the camera or files does not cancel the
        // dialog, so the callbacks stay for onActivityResult.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Show the chooser so that users can select between storage and camera
     */
    private void showChooser() {
        // onChooserItemSelected relies on this option order.
        final String[] options = new String[3];
        options[0] = getString(StringRes.chooserCamera);
        options[1] = getString(StringRes.chooserFiles);
        options[2] = getString(StringRes.chooserCancel);
        final AlertDialog.Builder fileChooserDialog = new AlertDialog.Builder(requireActivity());
        fileChooserDialog.setTitle(StringRes.chooserTitle);
        fileChooserDialog.setItems(options, this::onChooserItemSelected);
        // Only cancelling, by back press or the Cancel option, clears the pending callbacks.
        fileChooserDialog.setOnCancelListener(this::onChooserDismissed);
        fileChooserDialog.show();
    }

    /**
     * Handle chrome specific functionality
     */
    protected class ChromeClient extends WebChromeClient {

        /**
         * The last progress reported
         */
        private int lastProgress;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Any status other than DENIED asks the user about this origin, and the answer is not
            // remembered by the web view.
            if (locationPermission.getStatus(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PermissionRequest.Status.DENIED) {
                // Each button and the cancel path answer the callback once, with retain false.
                new AlertDialog.Builder(requireActivity())
                        .setTitle(origin)
                        .setMessage(StringRes.locationPermissionRationale)
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            } else {
                // ask for permission
                disposables.add(locationPermission
                        .observeRequest(requireActivity(), getString(StringRes.locationPermissionRationale))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> invokeGeolocation(callback, origin, granted)));
            }
        }

        /**
         * Used after the runtime permission request; retain true makes the web view remember this
         * answer for the origin.
         */
        private static void invokeGeolocation(GeolocationPermissions.Callback callback, String origin,
                                              Boolean granted) throws Exception {
            callback.invoke(origin, granted, true);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // While paused, the bar stays hidden whatever the progress.
            if (!paused) {
                if (progress != lastProgress) {
                    // Repeated values are ignored. The bar appears on the first change after 0 or
                    // 100 and is hidden at 100.
                    if (lastProgress == 0 || lastProgress == 100) {
                        // For example, reports of 10, 50 and 100 show the bar at 10, update it at
                        // 50 and hide it at 100. The next load then shows it again, because
                        // lastProgress is 100.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (progress < 100) {
                        progressBar.setProgress(progress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    lastProgress = progress;
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A chooser that is still waiting is answered with null before the new request
            // replaces it.
            if (WebFragment.this.filePathCallback != null) {
                WebFragment.this.filePathCallback.onReceiveValue(null);
                WebFragment.this.filePathCallback = null;
            }
            WebFragment.this.filePathCallback = filePathCallback;
            showChooser();
            // true tells the web view that this request will be answered later through
            // filePathCallback.
            return true;
        }
    }

    /**
     * Open a camera
     */
    private void openCamera() {
        final ImageLoader.PickResult callback =
                ImageLoader.createCameraIntent(requireContext(), getString(StringRes.cameraPickerTitle));
        // Both an intent and a target file are needed to start the camera; otherwise the error
        // that ImageLoader returned is shown.
        if (callback.intent != null && callback.file != null) {
            // cameraUri goes to UiUtils.handlePickerResult, while the file: URL is what the page
            // receives when the camera returns no data URI.
            cameraUri = UiUtils.getFileUri(
                    Controller.getContext(),
                    callback.file
            );
            cameraFileUrl = "file:" + callback.file.getAbsolutePath();
            startActivityForResult(callback.intent, WebFragment.CAMERA_PICKER_REQUEST);
        } else {
            Notifier.create().text(callback.error).show();
        }
    }

    /**
     * Open the filePicker
     */
    private void openFilePicker() {
        // The result comes back to onActivityResult under FILE_PICKER_REQUEST.
        ImageLoader.openFilePicker(this, FILE_PICKER_REQUEST);
    }

    /**
     * Track the screen
     */
    protected void trackScreen() {
        // Uses getAction rather than parseNavigation. An external action takes precedence over a
        // content id, and a content id takes precedence over a plain web page.
        final ActionClick action = getAction();
        if (action != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(
                    action.opensExternally()
                            ? new ExternalWebPageScreen(action)
                            : action.getContentId() > -1
                            ? new ContentPageScreen(action, new ContentItem(action.getContentId()))
                            : new WebPageScreen(action)
            );
        }
    }

    /**
     * Create the email intent
     *
     * @param to      the to
     * @param subject the subject
     * @param body    the body
     * @param cc      the cc
     * @return the email intent sending
     */
    protected Intent createEmailIntent(String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The recipient and the optional cc are wrapped in arrays, the form these extras take; a
        // null cc stores a null extra.
        intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : null);
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Load url with body
     *
     * @param url  the url
     * @param body the body
     */
    public void loadUrlWithBody(String url, String body) {
        // The URL is normalized first. A null or empty body loads it with GET, and any other body
        // is posted as UTF-8 bytes.
        url = UiUtils.normalizeUrl(url);
        if (body == null || body.length() == 0) {
            webView.loadUrl(url);
        } else {
            // The body is posted as it is, e.g. a form's "a=1&b=2".
            byte postData[] = body.getBytes(StandardCharsets.UTF_8);
            webView.postUrl(url, postData);
        }
    }
}
