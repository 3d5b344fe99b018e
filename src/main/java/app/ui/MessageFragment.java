/*
 * Shows one message thread and lets the owner add messages to it or delete it. onCreate looks up
 * the thread in the local MessageStore by the action's uuid and asks MessageManager for a fresh
 * copy. That copy replaces the thread on the UI thread. After onViewCreated has bound the views,
 * onActivityCreated either wires the list and send button or, when no thread was found, hides them
 * and shows an empty state. Sending appends to the thread, saves it and syncs. The delete menu
 * item posts a confirmation dialog that deletes by uuid and closes the screen.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.ActionClick;

import adapters.MessageAdapter;

import app.api.AccountManager;
import app.api.MessageManager;

import bus.DiscoverIntent;

import com.selbero.azimov.model.ChatMessage;
import com.selbero.azimov.model.MessageThread;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.emptyview.EmptyView;

import messaging.MessageStore;

import panes.PaneType;

import request.FragmentRequest;

import res.Colors;
import res.Drawables;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import messages.BottomBarMessage;

import util.ActivityHelper;
import util.UiThread;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageFragment extends BaseFragment {

    private MessageManager messageManager;

    /**
     * Null when the action has no uuid or the store has no thread with that uuid; most UI setup
     * checks this field.
     */
    private MessageThread message;
    private MessageStore messageStore;

    private RecyclerView recyclerView;
    private ImageView imageView;
    private EditText messageInput;
    private EmptyView emptyView;
    private MessageAdapter adapter;

    /**
     * Only a thread already found in the store is refreshed from the manager.
     */
    private void loadMessage() {
        if (message != null) {
            messageManager.fetchMessages(message.getUuid(), this::onMessagesReceived);
        }
    }

    private void setupSendButton() {
        if (message != null) {
            imageView.setOnClickListener(this::sendMessage);
        }
    }

    /**
     * Must run before loadMessage, which needs the thread found here.
     */
    private void initMessageStore() {
        messageStore = new MessageStore();

        ActionClick actionClick = getActionClick();
        if (actionClick != null) {
            String saveId = actionClick.getUuid();
            if (UiThread.hasText(saveId)) {
                message = messageStore.findMessage(saveId);
            }
        }
    }

    /**
     * Only the first thread of the result is used, and an empty list leaves the current thread as
     * it is. The adapter is updated only if onActivityCreated has created it.
     */
    private void applyMessage(List<MessageThread> messages) {
        if (messages.isEmpty()) {
            return;
        }

        MessageThread message = messages.get(0);
        if (message != null) {
            this.message = message;
            if (adapter != null) {
                adapter.setThread(message);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onMessagesReceived(List<MessageThread> messages) {
        // The callback may arrive off the main thread, so the result is applied through runOnUi.
        UiThread.runOnUi(() -> applyMessage(messages));
    }

    private void sendMessage(View view) {
        String text = messageInput.getText().toString();
        // Empty text shows a bottom-bar error and sends nothing; whitespace alone is not treated
        // as empty.
        if (TextUtils.isEmpty(text)) {
            BottomBarMessage.on(view).messageRes(StringRes.errorEmptyMessage).show();
        } else {
            // A new random uuid identifies the message. It carries the current account's uuid, the
            // current time and the thread's uuid.
            ChatMessage chatMessage = new ChatMessage(UUID.randomUUID().toString(),
                    text,
                    "allowed",
                    AccountManager.getInstance().getAccountUuid(),
                    false,
                    new Date(),
                    false,
                    message.getUuid(),
                    true);
            // The message is added to the thread before the save, so the stored thread includes
            // it.
            message.addMessage(chatMessage);

            messageInput.setText("");
            messageStore.saveMessage(message, true, false);

            // Refresh
            adapter.notifyDataSetChanged();
            // Scrolls to the last item so the message just sent is visible.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            UiThread.refreshFragment(this);
            MessageManager.getInstance().sync();
        }
    }

    @Override
    public PaneType getPaneType() {
        return PaneType.SLAVE;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the view fields are set. With no thread, the list and input
        // are hidden and only the empty view is shown.
        if (message != null) {
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getContext());
            // 1 is LinearLayoutManager.VERTICAL.
            linearLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            adapter = new MessageAdapter(message, getActivity());
            recyclerView.setAdapter(adapter);

            setupSendButton();
        } else {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            messageInput.setVisibility(View.GONE);

            // Emtpy state
            EmptyView.Builder.forView(emptyView)
                    .setTitle(StringRes.noMessagesTitle)
                    .build();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(ResourceIds.messageList);
        imageView = view.findViewById(ResourceIds.messageImage);
        messageInput = view.findViewById(ResourceIds.messageInput);
        emptyView = view.findViewById(ResourceIds.emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The store lookup runs before loadMessage, which fetches only when a thread was found.
        initMessageStore();

        messageManager = MessageManager.getInstance();

        loadMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentMessage,
                container,
                false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before the superclass adds its items, so items do not pile up across
        // invalidations.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // Delete is offered only when the thread's owner id equals the current account id.
        if (message != null && message.getOwnerId() == AccountManager.getInstance().getCurrentAccountId()) {
            // Id 13 is the one onOptionsItemSelected checks for.
            MenuItem item = menu.add(0, 13, 0, StringRes.menuDelete);
            Drawable drawable = getHostContext().getDrawable(Drawables.icDelete);
            ResourceUtils.tintDrawable(getContext(), drawable, Colors.menuIconTint);
            item.setIcon(drawable);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        messageManager = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The superclass still receives every item, including delete.
        if (itemId == 13) {
            // Delete
            if (message != null) {
                DeleteMessageDialog deleteDialog = new DeleteMessageDialog();
                Bundle deleteArgs = new Bundle();
                deleteArgs.putString(DeleteMessageDialog.ARG_UUID, message.getUuid());
                deleteDialog.setArguments(deleteArgs);
                DiscoverIntent.post(new FragmentRequest(deleteDialog, DeleteMessageDialog.TAG));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms a delete. On confirm it removes the message whose uuid is in ARG_UUID, finishes the
     * host activity and asks MessageManager to refresh; cancel only dismisses.
     */
    public static class DeleteMessageDialog extends DialogFragment {

        /**
         * Used as the fragment tag in the FragmentRequest that shows this dialog.
         */
        private static final String TAG = "delete_message";
        private static final String ARG_UUID = "arg_uuid";

        private void onConfirmDelete(DialogInterface dialogInterface, int which) {
            Bundle extras = getArguments();
            if (extras != null) {
                MessageStore messageStore = new MessageStore();
                String uuid = extras.getString(ARG_UUID);
                messageStore.deleteMessage(uuid);
            }
            // The activity is finished even when no arguments were set and nothing was deleted.
            ActivityHelper.finish(getActivity());

            MessageManager.getInstance().refresh();
        }

        private static void onCancelDelete(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            return new AlertDialog.Builder(requireContext())
                    .setTitle(StringRes.deleteMessageTitle)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> onConfirmDelete(dialog, which))
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> onCancelDelete(dialog, which))
                    .create();
        }
    }
}
