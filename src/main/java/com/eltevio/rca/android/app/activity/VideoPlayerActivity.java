package com.eltevio.rca.android.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Video;
import com.eltevio.rca.android.R;

/**
 * Plays one video, with its name and description, from the address the web service gives for its
 * reference.
 */
public class VideoPlayerActivity extends AbstractActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_video_player;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_videos_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching Intent must carry a serializable Video under the "video" key.
        Video video = (Video) getIntent().getExtras().getSerializable("video");

        ((TextView) findViewById(R.id.title)).setText(video.getName());
        ((TextView) findViewById(R.id.description)).setText(video.getDescription());

        VideoView videoView = (VideoView) findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(WebServiceHelper.getVideoUrl(video.getReference())));
        // Playback begins as soon as the player is prepared.
        videoView.start();
    }
}
