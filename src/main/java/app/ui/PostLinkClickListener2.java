/*
 * Handles the post menu in FavoritesFragment. Mode 0 copies the post link to the clipboard and
 * shows a confirmation toast, and any other mode opens the link with ACTION_VIEW. Both first
 * dismiss the fragment's menuView.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.R;

import app.model.Post;

public final class PostLinkClickListener2 implements View.OnClickListener {

    public final int mode;
    public final FavoritesFragment sheet;
    public final Post post;

    public PostLinkClickListener2(final FavoritesFragment sheet,
                                  final Post post,
                                  final int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.post = post;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                sheet.menuView.dismiss();
                ClipboardManager clipboard
                        = (ClipboardManager) sheet.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is plain text labelled "post url", which holds only the link string.
                ClipData clip = ClipData.newPlainText("post url", post.getLink());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(sheet.getActivity(), sheet.getText(R.string.msg_post_link_copied),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                sheet.menuView.dismiss();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not check the link. If no app can handle it, startActivity throws
                // ActivityNotFoundException.
                sendIntent.setData(Uri.parse(post.getLink()));
                sheet.startActivity(sendIntent);
                break;
        }

    }
}
