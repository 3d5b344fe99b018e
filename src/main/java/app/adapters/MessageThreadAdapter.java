package app.adapters;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.CursorItemAdapter;
import navigation.ActionClick;
import util.EventBusUtil;

/**
 * Rows of the inbox's conversations (columns _id, name); a tap opens the conversation.
 */
public class MessageThreadAdapter extends CursorItemAdapter {

    public MessageThreadAdapter(Fragment fragment) {
        super(fragment.requireContext(), null, MessageThreadAdapter::openThread);
    }

    private static void openThread(View row) {
        ActionClick action = new ActionClick("/messages");
        action.setParameter(String.valueOf(row.getTag()));
        EventBusUtil.postAction(action);
    }
}
