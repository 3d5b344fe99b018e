/*
 * Shows a single empty-state view whose message comes from the ARG_EMPTY_TEXT argument; without
 * that argument the layout is left as inflated.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.view.emptyview.EmptyView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class EmptyTextFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentEmptyText, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null &&
                getArguments().containsKey("ARG_EMPTY_TEXT")) {
            EmptyView emptyView = getView().findViewById(ResourceIds.emptyView);
            String emptyText = getArguments().getString("ARG_EMPTY_TEXT");
            EmptyView.Builder.forView(emptyView)
                    .setMessage(emptyText)
                    .build();
            // The state is set after the builder has applied the message.
            emptyView.setState(0);
        }
    }
}
