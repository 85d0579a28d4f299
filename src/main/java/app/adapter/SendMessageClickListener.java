/*
 * Posts a comment on a feed item when send is clicked. The typed text is trimmed, and nothing is
 * sent while offline or signed out. Otherwise the post's comment count rises, its row is redrawn
 * and an AddCommentRequest with the post id, the text and the adapter's replyToUserId is queued.
 * Results go through CommentsListener and CommentsErrorListener to the comments list and the feed
 * adapter. The edit box is cleared in every case except a refused send.
 */
package app.adapter;

import com.android.volley.DefaultRetryPolicy;

import android.view.View;
import android.widget.Toast;

import app.model.Post;
import app.social.request.AddCommentRequest;
import app.social.request.CommentsErrorListener;
import app.social.request.CommentsListener;
import app.social.request.PostActions;
import braterix.social.finixapp.app.App;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.util.ArrayList;

public final class SendMessageClickListener implements View.OnClickListener {
    public final ArrayList comments;
    public final FeedAdapter feedAdapter;
    public final int position;
    public final EmojiconEditText editText;
    public final Post post;
    public final ItemAdapter adapter;

    /**
     * The parameters come in a different order from the fields: position first, then the item
     * adapter, feed adapter, post, edit box and comments list.
     */
    public SendMessageClickListener(int i, ItemAdapter itemAdapter, FeedAdapter feedAdapter, Post post, EmojiconEditText emojiconEditText, ArrayList arrayList) {
        this.adapter = itemAdapter;
        this.editText = emojiconEditText;
        this.post = post;
        this.position = i;
        this.comments = arrayList;
        this.feedAdapter = feedAdapter;
    }

    @Override
    public final void onClick(View view) {
        String trim = this.editText.getText().toString().trim();
        // Whitespace-only input, such as "   ", trims to empty, so nothing is sent and the box is
        // only cleared.
        if (trim.length() != 0) {
            if (!App.getInstance().isConnected() || App.getInstance().accountId == 0) {
                Toast.makeText(view.getContext(), "Comment not sent", Toast.LENGTH_SHORT).show();
                // Returning here skips the clearing at the end, so refused text stays in the box
                // for another try.
                return;
            }
            // The count rises and the row is redrawn before the request below is sent.
            this.post.commentsCount++;
            this.adapter.notifyItemChanged(this.position);
            new PostActions(this.adapter.context);
            long j = this.post.id;
            long j2 = this.adapter.replyToUserId;
            if (App.getInstance().isConnected() && App.getInstance().accountId != 0 && trim.length() > 0) {
                AddCommentRequest addCommentRequest = new AddCommentRequest(new CommentsListener(this.comments, this.feedAdapter, 0), new CommentsErrorListener(this.feedAdapter, 0), j, trim, j2);
                // Volley's DefaultRetryPolicy with a max-retries value of 0 means a failed send is
                // not repeated. The timeout argument here is 0 too.
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 0, 1.0f);
                addCommentRequest.setRetryPolicy(retryPolicy);
                App.getInstance().addToRequestQueue(addCommentRequest);
            }
            // replyToUserId is state shared on the adapter. It is reset to 0 only after a comment
            // is sent, so an empty or refused send keeps it.
            this.adapter.replyToUserId = 0;
        }
        this.editText.setText("");
    }
}
