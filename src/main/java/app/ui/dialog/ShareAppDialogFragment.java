/*
 * Lists installed apps that accept a plain-text SEND intent, sorted by display name, and on a tap
 * opens the chosen app with share text and closes the dialog. The Twitter app gets its own
 * configured text. A messaging package gets a SEND intent aimed at the default SMS app, and any
 * other app is started at its launcher activity with text and subject extras. Configured texts
 * that resolve to empty fall back to a sentence built from this app's label and package name.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.List;

import app.adapters.ShareTargetAdapter;
import app.config.ShareConfig;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.ResourceStrings;
import app.res2.StringRes;

@Deprecated
public class ShareAppDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private List<ResolveInfo> shareTargets;

    /**
     * The format string receives the app label first and the package name second.
     */
    private String withDefaultShareText(String custom) {
        if (TextUtils.isEmpty(custom)) {
            String appName = getString(getActivity().getApplicationInfo().labelRes);
            custom = String.format(getString(StringRes.shareTextFormat), appName, getActivity().getPackageName());
        }
        return custom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setType("text/plain");
        PackageManager packageManager = getActivity().getPackageManager();
        // The list is gathered once, when the fragment is created, so apps installed while the
        // dialog is open do not appear.
        this.shareTargets = packageManager.queryIntentActivities(intent, 65536);
        // Sorted in place by each app's display name.
        Collections.sort(this.shareTargets, new ResolveInfo.DisplayNameComparator(packageManager));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(LayoutRes.shareDialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView targetList = (ListView) view.findViewById(ResourceIds.shareTargetList);
        targetList.setOnItemClickListener(this);
        targetList.setAdapter(new ShareTargetAdapter(this.shareTargets, getActivity().getPackageManager()));
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        ResolveInfo target = (ResolveInfo) parentView.getItemAtPosition(position);
        String packageName = target.activityInfo.packageName;
        ComponentName component = new ComponentName(packageName, target.activityInfo.name);
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setFlags(270532608);
        launchIntent.setComponent(component);
        // The package comparison ignores case, and the app is started through its launcher
        // component rather than a SEND intent.
        if ("com.twitter.android".equalsIgnoreCase(packageName)) {
            launchIntent.putExtra("android.intent.extra.TEXT", withDefaultShareText(ResourceStrings.resolve(ShareConfig.getTwitterShareText())));
            startActivity(launchIntent);
        } else if (packageName.contains("com.android.mms")) {
            String shareText = withDefaultShareText(ResourceStrings.resolve(ShareConfig.getDefaultShareText()));
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
            Intent intent2 = new Intent("android.intent.action.SEND");
            intent2.setType("text/plain");
            intent2.putExtra("android.intent.extra.TEXT", shareText);
            if (defaultSmsPackageName != null) {
                intent2.setPackage(defaultSmsPackageName);
            }
            startActivity(intent2);
        } else {
            // Only this branch adds a subject.
            String subject = ResourceStrings.resolve(ShareConfig.getShareSubject());
            launchIntent.putExtra("android.intent.extra.TEXT", withDefaultShareText(ResourceStrings.resolve(ShareConfig.getDefaultShareText())));
            launchIntent.putExtra("android.intent.extra.SUBJECT", subject);
            startActivity(launchIntent);
        }
        // Runs in every branch after the activity is started.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(StringRes.shareAppTitle);
        return dialog;
    }
}
