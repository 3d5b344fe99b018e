/*
 * Shows one image loaded from the item's file name, with a loading view on top until the load
 * ends. onViewCreated finds the image and loading views, and onActivityCreated, which runs after
 * it, starts the load into the image view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.callback.Callback;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.ImageLoader;

/**
 * Displays a single image.
 */
public class ImageFragment extends BaseFragment {

    private ImageView imageView;
    private View loadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The item's file name is used as the image location.
        String imageUrl = getItem().getFileName();

        ImageLoader.Request
                .load(
                        imageView,
                        imageUrl)
                .callback(new Callback() {
                    @Override
                    public void onResult(Boolean success) {
                        // The loading view is hidden whether or not the load succeeded.
                        loadingView.setVisibility(View.GONE);
                    }
                }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.imageFragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = (ImageView) view.findViewById(ResourceIds.imageView);
        imageView.setContentDescription("image view");

        loadingView = view.findViewById(ResourceIds.loadingView);
    }
}
