/*
 * Shows one image that the user can pinch to zoom and pan, loaded from the image URL in this
 * screen's navigation data.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ortiz.touchview.TouchImageView;

import app.util.ImageLoader;

public class ZoomImageFragment extends BaseFragment {

    private TouchImageView imageView;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The zoomable image view is the whole layout and takes its context from the container, so
        // a parent container is needed.
        imageView = new TouchImageView(container.getContext());
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String path = getNavigation().getImageUrl();
        // Loading starts only after the view exists, so imageView is already set.
        ImageLoader.Companion.load(imageView, path).start();
    }
}
