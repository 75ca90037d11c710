/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService, written for builds and runs of this
 * project; it is not the Firebase library. The push service cannot be had here: nothing delivers
 * messages by itself. A run or test creates the app's service and hands it a RemoteMessage through
 * onMessageReceived, which the app's own subclass processes.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Servicio que recibe los mensajes push; las subclases sobreescriben la recepcion y el token.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Recepcion de un mensaje push. No hace nada: lo procesa la subclase.
     *
     * @param remoteMessage El mensaje
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Nuevo token del dispositivo. No hace nada: lo procesa la subclase.
     *
     * @param token El token
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null in this stub; the Firebase service returns a binder.
        return null;
    }
}
