/*
 * One listener class serves many controls on a gallery item's comments screen, with kind choosing
 * the action. The actions are toggling a like, opening the media, the likers list or the author's
 * profile, toggling the emoji popup, reloading, and posting a new comment. Like and comment go
 * through PostRequest with ActionListener callbacks; the other kinds start activities or change
 * views directly.
 */
package app.ui;

import android.content.Context;
import com.android.volley.DefaultRetryPolicy;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import braterix.social.finixapp.LikersActivity;
import braterix.social.finixapp.PhotoViewActivity;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.VideoViewActivity;
import braterix.social.finixapp.app.App;

import app.model.GalleryItem;

public final class PostActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final CommentsFragment2 fragment;

    public PostActionClickListener2(CommentsFragment2 commentsFragment2, int kind) {
        this.kind = kind;
        this.fragment = commentsFragment2;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        CommentsFragment2 commentsFragment2 = this.fragment;
        switch (kind) {
            default: {
                // Toggle the like and adjust the counter before sending the request
                GalleryItem galleryItem;
                int likesCount;
                if (commentsFragment2.item.myLike) {
                    commentsFragment2.likeIcon.setColorFilter(ContextCompat.getColor(commentsFragment2.getActivity(), R.color.grey_40), PorterDuff.Mode.SRC_IN);
                    galleryItem = commentsFragment2.item;
                    galleryItem.myLike = false;
                    likesCount = galleryItem.likesCount - 1;
                } else {
                    commentsFragment2.likeIcon.setColorFilter(ContextCompat.getColor(commentsFragment2.getActivity(), R.color.active_like), PorterDuff.Mode.SRC_IN);
                    galleryItem = commentsFragment2.item;
                    galleryItem.myLike = true;
                    likesCount = galleryItem.likesCount + 1;
                }
                // Example: an item with 5 likes and myLike false ends with myLike true and
                // likesCount 6, and a second press brings it back to 5. ActionListener kind 6
                // receives the reply and kind 8 the error.
                galleryItem.likesCount = likesCount;
                PostRequest likeRequest = new PostRequest(commentsFragment2, "https://api.example/api/v2/method/likes.like", new ActionListener(commentsFragment2, 6), new ActionListener(commentsFragment2, 8), 2);
                App.getInstance().addToRequestQueue(likeRequest);
                return;
            }
            case 7: {
                Intent intent = new Intent(commentsFragment2.getActivity(), VideoViewActivity.class);
                GalleryItem galleryItem = commentsFragment2.item;
                // A null videoUrl is replaced with "" on the item itself, so the extra handed to
                // VideoViewActivity is never null and later clicks see the same value.
                if (galleryItem.videoUrl == null) {
                    galleryItem.videoUrl = "";
                }
                intent.putExtra("videoUrl", galleryItem.videoUrl);
                commentsFragment2.startActivity(intent);
                return;
            }
            case 6: {
                // itemType 1 opens the video player the same way as kind 7; any other type opens
                // the photo viewer with the item's image URL.
                if (commentsFragment2.item.itemType == 1) {
                    Intent intent = new Intent(commentsFragment2.getActivity(), VideoViewActivity.class);
                    GalleryItem galleryItem = commentsFragment2.item;
                    if (galleryItem.videoUrl == null) {
                        galleryItem.videoUrl = "";
                    }
                    intent.putExtra("videoUrl", galleryItem.videoUrl);
                    commentsFragment2.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(commentsFragment2.getActivity(), PhotoViewActivity.class);
                intent.putExtra("imgUrl", commentsFragment2.item.getImgUrl());
                commentsFragment2.startActivity(intent);
                return;
            }
            case 5: {
                Intent intent = new Intent(commentsFragment2.getActivity(), LikersActivity.class);
                intent.putExtra("itemId", commentsFragment2.item.id);
                // The likers screen gets the item id together with a fixed itemType of 4.
                intent.putExtra("itemType", 4);
                commentsFragment2.startActivity(intent);
                return;
            }
            case 4: {
                // Kinds 3 and 4 behave the same: both open the author's profile by fromUserId.
                Intent intent = new Intent(commentsFragment2.getActivity(), ProfileActivity.class);
                intent.putExtra("profileId", commentsFragment2.item.fromUserId);
                commentsFragment2.startActivity(intent);
                return;
            }
            case 3: {
                Intent intent = new Intent(commentsFragment2.getActivity(), ProfileActivity.class);
                intent.putExtra("profileId", commentsFragment2.item.fromUserId);
                commentsFragment2.startActivity(intent);
                return;
            }
            case 2: {
                // A showing popup is dismissed. A hidden one opens at the bottom at once when the
                // keyboard is already up; otherwise it goes through showAtBottomPending while the
                // keyboard is requested.
                if (!commentsFragment2.popup.isShowing()) {
                    if (commentsFragment2.popup.isKeyBoardOpen()) {
                        commentsFragment2.popup.showAtBottom();
                    } else {
                        // The field is made focusable and focused before showSoftInput, because
                        // the keyboard attaches to the focused view.
                        commentsFragment2.commentText.setFocusableInTouchMode(true);
                        commentsFragment2.commentText.requestFocus();
                        commentsFragment2.popup.showAtBottomPending();
                        InputMethodManager inputMethodManager = (InputMethodManager)commentsFragment2.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(commentsFragment2.commentText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // The button background switches to the keyboard drawable only on the opening
                    // path; dismissing leaves it unchanged here.
                    commentsFragment2.emojiButtonIcon.setBackgroundResource(R.drawable.ic_keyboard);
                    return;
                }
                commentsFragment2.popup.dismiss();
                return;
            }
            case 1: {
                // Reloads only when connected, with showLoadingScreen running before loadGallery.
                if (!App.getInstance().isConnected()) return;
                commentsFragment2.showLoadingScreen();
                commentsFragment2.loadGallery();
                return;
            }
            case 0: 
        }
        // Kind 0 posts a comment. Because the text is trimmed, a message of only spaces counts as
        // empty and is dropped by the guards below. Those guards also require a connection and a
        // signed-in account, meaning accountId is not 0.
        commentsFragment2.pendingCommentText = commentsFragment2.commentText.getText().toString();
        commentsFragment2.pendingCommentText = commentsFragment2.pendingCommentText.trim();
        if (!App.getInstance().isConnected()) return;
        if (App.getInstance().accountId == 0L) return;
        if (commentsFragment2.pendingCommentText.length() <= 0) return;
        // loading and the progress dialog are set only after every guard has passed. The
        // isShowing check avoids showing the dialog twice.
        commentsFragment2.loading = true;
        if (!commentsFragment2.progressDialog.isShowing()) {
            commentsFragment2.progressDialog.show();
        }
        PostRequest commentRequest = new PostRequest(commentsFragment2, "https://api.example/api/v2/method/comments.new", new ActionListener(commentsFragment2, 4), new ActionListener(commentsFragment2, 5), 1);
        // Zero retries means Volley never resends this request, so a slow reply cannot post the
        // same comment twice. ActionListener kind 4 receives the response and kind 5 the error.
        commentRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
        App.getInstance().addToRequestQueue(commentRequest);
    }
}
