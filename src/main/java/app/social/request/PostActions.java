/*
 * Sends the list-menu actions for a post or comment and builds the share sheet. delete,
 * removeComment and report each build one request with two ReportListener objects bound to this
 * instance, then hand it to the app's shared request queue, so nothing here waits for a reply.
 * share only needs context, which also supplies the chooser title.
 */
package app.social.request;

import android.content.Context;
import android.content.Intent;

import app.model.Post;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * Actions on a post or comment from the list menus: delete, remove a comment, report and share.
 * The requests are sent at once; their replies only go to ReportListener (errors toast).
 */
public class PostActions {
    public final Context context;

    public PostActions(Context context) {
        this.context = context;
    }

    /**
     * Deletes a post. allowRestore 1 keeps it in "recently deleted", 0 deletes it for good.
     */
    public void delete(int allowRestore, long itemId) {
        // Each action gives its two listeners its own pair of codes: 0 and 1 here, 10 and 11 for
        // comments, and 8 and 9 for reports.
        ReactionRequest request = new ReactionRequest("https://api.example/api/v2/method/items.remove",
                new ReportListener(this, 0), new ReportListener(this, 1), itemId, allowRestore, 0);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Removes a comment of a post (itemType 0) or gallery item (itemType 4).
     */
    public void removeComment(int itemType, long commentId) {
        ReactionRequest request = new ReactionRequest("https://api.example/api/v2/method/comments.remove",
                new ReportListener(this, 10), new ReportListener(this, 11), commentId, itemType, 1);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Reports a post (itemType 0), profile (1) or group (6); abuseId is the chosen reason.
     */
    public void report(int itemType, int abuseId, long itemId) {
        ReportRequest request = new ReportRequest(new ReportListener(this, 8), new ReportListener(this, 9),
                itemId, itemType, abuseId);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Shares the post's text and image through the system share sheet.
     */
    public void share(Post post) {
        // Line breaks stored as <br> become newlines for plain-text sharing, so "hi<br>there" is
        // shared as two lines.
        String text = post.getPostText().replaceAll("<br>", "\n");
        // An empty image URL adds nothing; otherwise the URL goes on its own line after the text.
        if (post.getImgUrl().length() != 0) {
            text = text + "\n" + post.getImgUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getText(R.string.label_post_share));
        // The new-task flag is needed because context may not be an Activity, and starting an
        // activity from a non-activity context without it fails.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
