package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selbero.azimov.model.AdItem;
import com.selbero.azimov.model.AdRepository;
import com.selbero.azimov.view.emptyview.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with room for ads: a ListView filling the view, plus the children the layout gives it
 * (its empty view). The ads come from the ad service for the list's source type; while ads are
 * disabled, stopped or the service has none, the list shows only the adapter's rows.
 */
public class AzimovAdListView<A extends BaseAdapter> extends RelativeLayout {

    private final ListView listView;
    private View emptyView;
    private boolean adsEnabled;
    private boolean adsRunning;
    private String sourceType;
    private List<AdItem> ads = new ArrayList<>();

    public AzimovAdListView(Context context) {
        this(context, null);
    }

    public AzimovAdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(A adapter) {
        listView.setAdapter(adapter);
    }

    /** The view shown in place of the list while the adapter has no rows. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // An empty view made in code joins this view, over the list.
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        listView.setEmptyView(emptyView);
    }

    /** Shows the empty view's content for the state (see EmptyView.setState). */
    public void setEmptyState(int state) {
        if (emptyView instanceof EmptyView) {
            ((EmptyView) emptyView).setState(state);
        }
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
        if (!enabled) {
            ads = new ArrayList<>();
        }
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /** Asks the ad service for the ads of the source type, when ads are enabled. */
    public void loadAd() {
        if (adsEnabled) {
            ads = AdRepository.getAds(getContext(), sourceType);
        }
    }

    public void startAds() {
        adsRunning = true;
    }

    public void stopAds() {
        adsRunning = false;
    }

    public void resume() {
        startAds();
    }

    public void pause() {
        stopAds();
    }
}
