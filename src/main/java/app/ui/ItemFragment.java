/*
 * Shows one navigated item: onViewCreated stores the navigation action and paints the view
 * background from it, and openItemDetail later posts a click action for that item's target URI.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import navigation.ActionClick;

import com.selbero.azimov.model.ResourceUtils;

import events.EventBus;

public class ItemFragment extends BaseFragment {

    protected ActionClick currentItem;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an action the view keeps its existing background.
        currentItem = getNavigation();
        if (currentItem != null) {
            view.setBackground(ResourceUtils.createBackground(currentItem.getBackground(), true));
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void openItemDetail() {
        EventBus.post(new ActionClick(currentItem.getTargetUri()));
    }
}
