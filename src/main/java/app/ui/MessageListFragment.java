/*
 * Conversation screen built on an input list, keyed by a message id parsed from the action's
 * numeric parameter. That id drives the cursor loader, sending, the title and read marking.
 * Event-bus subscriptions refresh the list when new messages for this id arrive or when a pending
 * message is sent. refreshInput asks the direct-message service to sync, and each finished load
 * marks the conversation read. openMessage opens the screen by posting a "/messages" action that
 * carries the id as its parameter.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;

import navigation.ActionClick;

import adapter.BaseCursorAdapter;
import adapter.MessageAdapter;

import app.api.DirectMessageService;

import com.selbero.azimov.model.Contact;

import data.MessageQueries;

import res.Layouts;
import app.res2.ResourceIds;
import res.Strings;

import util.EventBusUtil;
import app.util.UiUtils;
import org.greenrobot.eventbus.Subscribe;

public class MessageListFragment extends InputListFragment {

    private TextView titleView;

    /**
     * Refreshes only when the event's ids include this conversation's id.
     */
    @Subscribe
    public void onNewDirectMessageReceived(DirectMessageService.NewMessagesEvent event) {
        if (event.ids.contains(getMessageId())) {
            refresh();
        }
    }

    /**
     * Any sent pending message triggers a refresh, whatever conversation it belongs to.
     */
    @Subscribe
    public void onPendingDirectMessageSent(DirectMessageService.PendingMessageSentEvent event) {
        refresh();
    }

    /**
     * Parses the action parameter on every call; e.g. parameter "42" yields 42, while a missing
     * action or a non-numeric value such as "abc" yields -1.
     */
    private int getMessageId() {
        ActionClick action = getActionClick();
        if (action != null) {
            String actionValue = action.getParameter();
            if (UiUtils.isNumeric(actionValue)) {
                return Integer.parseInt(actionValue);
            }
        }
        return -1;
    }

    @Override
    protected int getInputErrorRes() {
        return Strings.message_input_error;
    }

    @Override
    protected void initFromBundle(Bundle args) {
        super.initFromBundle(args);

        final int messageId = getMessageId();
        String messageName = new Contact(messageId).name();

        // With a navigation toolbar the name goes into the toolbar and the in-layout title is
        // hidden; otherwise the layout's title view shows it.
        if (hasNavigation()) {
            getToolbar().setTitle(messageName);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(messageName);
        }

        ActionClick actionClick = getActionClick();
        if (actionClick != null) {
            String intentText = actionClick.getVoiceReply();
            // Prefills the input from the notification's direct-reply text when it is non-empty.
            if (!TextUtils.isEmpty(intentText)) {
                setInputText(intentText);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return MessageQueries.createLoader(getContext(), getMessageId());
    }

    @Override
    protected void sendItem(String text) {
        MessageQueries.send(getMessageId(), text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected int getLayoutResId() {
        return Layouts.message_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(ResourceIds.message_title);
    }

    @Override
    protected void refreshInput() {
        DirectMessageService.getInstance().sync(getContext());
    }

    /**
     * Marking read after every load keeps the conversation read while it stays open and new
     * messages arrive.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        int messageId = getMessageId();
        DirectMessageService messageHandler = DirectMessageService.getInstance();
        messageHandler.markAsRead(getContext(), messageId);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        return new MessageAdapter(this);
    }

    /**
     * The id becomes the parameter string that getMessageId later parses back; e.g. id 7 posts
     * "/messages" with parameter "7".
     */
    public static void openMessage(long id) {
        ActionClick link = new ActionClick("/messages");
        link.setParameter(Long.toString(id));
        EventBusUtil.postAction(link);
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }
}
