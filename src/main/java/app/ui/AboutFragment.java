package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.DeviceInfoKt;
import com.pritelor.core.model.DiscoverIntent;
import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.AzimovImageView;
import com.selbero.azimov.view.AzimovTextView;

import items.ItemAdapter;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.config.AboutStrings;
import app.config.AppConfig;
import app.consent.ConsentHelper;
import navigation.ActionClick;
import app.res2.ArgKeys;
import app.res2.DimenIds;
import app.res2.ResourceIdsB;
import app.res2.StringRes;
import app.res2.TextUtil;
import app.ui.dialog.ShareAppDialogFragment;
import app.util.ActionItems;
import app.util.EventBusUtil;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.UiThread;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * About screen whose list is built from the JSON section config in setupList(). Loaders are not
 * used, so the loader callbacks do nothing.
 */
public class AboutFragment extends BaseFragment2{

    /** Whether or not to show icons on the items. The value is set in {@link #setupList()}. */
    boolean useIcons;

    /**
     * Opens an email to the configured support address. The body starts with three blank lines, so
     * the user types above the "----" line that carries the app and event codes.
     */
    public static void sendSupportEmail(Context context) {
        DiscoverIntent appInfo = ServiceLocator.getInstance().getProvider(AppInfoProvider.class).createAppInfo();
        String email = context.getString(StringRes.supportEmail);
        String subject = TextUtil.normalize(AboutStrings.getEmailSubject());
        String emailTitle = context.getString(StringRes.contactTitle);
        String message = TextUtil.normalize("\n\n\n----\nApp Code: " + appInfo.getAppCode() + "\nEvent Code: " + appInfo.getEventCode());

        UiThread.sendEmail(context, new String[] {email}, subject, message, null, emailTitle);
    }

    private void openContactUrl(final Context context) {
        final String url = context.getString(StringRes.contactUrl);
        if(!TextUtils.isEmpty(url)) {
            UiThread.openUrl(getActivity(), url);
        }
    }

    /**
     * Items are added in a fixed order, each gated by its own config flag. A null title makes
     * every add* method fall back to its default string resource.
     */
    private void addSocialItems(final ItemAdapter adapter) {
        if(AppConfig.isAboutDisplayAppSettings()) {
            addSettingsItem(adapter, null);
        }
        if(AppConfig.isAboutDisplayRateThisApp()) {
            addRateItem(adapter, null);
        }
        if(AppConfig.isAboutDisplayTellAFriend()) {
            addTellFriendItem(adapter, null);
        }
        if(AppConfig.isAboutDisplaySendFeedback()) {
            addFeedbackItem(adapter, null);
        }
        if(AppConfig.isAboutDisplayPoweredBy()) {
            addPoweredByItem(adapter, null);
        }
        // When consent is enabled, the terms item comes first and the contact email item second.
        if(new ConsentHelper().isEnabled()) {
            addTermsItem(adapter, null);
            addContactEmailItem(adapter, null);
        }
    }

