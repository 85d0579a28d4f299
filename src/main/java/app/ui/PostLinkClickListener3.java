/*
 * Handles the two link actions in a post's sheet on the profile screen. Kind 0 copies the post
 * link to the clipboard and confirms with a toast; any other kind opens the link with ACTION_VIEW.
 * Both close photoSheetDialog first.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;

import app.model.Post;

public final class PostLinkClickListener3 implements View.OnClickListener {
    public final int kind;
    public final ProfileFragment profile;
    public final Post post;

    public PostLinkClickListener3(ProfileFragment profileFragment, Post post, int kind) {
        this.kind = kind;
        this.profile = profileFragment;
        this.post = post;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Post post = this.post;
        ProfileFragment profileFragment = this.profile;
        switch (kind) {
            default: {
                profileFragment.photoSheetDialog.dismiss();
                Intent intent = new Intent("android.intent.action.VIEW");
                // The link is parsed as a URI and handed to whichever app handles ACTION_VIEW for
                // it.
                intent.setData(Uri.parse(post.getLink()));
                profileFragment.startActivity(intent);
                return;
            }
            case 0: 
        }
        profileFragment.photoSheetDialog.dismiss();
        Context activity = profileFragment.getActivity();
        profileFragment.getActivity();
        ((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("post url", post.getLink()));
        Toast.makeText(profileFragment.getActivity(), profileFragment.getText(R.string.msg_post_link_copied), Toast.LENGTH_SHORT).show();
    }
}
