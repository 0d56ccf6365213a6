// Stand-in for the YouTube Android Player API's fragment. When it starts, it reports its player if
// the YouTube app (com.google.android.youtube) is installed, and SERVICE_MISSING otherwise. A
// fragment brought back from saved state reports the player restored, going on with its video.
// The player keeps the id it loaded, logged under the tag "YouTubePlayer", plays from loadVideo
// until pause, and tells the fullscreen listener of setFullscreen.
package com.google.android.youtube.player;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private final Player player = new Player();
    private boolean restored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player.videoId = savedInstanceState == null ? null : savedInstanceState.getString("videoId");
        restored = player.videoId != null;
        player.playing = restored;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoId", player.videoId);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener == null) {
            return;
        }
        YouTubePlayer.OnInitializedListener initializedListener = listener;
        listener = null;
        try {
            getActivity().getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            initializedListener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        initializedListener.onInitializationSuccess(this, player, restored);
    }

    private static class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            Log.i("YouTubePlayer", "playing " + videoId);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void pause() {
            playing = false;
            Log.i("YouTubePlayer", "paused " + videoId);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
