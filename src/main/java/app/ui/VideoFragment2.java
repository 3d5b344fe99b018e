/*
 * Plays a video bundled as a raw resource named by the item's file name, with media controls and a
 * progress view shown until playback is ready. onViewCreated builds the resource URI and loadVideo
 * sets up the VideoView without starting it; onResume starts playback and onPause pauses it.
 * Completion goes to the activity when the activity implements the listener.
 */
package app.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selbero.azimov.Controller;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class VideoFragment2 extends BaseFragment {

    private VideoView videoView;
    private MediaPlayer.OnCompletionListener completionListener;
    private String videoUrl;

    /**
     * Does nothing when the fragment has no view.
     */
    private void setProgressVisible(boolean visible) {
        View root = getView();
        if (root != null) {
            root.findViewById(ResourceIds.videoProgress).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.videoFragment, container, false);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // This also starts playback the first time, since loadVideo only prepares the view.
            videoView.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = (VideoView) view.findViewById(ResourceIds.videoView);

        if (!TextUtils.isEmpty(getItem().getFileName())) {
            videoUrl = "android.resource://" + Controller.getInstance().getPackageName() + "/raw/"
                    + getItem().getFileName();
        }

        // Now load the video
        if (videoUrl != null) {
            loadVideo();
        }
    }

    protected void loadVideo() {

        Uri videoURI = Uri.parse(videoUrl);

        MediaController mediaController = new MediaController(videoView.getContext());
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoURI);
        // The progress view is hidden once the player is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setProgressVisible(false);
            }
        });
        videoView.requestFocus();

        // The activity is used first; the completionListener field is used only when the activity
        // is not a listener and the field is set.
        if (getActivity() instanceof MediaPlayer.OnCompletionListener) {
            videoView.setOnCompletionListener((MediaPlayer.OnCompletionListener) getActivity());
        } else if (completionListener != null) {
            videoView.setOnCompletionListener(completionListener);
        }

        // Shown last, once the listeners are in place, and hidden again by onPrepared.
        setProgressVisible(true);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

}
