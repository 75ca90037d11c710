/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, written for builds and
 * runs of this project; it is not the YouTube library. The stand-in player always initializes, so
 * no failure result is ever delivered and no values are defined.
 */
package com.google.android.youtube.player;

/**
 * Resultado de una inicializacion fallida del reproductor.
 */
public enum YouTubeInitializationResult {
}
