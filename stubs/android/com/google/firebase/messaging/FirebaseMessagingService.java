// Stand-in for firebase-messaging's FirebaseMessagingService (see FirebaseMessaging): the base of
// the app's push receiver, found by its manifest action com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.function.Consumer;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Makes the app's declared push service on the app's context and hands it the call. */
    static void handOn(Context app, Consumer<FirebaseMessagingService> call) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(event, 0)) {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
                // Each call gets a new instance that has only its base context attached; onCreate
                // is never called on it, unlike a service the system starts.
                service.attachBaseContext(app);
                call.accept(service);
            } catch (ReflectiveOperationException e) {
                Log.w("FirebaseMessaging", "cannot start " + info.serviceInfo.name, e);
            }
        }
    }
}
