/*
 * Builds the ad list model: an AdListModel that loads through this fragment's LoaderManager,
 * filtered by the navigation state's event serial.
 */
package app.ui;

import androidx.loader.app.LoaderManager;

import controllers.AdListModel;

import screens.ListModel;

import navigation.DataSource;

public class DefaultAdListFragment extends AdListFragment3 {

    @Override
    protected ListModel createModel() {
        String eventSerialCriteria = String.valueOf(getNavigationState().getEventSerial());
        return new AdListModel(LoaderManager.getInstance(this), new DataSource(eventSerialCriteria), this);
    }

}
