/*
 * Binds each message row from the cursor's text, outgoing and pending columns. Outgoing rows align
 * to the end and others to the start, and pending rows are drawn at half opacity. Both flags are
 * integer columns in which any nonzero value counts as set.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res2.ResourceIds;

import data.MessageTable;

import res.Layouts;

/**
 * The messages of one conversation: the user's own on the end side, a message not yet sent
 * dimmed.
 */
public class MessageAdapter extends BaseCursorAdapter {

    public MessageAdapter(Fragment fragment) {
        // The adapter starts with no cursor, and requireContext throws unless the fragment is
        // attached when this runs.
        super(fragment.requireContext());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(Layouts.message_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView text = view.findViewById(ResourceIds.message_text);
        text.setText(cursor.getString(cursor.getColumnIndexOrThrow(MessageTable.COL_TEXT)));
        boolean outgoing = cursor.getInt(cursor.getColumnIndexOrThrow(MessageTable.COL_OUTGOING)) != 0;
        text.setGravity(outgoing ? Gravity.END : Gravity.START);
        boolean pending = cursor.getInt(cursor.getColumnIndexOrThrow(MessageTable.COL_PENDING)) != 0;
        text.setAlpha(pending ? 0.5f : 1f);
    }
}
