/*
 * Plays the current item's media source in a VideoView once the activity is created, and opens the
 * item detail when playback completes. A source ending in ".mp4" is used as a URI directly. Any
 * other source is turned into a raw resource name and played through an android.resource URI.
 */
package app.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.regex.Pattern;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.selbero.azimov.model.ResourceUtils;

public class VideoFragment extends ItemFragment {
    private VideoView videoView;
    private String videoExtension = ".mp4";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String videoName = currentItem.getMediaSource();

        Uri uri;
        // The match ignores case, so "Intro.MP4" is parsed as a URI.
        if (videoName.toLowerCase().endsWith(videoExtension)) {
            uri = Uri.parse(videoName);
        } else {
            // Pattern.quote makes the dot literal and (?i) ignores case; only the first match is
            // removed.
            String resVideoName = ResourceUtils.toResourceName(videoName)
                    .replaceFirst("(?i)" + Pattern.quote(videoExtension), "");
            String packageName = getActivity().getPackageName();
            // getIdentifier returns 0 when no raw resource matches, so the URI then ends in "/0".
            int videoRes = getResources().getIdentifier(resVideoName, "raw", packageName);
            uri = Uri.parse("android.resource://" + packageName + "/" + videoRes);
        }
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                openItemDetail();
            }
        });
        videoView.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.video, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Bound here because onViewCreated runs before onActivityCreated, which uses videoView.
        videoView = rootView.findViewById(ResourceIds.video_view);
    }
}
