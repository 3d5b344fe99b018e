package com.selbero.azimov.view.emptyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of content that is missing: a picture, a title, a message and an optional
 * button. It keeps one such content per state (say 0 for "nothing here", 1 for "could not
 * load"), filled through {@link Builder}, and shows the one of the current state.
 */
public class EmptyView extends LinearLayout {

    /** The state whose content is shown first: "nothing here". */
    public static final int STATE_DEFAULT = 0;

    private final SparseArray<Content> contents = new SparseArray<>();
    private final ImageView image;
    private final TextView title;
    private final TextView message;
    private final Button action;
    private int state;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        image = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextAppearance(android.R.style.TextAppearance_Large);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        action = new Button(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show(null);
    }

    /**
     * Shows the content kept for the state; a state without content shows nothing.
     */
    public void setState(int state) {
        this.state = state;
        show(contents.get(state));
    }

    private void show(Content content) {
        Content shown = content != null ? content : new Content();
        image.setImageDrawable(shown.image);
        image.setVisibility(shown.image != null ? VISIBLE : GONE);
        bind(title, shown.title);
        bind(message, shown.message);
        bind(action, shown.actionText);
        action.setOnClickListener(shown.actionListener);
        if (shown.actionListener == null) {
            action.setVisibility(GONE);
        }
    }

    private static void bind(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }

    private static final class Content {
        CharSequence title;
        CharSequence message;
        Drawable image;
        CharSequence actionText;
        View.OnClickListener actionListener;
    }

    /**
     * Fills the content of one state of an empty view (state 0 unless {@link #position} says
     * otherwise).
     */
    public static final class Builder {
        private final EmptyView view;
        private final Content content = new Content();
        private int position;

        private Builder(EmptyView view) {
            this.view = view;
        }

        public static Builder with(EmptyView view) {
            return new Builder(view);
        }

        public static Builder of(EmptyView view) {
            return with(view);
        }

        public static Builder forView(EmptyView view) {
            return with(view);
        }

        public Builder state(int state) {
            return position(state);
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder title(CharSequence title) {
            content.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return title(title);
        }

        public Builder setTitle(int title) {
            return title(view.getContext().getText(title));
        }

        public Builder message(CharSequence message) {
            content.message = message;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return message(message);
        }

        /** The message of a string resource; -1 for none. */
        public Builder messageRes(int message) {
            return message(message != -1 ? view.getContext().getText(message) : null);
        }

        public Builder image(Drawable image) {
            content.image = image;
            return this;
        }

        public Builder action(View.OnClickListener listener, CharSequence text) {
            content.actionListener = listener;
            content.actionText = text;
            return this;
        }

        public Builder actionRes(View.OnClickListener listener, int text) {
            return action(listener, view.getContext().getText(text));
        }

        /**
         * An action that asks the user to log in, the content of the logged-out state (2); the
         * listener hears how it went.
         */
        public Builder loginAction(android.app.Activity activity, CharSequence text, app.api.AccountManager.LoginListener listener) {
            return position(2).action(v -> app.api.AccountManager.getInstance().startLogin((androidx.fragment.app.FragmentActivity) activity, listener), text);
        }

        /**
         * Keeps the content for its state, and shows it if that state is the current one.
         */
        public void build() {
            view.contents.put(position, content);
            if (view.state == position) {
                view.show(content);
            }
        }

        public void commit() {
            build();
        }

        public void apply() {
            build();
        }
    }
}
