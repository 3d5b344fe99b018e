package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's web view. */
public class AzimovWebView extends WebView {

    /** How the page is shown, as its link asks ("web_view_mode"); null for the default. */
    public String webViewMode;

    public AzimovWebView(Context context) {
        super(context);
    }

    public AzimovWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
