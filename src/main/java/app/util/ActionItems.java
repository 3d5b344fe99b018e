/*
 * Builds About-style rows in code. applyHtml renders HTML into a text view. The Builder collects
 * the activity, title, icon sources and click handler, and build turns them into a horizontal row:
 * an optional 32dp icon with 12dp padding, then a 16sp title.
 */
package app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Rows of a list of actions (the About screen's items): an optional icon and a title, tapped to act.
 */
public final class ActionItems {

    private ActionItems() {
    }

    /**
     * Shows the HTML text in the view, its links tappable.
     */
    public static void applyHtml(String html, TextView textView) {
        // Newlines become breaks because HTML parsing folds raw line breaks into spaces; for
        // example, "a\nb" shows on two lines.
        textView.setText(Html.fromHtml(html.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the links are drawn but taps on them do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds one row. The icon is the drawable, else the picture at the icon URL with the icon
     * resource in its place until it loads (or when it fails), else the icon resource.
     */
    public static final class Builder {
        private final Activity activity;
        private final String title;
        private Drawable icon;
        /**
         * Zero means no icon resource, so build gets no fallback drawable.
         */
        private int iconRes;
        private String iconUrl;
        private View.OnClickListener onClick;

        private Builder(Activity activity, String title) {
            this.activity = activity;
            this.title = title;
        }

        public static Builder create(Activity activity, String title) {
            return new Builder(activity, title);
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder onClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        public View build() {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = UiUtils.dpToPx(12);
            row.setPadding(padding, padding, padding, padding);
            // The resource is resolved once and serves both as the plain icon and as the
            // placeholder while the URL loads.
            Drawable fallback = iconRes != 0 ? ContextCompat.getDrawable(activity, iconRes) : null;
            // The icon view is added only when some icon source exists, so a row without one
            // starts straight with its title.
            if (icon != null || fallback != null || !TextUtils.isEmpty(iconUrl)) {
                ImageView iconView = new ImageView(activity);
                int size = UiUtils.dpToPx(32);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMarginEnd(padding);
                row.addView(iconView, params);
                // A set drawable wins over a URL, and a URL over the resource. For example, with
                // iconUrl and iconRes both set, the resource shows until the URL's picture
                // arrives.
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.Request.load(iconView, iconUrl).placeholder(fallback).start();
                } else {
                    iconView.setImageDrawable(fallback);
                }
            }
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(16);
            row.addView(titleView);
            // Without a listener the row stays unclickable.
            if (onClick != null) {
                row.setOnClickListener(onClick);
            }
            return row;
        }
    }
}
