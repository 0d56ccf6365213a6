// Stand-in for the YouTube Android Player API, whose player lives in the YouTube app that these
// machines lack. Only the members the apps call.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    boolean isPlaying();

    void pause();

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
