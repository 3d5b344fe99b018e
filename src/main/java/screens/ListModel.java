package screens;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbero.azimov.view.BottomBarView;

import app.component.Component;

/**
 * The model behind a list screen: it owns the list's adapter and empty view, and follows the
 * screen's lifecycle as one of its components. The screen hands it the bottom bar and the group
 * view of its layout.
 */
public abstract class ListModel implements Component {

    protected BottomBarView bottomBar;
    protected ViewGroup groupView;

    public abstract BaseAdapter getAdapter();

    public abstract View getEmptyView();

    public void setBottomBar(BottomBarView bottomBar) {
        this.bottomBar = bottomBar;
    }

    public void setGroupView(ViewGroup groupView) {
        this.groupView = groupView;
    }

    @Override
    public void create(Bundle savedInstanceState) {
    }

    @Override
    public void restore(Bundle savedInstanceState) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void save(Bundle outState) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
