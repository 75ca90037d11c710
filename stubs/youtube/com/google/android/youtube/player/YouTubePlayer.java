/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer, written for builds and runs of this
 * project; it is not the YouTube library. Only the members that the project's code calls. The
 * player given by the stand-in YouTubePlayerView plays nothing: it keeps the state that the calls
 * imply and calls the listeners as a player would.
 */
package com.google.android.youtube.player;

/**
 * Reproductor de videos.
 */
public interface YouTubePlayer {

    /** Estilo de los controles del reproductor. */
    enum PlayerStyle { MINIMAL }

    /** Motivo de un error del reproductor (el sustituto no produce errores). */
    enum ErrorReason { }

    /** Quien entrega el reproductor (la vista). */
    interface Provider { }

    /** Resultado de YouTubePlayerView.initialize. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Eventos de la reproduccion. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** Cambios de estado del video. */
    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        /**
         * ErrorReason defines no values here, unlike the library's, so onError could only ever be
         * given null.
         */
        void onError(ErrorReason reason);
    }

    void cueVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);
}
