/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, written for builds and runs of
 * this project; it is not the YouTube library. An empty FrameLayout usable from a layout; initialize
 * always succeeds and hands over a player that plays nothing (ReproductorSustituto).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Vista del reproductor.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private ReproductorSustituto reproductor;

    /**
     * Any Context is accepted here; the YouTube view throws IllegalStateException unless created
     * from a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Prepara el reproductor y, como uno real, contesta mas tarde en el hilo principal con
     * onInitializationSuccess. La clave no se comprueba.
     *
     * @param key      Clave de la API
     * @param listener Quien recibe el reproductor
     */
    public void initialize(String key, final YouTubePlayer.OnInitializedListener listener) {
        if (reproductor == null) {
            reproductor = new ReproductorSustituto();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, reproductor, false);
            }
        });
    }
}
