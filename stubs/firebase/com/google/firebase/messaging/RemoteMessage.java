/*
 * Stand-in for Firebase Messaging's RemoteMessage, written for builds and runs of this project; it
 * is not the Firebase library. It only carries the data payload of a push message, so that a run
 * or test can build one from a Map and deliver it to FirebaseMessagingService.onMessageReceived.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Mensaje push con sus datos (clave, valor).
 */
public final class RemoteMessage {

    private final Map<String, String> datos;

    /**
     * @param datos Los datos del mensaje (se copian)
     */
    public RemoteMessage(Map<String, String> datos) {
        this.datos = new HashMap<String, String>(datos);
    }

    /**
     * @return Los datos del mensaje
     */
    public Map<String, String> getData() {
        return datos;
    }
}