    private void addContactEmailItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.contactTitle);
        }

        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcons) {
            builder.setIcon(ResourceUtils.getDrawable("ic_contact_data_protection_officer", true));
        }
        adapter.add(builder.onClick(this::onSupportEmailClick).build(), true);
    }

    private void addContactUrlItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.contactTitle);
        }

        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcons) {
            builder.setIcon(ResourceUtils.getDrawable("ic_contact_data_protection_officer", true));
        }
        adapter.add(builder.onClick(this::onContactUrlClick).build(), true);
    }

    /**
     * Builds the header text, optionally followed by the device id. Nothing is added if the result
     * is empty.
     */
    private void addInfoText(final ItemAdapter adapter) {
        final boolean showDeviceId = getResources().getBoolean(ArgKeys.showDeviceId);
        String extraText = "";
        if(showDeviceId) {
            try {
                // Shows the UUID's high 64 bits as a decimal number. If those bits equal
                // Long.MIN_VALUE, Math.abs returns them unchanged, so the number would be
                // negative.
                final long deviceId = Math.abs(UUID.fromString(UiThread.getDeviceId(getActivity())).getMostSignificantBits());
                extraText += "";
                extraText += "\n\n";
                extraText += getString(StringRes.deviceIdLabel, String.valueOf(deviceId));
            } catch (NullPointerException e) {
                // A null device id ends the host activity. The method still goes on and builds the
                // text from the header alone.
                getActivity().finish();
            }

        }
        final String text;
        final String headerText = getHeaderText();
        if(headerText != null) {
            // For example, header "Welcome" plus a device id gives "Welcome", a blank line, then
            // the formatted device id label.
            text = headerText + extraText;
        } else {
            text = extraText;
        }

        if (!TextUtils.isEmpty(text)) {
            final TextView textView = new AzimovTextView(getActivity());
            // The text is applied as HTML, so the header may contain markup.
            ActionItems.applyHtml(text, textView);
            textView.setLineSpacing(ResourceUtils.Dimension.from(getActivity()).get(DimenIds.lineSpacing).value(), 1.0f);
            final int padding = UiThread.dp(10);
            textView.setPadding(padding, padding, padding, padding);
            adapter.addView(textView);
        }
    }

    private void addPoweredByItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.poweredByTitle);
        }

        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcons) {
            builder.setIcon(ResourceUtils.getDrawable("ic_social_eventbase", true));
        }
        adapter.add(builder.onClick(this::onPoweredByClick).build(), true);
    }

    private void addRateItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.rateTitle);
        }
        // Reads the config flag directly rather than useIcons, so the icon choice does not depend
        // on setupList having run.
        final boolean useIcon = AppConfig.isAboutSectionsShowLeftImage();
        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcon) {
            builder.setIcon(ResourceUtils.getDrawable("ic_social_rate", true));
        }
        adapter.add(builder.onClick(this::onRateClick).build(), true);
    }

    private void addFeedbackItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.feedbackTitle);
        }
        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcons) {
            builder.setIcon(ResourceUtils.getDrawable("ic_social_feedback", true));
        }
        adapter.add(builder.onClick(this::onFeedbackClick).build(), true);
    }

    private void addSettingsItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.settingsTitle);
        }
        // The title is resolved even when the item is skipped. The item appears only if at least
        // one sync feature is on.
        if(SyncSettingsFragment.isAnySyncFeatureEnabled(getContext())) {   // only display if at least one is enabled
            final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);

            if (useIcons) {
                builder.setIconRes(ResourceIdsB.settingsIcon);
            }
            // A static handler, because navigation goes through the event bus and needs no
            // fragment state.
            adapter.add(builder.onClick(AboutFragment::onSettingsClick).build(), true);
        }
    }

    private void addTellFriendItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.tellAFriendTitle);
        }

        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcons) {
            builder.setIcon(ResourceUtils.getDrawable("ic_social_tellafriend", true));
        }
        adapter.add(builder.onClick(this::onTellFriendClick).build(), true);
    }

    private void addTermsItem(final ItemAdapter adapter, String title) {
        if(TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.termsTitle);
        }

        final ActionItems.Builder builder = ActionItems.Builder.create(getActivity(), title);
        if(useIcons) {
            builder.setIcon(ResourceUtils.getDrawable("ic_view_terms_of_service", true));
        }
        adapter.add(builder.onClick(this::onTermsClick).build(), true);
    }

    private void onSupportEmailClick(final View view) {
        sendSupportEmail(getActivity());
    }

    private void onContactUrlClick(final View view) {
        openContactUrl(getActivity());
    }

    private void onPoweredByClick(final View view) {
        openPoweredByUrl();
    }

    private void onRateClick(final View view) {
        rateApp(getActivity());
    }

    private void onFeedbackClick(final View view) {
        sendFeedback(getActivity());
    }

    private static void onSettingsClick(final View view) {
        EventBusUtil.post(new ActionClick("/settings"));
    }

    private void onTellFriendClick(final View view) {
        shareApp(getActivity());
    }

    /**
     * Nothing happens when offline or when the URL fails validation.
     */
    private void onUrlClick(final String url, final View view) {
        if (NetworkUtil.isConnected() && UiThread.isValidUrl(url)) {
            UiThread.Message.make(getActivity(), url).show();
        }
    }

    private void onTermsClick(final View view) {
        openTermsOfService(getActivity());
    }

    private void openPoweredByUrl() {
        if (NetworkUtil.isConnected()) {
            final String url = getString(StringRes.poweredByUrl);
            if(!TextUtils.isEmpty(url)) {
                UiThread.openUrl(getActivity(), url);
            }
        }
    }

    /**
     * Does nothing offline. The analytics event is tracked only when the message is shown.
     */
    public static void rateApp(final Activity activity) {
        if (NetworkUtil.isConnected()) {

            final String message = activity.getString(StringRes.rateTitle) + "...";
            UiThread.showMessage(activity, message);

            //send usage track
            Analytics.getInstance().track(AnalyticsEvent.ABOUT_RATE);
        }
    }

    /**
     * Tracking happens right after the email hand-off, whatever the user does with the draft.
     */
    public static void sendFeedback(final Context context) {
        final String feedbackPrefix = TextUtil.normalize(AboutStrings.getFeedbackPrefix());
        final String subject = TextUtil.normalize(AboutStrings.getFeedbackSubject());
        final AppInfoProvider appInfoProvider = ServiceLocator.getInstance().getProvider(AppInfoProvider.class);
        final String appInfo = DeviceInfoKt.buildDeviceInfo(appInfoProvider.createAppInfo());

        String text = feedbackPrefix + appInfo;
        UiThread.sendEmail(context, new String[]{AboutStrings.getFeedbackEmail()}, subject, text, null, context.getString(StringRes.feedbackTitle));

        //send usage track
        Analytics.getInstance().track(AnalyticsEvent.ABOUT_SEND_FEEDBACK);
    }

    /**
     * The cast requires a FragmentActivity host, otherwise it throws ClassCastException.
     */
    @Deprecated
    public static void showFragmentDialog(Activity activity) {
        ShareAppDialogFragment shareFragment = new ShareAppDialogFragment();
        shareFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), "");
    }

    public static void shareApp(final Activity activity) {
        final Intent intent = new Intent();
        String shareSubject;
        String shareText;

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        final AppInfoProvider appInfoProvider = ServiceLocator.getInstance().getProvider(AppInfoProvider.class);
        final DiscoverIntent appInfo = appInfoProvider.createAppInfo();
        String eventName = appInfo.getEvent().getName();

        // Store links are used only when both URLs are present. Otherwise the fallback text uses
        // this app's package name.
        if(appInfo.getPlayStoreUrl() != null && appInfo.getAppStoreUrl() != null) {
            shareSubject = String.format(activity.getString(StringRes.shareSubject), eventName);
            shareText = String.format(activity.getString(StringRes.shareText), eventName, appInfo.getPlayStoreUrl(), appInfo.getAppStoreUrl());
        } else {
            shareSubject = String.format(activity.getString(StringRes.shareSubject), eventName);
            shareText = String.format(Controller.getAppContext().getString(StringRes.shareTextFallback), eventName, activity.getPackageName());
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Unlike onUrlClick, there is no connectivity or URL validity check here. Only an empty URL is
     * skipped.
     */
    private void openTermsOfService(final Context context) {
        final String url = context.getString(StringRes.termsUrl);

        if(!TextUtils.isEmpty(url)) {
            UiThread.Message.make(getActivity(), url).show();
        }
    }

    // DATA loaders

    @Override
    public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle arguments) {
        // No loader is created, because this list comes from config rather than a cursor.
        return null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {

    }

    // Data Builders

    protected String getHeaderText() {
        // May return null. addInfoText then uses only the device id text.
        return AboutStrings.getAboutText();
    }

    /**
     * WRAP_CONTENT height plus adjustViewBounds keeps the image's aspect ratio at full width.
     */
    protected void addInfoImage(final ItemAdapter adapter) {
        final ImageView infoImage = new AzimovImageView(getActivity());
        infoImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        infoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        infoImage.setImageDrawable(ResourceUtils.DrawableBuilder.from(getActivity()).resource(ResourceIdsB.aboutImage).build());
        infoImage.setAdjustViewBounds(true);
        adapter.add(infoImage, false);
    }

    protected void addCustomItem(final ItemAdapter adapter, final String title, final String url, String smallImageUrl) {
        adapter.add(ActionItems.Builder.create(getActivity(), title).setIconUrl(smallImageUrl).setIconRes(ResourceIdsB.linkIcon)
                .onClick(view -> onUrlClick(url, view))
                .build(), true);
    }

    @Override
    protected void setupList() {
        final ItemAdapter adapter = new ItemAdapter();

        // Must be set before any item is built, because the add* methods read it.
        useIcons = AppConfig.isAboutSectionsShowLeftImage();

        // The default layout is image, then actions, then text. The same layout is rebuilt below
        // if no known section is found.
        final String sections = AppConfig.getAboutSections("[{\"type\":\"info_image\"}, {\"type\":\"action_list\"}, {\"type\":\"info_text\"}]");

        boolean hasData = false;

        try {
            final JSONArray jsonSections = new JSONArray(sections);
            // Sections are rendered in array order. A repeated type adds its items again.
            for(int i=0; i<jsonSections.length(); i++) {
                final JSONObject jsonSection = jsonSections.getJSONObject(i);
                // A section without "type" throws and stops the loop. Sections already added are
                // kept.
                final String type = jsonSection.getString("type");
                final String title = jsonSection.optString("title");

                // Unknown types are skipped and do not set hasData.
                switch(type) {
                    case "info_image":
                        hasData = true;
                        addInfoImage(adapter);
                        break;

                    case "url":
                    case "custom": {
                        // optString returns "" for a missing key, so each fallback below is tried
                        // in turn.
                        final String titleText = jsonSection.optString("text");
                        String itemTitle = titleText;
                        if(TextUtils.isEmpty(itemTitle)) {
                            itemTitle = jsonSection.optString("title");
                        }

                        // URL lookup order: "url", then "link_url", then "link".
                        String url = jsonSection.optString("url");
                        if(TextUtils.isEmpty(url)) {
                            url = jsonSection.optString("link_url");
                        }
                        if(TextUtils.isEmpty(url)) {
                            url = jsonSection.optString("link");
                        }

                        // Icon lookup order: "icon_android", then "icon_url", then "picture_url".
                        String icon = jsonSection.optString("icon_android");
                        if(TextUtils.isEmpty(icon)) {
                            icon = jsonSection.optString("icon_url");
                        }
                        if(TextUtils.isEmpty(icon)) {
                            icon = jsonSection.optString("picture_url");
                        }

                        hasData = true;
                        addCustomItem(adapter, itemTitle, url, icon);
                    } break;

                    case "settings":
                        hasData = true;
                        addSettingsItem(adapter, title);
                        break;

                    case "ratethisapp":
                        hasData = true;
                        addRateItem(adapter, title);
                        break;

                    case "tellafriend":
                        hasData = true;
                        addTellFriendItem(adapter, title);
                        break;

                    case "sendfeedback":
                        hasData = true;
                        addFeedbackItem(adapter, title);
                        break;

                    case "poweredby":
                        hasData = true;
                        addPoweredByItem(adapter, title);
                        break;

                    case "contact_data_protection_officer_email":
                        hasData = true;
                        addContactEmailItem(adapter, title);
                        break;

                    case "contact_data_protection_officer_url":
                        hasData = true;
                        addContactUrlItem(adapter, title);
                        break;

                    case "view_terms_of_service":
                        hasData = true;
                        addTermsItem(adapter, title);
                        break;

                    case "action_list":
                        hasData = true;
                        addSocialItems(adapter);
                        break;

                    case "info_text":
                        hasData = true;
                        addInfoText(adapter);
                        break;
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged. If nothing was added before it, the default layout
            // below takes over.
            Logger.error("About_Fragment", e.getMessage());
        }

        // An empty array, an array of only unknown types, or unparseable config all end up here.
        if(!hasData) {
            addInfoImage(adapter);
            addSocialItems(adapter);
            addInfoText(adapter);
        }

        setAdapter(adapter);

        // check if we were asked to send feedback
        final ActionClick action = getNavigation();
        // A "send_feedback" navigation action opens the feedback email once the list is in place.
        if (action != null && TextUtils.equals(action.getAction(), "send_feedback")) {
            sendFeedback(getContext());
        }
    }

}
