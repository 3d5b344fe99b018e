/*
 * Shows an ad list whose data, adapter, empty view and bottom-bar handling come from a ListModel
 * that each subclass builds in createModel. The model is created in onCreate, the list view is
 * found in onViewCreated, and onActivityCreated joins them: it registers the model as a component,
 * gives it the group view and bottom bar, then sets the adapter and empty view. Ads on the list
 * view run only between onStart and onStop. The model reference is dropped in onDestroy.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbero.azimov.view.AzimovAdListView;
import com.selbero.azimov.view.BottomBarView;

import util.ViewUtils;

import screens.ListModel;

import app.res2.ResourceIds;
import app.res2.LayoutRes;

import panes.PaneType;

/**
 * The ad list base fragment.
 */
public abstract class AdListFragment3 extends BaseFragment {

    /**
     * List view.
     */
    protected AzimovAdListView<BaseAdapter> listView;

    /**
     * The controller.
     */
    protected ListModel listController;

    /**
     * This runs after onCreate and onViewCreated, so listController and listView are already set.
     * The group view and bottom bar reach the model before its adapter and empty view are read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View v = getView();
        // With no view, the model is neither registered nor bound to any view.
        if (v == null) {
            return;
        }

        addComponent(listController);

        // grab the group view
        attachGroupView(v);

        // attach the bottom bar here
        bindBottomBar(v);

        // set the adapter
        listView.setAdapter(listController.getAdapter());

        // set the empty view
        setupEmptyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createModel runs before any view exists, so a subclass's model cannot rely on views at
        // construction.
        super.onCreate(savedInstanceState);

        // list controller
        listController = createModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentAdList, container, false);
    }

    @Override
    public void onDestroy() {
        listController = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // listView must be set here, because onActivityCreated calls setAdapter and setEmptyView
        // on it without a null check.
        listView = view.findViewById(ResourceIds.listView);
    }

    // creates the model.
    protected abstract ListModel createModel();

    /**
     * Sets up the bottom bar view.
     *
     * @param view the root view
     */
    protected void bindBottomBar(View view) {
        if (view != null) {
            BottomBarView bottomBarView = ViewUtils.find(view, ResourceIds.bottomBar);
            listController.setBottomBar(bottomBarView);
        }
    }

    /**
     * Binds the default empty view.
     */
    protected void setupEmptyView() {
        View emptyView = listController.getEmptyView();
        listView.setEmptyView(emptyView);
    }

    /**
     * Sets up the group view.
     *
     * @param view the root view
     */
    protected void attachGroupView(View view) {
        if (view != null) {
            ViewGroup groupView = view.findViewById(ResourceIds.groupView);
            listController.setGroupView(groupView);
        }
    }


    @Override
    public PaneType getPaneType() {
        return PaneType.MASTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        // listView is only set once a view has been created; without it, starting and stopping ads
        // is skipped.
        if (listView != null) {
            listView.startAds();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listView != null) {
            listView.stopAds();
        }
    }


}
