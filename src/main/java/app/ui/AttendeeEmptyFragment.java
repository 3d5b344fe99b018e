/*
 * Fills a full-screen empty view for the attendee list according to the account state. Logged-out
 * users get a login action with a picture and a title, both of which the arguments can override,
 * and the view is set up again once login succeeds. Logged-in users get one of three texts: a sync
 * prompt with a join button, a title-only stream notice, or a default empty message. The builder
 * is applied once, and then the state is set: 2 when logged out, otherwise 0.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.view.emptyview.EmptyView;

import app.api.AccountManager;
import app.api.FeatureFlags;
import app.api.SyncPreferences;
import app.callback.Callback;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.ResourceIdsB;
import app.res2.StringRes;
import util.UiThread;

public class AttendeeEmptyFragment extends NavigationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.attendeeEmpty, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EmptyView emptyView = (EmptyView) view.findViewById(ResourceIds.attendeeEmptyView);

        final EmptyView.Builder emptyViewBuilder = EmptyView.Builder.of(emptyView);

        // Stays 0 in every logged-in branch; only the logged-out branch changes it.
        int emptyState = 0;
        int titleResId, buttonResId;

        if (!AccountManager.getInstance().isLoggedIn()) {

            emptyState = 2;

            Bundle args = getArguments();

            int pictureResId = ResourceIdsB.attendeesPicture;
            String title = getString(StringRes.attendeesLoginTitle);
            if (args != null) {
                // The arguments "KEY_PICTURE_RES_ID" and "KEY_TITLE" replace the default picture
                // and login title; a missing key keeps the default.
                pictureResId = args.getInt("KEY_PICTURE_RES_ID", pictureResId);
                title = args.getString("KEY_TITLE", title);
            }

            Resources resources = getResources();

            final Drawable drawable = resources.getDrawable(pictureResId, getContext().getTheme());

            emptyViewBuilder.loginAction(
                            getActivity(),
                            getString(StringRes.loginAction),
                            new AccountManager.LoginListener() {
                @Override
                public void onLoggedIn() {
                    // The logged-in content (state 0) is built only when the view is bound
                    // logged in, so the view is bound again.
                    UiThread.post(() -> {
                        // Runs on the UI thread and is skipped if the view is gone by then;
                        // handing the current view back to onViewCreated reruns the whole setup,
                        // now on the logged-in path.
                        if (getView() != null) {
                            onViewCreated(getView(), null);
                        }
                    });
                }

                @Override
                public void onLoggedOut() {
                    // Logging out puts the view back into the logged-out state.
                    emptyView.setState(2);
                }

                @Override
                public void onLoginStateChanged(boolean isLoggingIn) {

                }
            }).title(title)
                    .image(drawable);
        } else {

            // Checked first, so a pending sync takes priority over the stream and default texts.
            if (AccountManager.getInstance().needsAttendeeSync()) {
                titleResId = StringRes.attendeesSyncTitle;
                buttonResId = StringRes.attendeesSyncMessage;

                emptyViewBuilder.actionRes(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joining the list clears the opt-out setting before the sync starts.
                        SyncPreferences.putValue("Sync_user_attendee_list_opt_out",
                                Boolean.FALSE);

                        // The sync callback only posts an empty runnable, so its result does not
                        // change the view; state 1 is set right after the sync is requested, not
                        // when it finishes.
                        AccountManager.getInstance().syncAttendeeList(new Callback() {
                            @Override
                            public void onResult(Boolean success) {
                                UiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });

                        emptyView.setState(1);
                    }

                }, StringRes.attendeesSyncAction);

            } else if (AccountManager.getInstance().hasAttendeeProfile()
                    && FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.attendee_stream)) {
                titleResId = StringRes.attendeesStreamTitle;
                // -1 fails the > 0 check below, so this branch sets a title but no message.
                buttonResId = -1;
            } else {
                titleResId = StringRes.attendeesEmptyTitle;
                buttonResId = StringRes.attendeesEmptyMessage;
            }

            // Each resource id is applied only when it is positive.
            if (titleResId > 0) {
                emptyViewBuilder.setTitle(titleResId);
            }

            if (buttonResId > 0) {
                emptyViewBuilder.messageRes(buttonResId);
            }
        }
        emptyViewBuilder.apply();

        // Set empty view state appropriately based on provided values.
        emptyView.setState(emptyState);
        // The view is made visible in every branch, after its state is set.
        emptyView.setVisibility(View.VISIBLE);
    }

}
