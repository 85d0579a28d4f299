/*
 * Opens this app's system settings page when clicked, whatever code the listener was built with.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Clicks of the chat screen: codes 4 (camera refused) and 8 (storage refused) open the app's
 * settings page, where the permission can be granted.
 */
public final class ChatClickListener implements View.OnClickListener {
    public final ChatFragment fragment;
    public final int code;

    public ChatClickListener(ChatFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            default:
                // A package URI built from the app's own package name makes the settings screen
                // show this app's details.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                fragment.startActivity(intent);
                break;
        }
    }
}
