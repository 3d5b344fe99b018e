package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collections;
import java.util.List;

import adapter.BaseCursorAdapter;

/**
 * Rows of live polls (columns _id, question, options: a JSON array of texts). A tap on a poll goes
 * to the option click listener with the poll id as the row's tag; once a poll is selected and
 * voting is allowed, its options show under it and a tap on one answers it.
 */
public class PollAdapter extends BaseCursorAdapter {

    /** Receives the answers given to a poll. */
    public interface AnswerListener {
        void onAnswer(int pollId, List<Integer> answers);
    }

    private final boolean canVote;
    private final AnswerListener answerListener;
    private View.OnClickListener optionClickListener;
    private boolean pollSelected;

    public PollAdapter(Activity activity, boolean canVote, AnswerListener answerListener) {
        super(activity);
        this.canVote = canVote;
        this.answerListener = answerListener;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        this.optionClickListener = listener;
    }

    public void setPollSelected(boolean pollSelected) {
        this.pollSelected = pollSelected;
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout row = (LinearLayout) view;
        row.removeAllViews();
        int pollId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        TextView question = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        question.setText(cursor.getString(cursor.getColumnIndexOrThrow("question")));
        question.setTag(pollId);
        question.setOnClickListener(optionClickListener);
        row.addView(question);
        if (!pollSelected || !canVote) {
            return;
        }
        try {
            JSONArray options = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("options")));
            for (int i = 0; i < options.length(); i++) {
                final int answer = i;
                TextView option = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
                option.setText(options.getString(i));
                option.setOnClickListener(v -> answerListener.onAnswer(pollId, Collections.singletonList(answer)));
                row.addView(option);
            }
        } catch (JSONException e) {
            // a poll without readable options shows its question only
        }
    }
}
