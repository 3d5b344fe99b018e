/*
 * Sends a typed text as a message-type feedback to the action's target and then closes the screen.
 * On resume the input gets focus and the keyboard opens; on pause the keyboard is hidden. The send
 * button is enabled only while the input has text. Sending trims the text, posts a ComposeRequest,
 * hands the text to FeedbackSender with the anonymous flag, requests a sync for the same target
 * and finishes the activity. Back asks for confirmation before non-blank text is discarded.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.api.SyncManager;
import app.config.AppConfig;
import app.config.ConfigStrings;

import bus.DiscoverIntent;

import compose.ComposeRequest;

import panes.PaneType;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import store.FeedbackSender;

import util.ActivityHelper;
import util.UiThread;

public class ComposeFragment extends BaseFragment {

    private EditText input;
    private CheckBox anonymousCheck;
    private TextView sendButton;
    /**
     * Cached on first use so that sending and the sync request use the same target.
     */
    private String targetUuid;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentCompose, container, false);
    }

    @Override
    public void onResume() {
        // The input must have focus before showKeyboard, or the keyboard may not attach to it.
        // ADJUST_PAN keeps the field visible above the keyboard.
        UiThread.prepareWindow(getActivity());
        input.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiThread.showKeyboard(getActivity(), input);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden after the superclass pause so it does not stay open over the next
        // screen.
        UiThread.refreshFragment(this);
        UiThread.hideKeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input = getView().findViewById(ResourceIds.composeInput);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enablement checks the raw length, so whitespace alone enables the button; the
                // send handler trims the text and shows an error instead of sending.
                sendButton.setEnabled(s.length() > 0);
            }
        });
        anonymousCheck = getView().findViewById(ResourceIds.anonymousCheck);
        if (AppConfig.isHideAnonymousStreamMessagingCheckBox()) {
            // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
            anonymousCheck.setVisibility(View.INVISIBLE);
        }
        view.findViewById(ResourceIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only text counts as empty, so the screen closes with no discard
                // dialog.
                if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(StringRes.discardTitle)
                            .setMessage(StringRes.discardMessage)
                            .setPositiveButton(StringRes.discardYes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goBack();
                                }
                            })
                            .setNegativeButton(StringRes.discardNo, null)
                            .create().show();
                } else {
                    goBack();
                }

            }
        });

        sendButton = (TextView) view.findViewById(ResourceIds.sendButton);
        sendButton.setText(ConfigStrings.getSendLabel());
        // Starts disabled because the input is empty when the view is created.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    input.setError(getString(StringRes.emptyInputError));
                } else {
                    // Runs only for non-blank text. The trimmed text is sent with the checkbox
                    // state even when the checkbox is hidden, and the screen finishes only after
                    // the sync has been requested.
                    DiscoverIntent.post(new ComposeRequest());
                    FeedbackSender.send(getTargetUuid(), input.getText().toString().trim(),
                            FeedbackSender.FeedbackType.MESSAGE, null, anonymousCheck.isChecked());
                    SyncManager.getInstance().requestSync(getActivity(), getTargetUuid());
                    goBack();
                }
            }
        });

    }

    /**
     * Read lazily from the action on first send; an action must be present by then.
     */
    private String getTargetUuid() {
        if (targetUuid == null) {
            targetUuid = getActionClick().getTargetUuid();
        }
        return targetUuid;
    }

    private void goBack() {
        ActivityHelper.finish(getActivity());
    }

    @Override
    public PaneType getPaneType() {
        return PaneType.SLAVE;
    }
}
