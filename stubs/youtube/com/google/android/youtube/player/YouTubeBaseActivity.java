/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, written for builds and runs of
 * this project; it is not the YouTube library. A plain Activity that hosts YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Actividad base de las pantallas con un YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
