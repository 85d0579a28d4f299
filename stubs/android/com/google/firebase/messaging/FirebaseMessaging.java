// Stand-in for Firebase Cloud Messaging (firebase-messaging; the push server can't be had here).
// The registration token is this install's own, made on the first request and kept in the app's
// preferences across starts. Once a token is asked for, the install's pushes are fetched from the
// API stand-in, which plays the push server (<api.base>/api/v2/method/push.fetch, the api.base
// setting), and handed to the app's declared FirebaseMessagingService on the main thread.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static Thread poller;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Application app = ActivityThread.currentApplication();
        String token = prefs(app).getString("token", null);
        if (token == null) {
            String made = UUID.randomUUID().toString();
            prefs(app).edit().putString("token", made).apply();
            // onNewToken runs here on the thread that asked for the token, before getToken
            // returns; in Firebase the service receives it later, on its own background thread.
            FirebaseMessagingService.handOn(app, service -> service.onNewToken(made));
            token = made;
        }
        startPolling();
        // The task is already complete when it is returned, unlike the Firebase getToken task,
        // which completes once the token has been fetched.
        return Tasks.forResult(token);
    }

    private static SharedPreferences prefs(Context app) {
        return app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }

    private static synchronized void startPolling() {
        if (poller == null) {
            poller = new Thread(FirebaseMessaging::poll, "fcm-stand-in");
            poller.setDaemon(true);
            poller.start();
        }
    }

    /** Asks the push server for the current install's pushes every 300 ms. */
    private static void poll() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            try {
                Thread.sleep(300);
                Application app = ActivityThread.currentApplication();
                String base = System.getProperty("api.base");
                String token = app == null ? null : prefs(app).getString("token", null);
                if (base == null || token == null) {
                    continue;
                }
                JSONArray pushes = fetch(base, token).getJSONArray("pushes");
                for (int i = 0; i < pushes.length(); i++) {
                    RemoteMessage message = new RemoteMessage(strings(pushes.getJSONObject(i)));
                    main.post(() -> {
                        if (app == ActivityThread.currentApplication()) {
                            // onMessageReceived runs on the main thread here, while Firebase calls
                            // it on a background thread of the service.
                            FirebaseMessagingService.handOn(app, service -> service.onMessageReceived(message));
                        }
                    });
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // no push server at api.base now: ask again later
            }
        }
    }

    private static JSONObject fetch(String base, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/v2/method/push.fetch").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A push's data as FCM hands it on: every value a string. */
    private static Map<String, String> strings(JSONObject push) {
        Map<String, String> data = new HashMap<>();
        for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, push.optString(key));
        }
        return data;
    }
}
