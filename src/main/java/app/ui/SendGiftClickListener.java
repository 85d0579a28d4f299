/*
 * Handles the gift dialog's send button. It trims the typed message and queues a gifts.send
 * SocialRequest whose success and error both go to a GiftSentCallback. The dialog is dismissed at
 * once, without waiting for the reply.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.app.App;

/**
 * The send button of the gifts dialog: sends the gift chosen in the dialog (fragment.giftPosition)
 * with the typed message to the profile owner, and closes the dialog.
 */
public final class SendGiftClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final EditText messageEdit;
    public final Dialog dialog;

    public SendGiftClickListener(ProfileFragment fragment, EditText messageEdit, Dialog dialog) {
        this.fragment = fragment;
        this.messageEdit = messageEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty or whitespace-only message is sent as an empty string, since nothing here
        // rejects it.
        String message = messageEdit.getText().toString().trim();
        SocialRequest request = new SocialRequest(this, "https://api.example/api/v2/method/gifts.send",
                new GiftSentCallback(this), new GiftSentCallback(this), message, 3);
        App.getInstance().addToRequestQueue(request);
        dialog.dismiss();
    }
}
