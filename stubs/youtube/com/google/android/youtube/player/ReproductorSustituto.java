/*
 * Part of the stand-in for the YouTube Android Player API, written for builds and runs of this
 * project; it is not the YouTube library. A player that renders nothing: it keeps the cued video,
 * playing/paused and the position that seekToMillis sets (time does not advance, the duration is 0
 * since no video is fetched), and calls the listeners later on the main thread, as a player would.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Reproductor sustituto que entrega YouTubePlayerView.
 */
class ReproductorSustituto implements YouTubePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String video;
    private boolean reproduciendo;
    private boolean iniciado;
    private int posicion;
    private PlayerStyle estilo;
    private PlayerStateChangeListener estadoListener;
    private PlaybackEventListener reproduccionListener;

    /** Prepara el video, parado al principio: onLoading y onLoaded. */
    @Override
    public void cueVideo(final String videoId) {
        boolean estabaReproduciendo = reproduciendo;
        video = videoId;
        reproduciendo = false;
        iniciado = false;
        posicion = 0;
        if (estabaReproduciendo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (reproduccionListener != null) reproduccionListener.onStopped();
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (estadoListener != null) {
                    estadoListener.onLoading();
                    estadoListener.onLoaded(videoId);
                }
            }
        });
    }

    /** Reproduce el video preparado: onVideoStarted (la primera vez) y onPlaying. */
    @Override
    public void play() {
        if (video == null || reproduciendo) return;
        reproduciendo = true;
        final boolean empieza = !iniciado;
        iniciado = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (empieza && estadoListener != null) estadoListener.onVideoStarted();
                if (reproduccionListener != null) reproduccionListener.onPlaying();
            }
        });
    }

    /** Pausa: onPaused. */
    @Override
    public void pause() {
        if (!reproduciendo) return;
        reproduciendo = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reproduccionListener != null) reproduccionListener.onPaused();
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return reproduciendo;
    }

    /** Fija la posicion: onSeekTo. */
    @Override
    public void seekToMillis(final int millis) {
        posicion = millis;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reproduccionListener != null) reproduccionListener.onSeekTo(millis);
            }
        });
    }

    @Override
    public int getCurrentTimeMillis() {
        return posicion;
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        // The style is only stored; the YouTube player changes its on-screen controls with it, but
        // nothing here ever reads it.
        estilo = style;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        estadoListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        reproduccionListener = listener;
    }
}
