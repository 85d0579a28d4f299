/*
 * Runs one of two share actions for a post from the GroupFragment's bottom sheet, chosen by mode,
 * and both first dismiss the sheet. Mode 0 copies the post link to the clipboard and confirms with
 * a short toast. Any other mode opens the link through an ACTION_VIEW intent.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.R;

import app.model.Post;

public final class ShareOptionClickListener implements View.OnClickListener {
    public final GroupFragment sheet;
    public final Post post;
    public final int mode;

    public ShareOptionClickListener(GroupFragment sheet, Post post, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                sheet.bottomSheetDialog.dismiss();
                ClipboardManager clipboardManager = (ClipboardManager) sheet.getActivity().getSystemService(sheet.getActivity().CLIPBOARD_SERVICE);
                // "post url" is only the clip's label; the link text is what gets copied.
                ClipData clipData = ClipData.newPlainText("post url", post.getLink());
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(sheet.getActivity(), sheet.getText(R.string.msg_post_link_copied), Toast.LENGTH_SHORT).show();
                break;
            default:
                sheet.bottomSheetDialog.dismiss();
                // ACTION_VIEW with the link as its data lets the system choose an app that can
                // show it.
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setData(Uri.parse(post.getLink()));
                sheet.startActivity(shareIntent);
        }
    }
}
