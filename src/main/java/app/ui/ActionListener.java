/*
 * Handles every reply and input event of CommentsFragment2, with mode choosing what a call does.
 * Network replies first check that the fragment is still attached, then parse the JSON and write
 * into the fragment's item, comment list, counters and input field before asking it to redraw. The
 * emoji and keyboard callbacks edit the comment field or close the emoji popup, and they do not
 * read mode. A JSONException is only printed, so the screen keeps whatever state it had reached.
 */
package app.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Comment;
import app.model.GalleryItem;
import braterix.social.finixapp.R;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * The listeners of the comments screen (one class, mode picks the role): 1/3 answer gallery.info,
 * 4/5 comments.new, 6/8 likes.like; 2 and 10 type an emoji, 7 and 11 a backspace, 9 follows the
 * soft keyboard, 0 the back key in the comment field, and 12 is the comment list's handler.
 */
public final class ActionListener implements Response.Listener, Response.ErrorListener,
        EmojiconGridView.OnEmojiconClickedListener, EmojiconsPopup.OnEmojiconBackspaceClickedListener,
        EmojiconsPopup.OnSoftKeyboardOpenCloseListener, EmojiconEditText.OnEditTextImeBackListener {
    public final CommentsFragment2 fragment;
    public final int mode;

    public ActionListener(CommentsFragment2 fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // A reply can arrive after the fragment has left its activity, when views and getText can
        // no longer be used, so the reply is dropped.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "CommentsFragment2 Not Added to Activity");
            return;
        }
        try {
            switch (mode) {
                case 1:
                    // An error flag means the item could not be loaded: the empty screen shows and
                    // the list is left untouched.
                    if (json.getBoolean("error")) {
                        fragment.showEmptyScreen();
                        return;
                    }
                    fragment.item = new GalleryItem(json);
                    // The list is cleared before refilling, so a repeated reply replaces the
                    // comments instead of doubling them.
                    fragment.items.clear();
                    // The comments sit in an array named comments inside an object of the same
                    // name. A reply without them still shows the content screen, with no rows.
                    if (json.has("comments")) {
                        JSONArray comments = json.getJSONObject("comments").getJSONArray("comments");
                        for (int i = 0; i < comments.length(); i++) {
                            fragment.items.add(new Comment(comments.getJSONObject(i)));
                        }
                    }
                    fragment.showContent();
                    fragment.bindItem();
                    break;
                case 4:
                    // loading and the dialog are reset before the error flag is read, so a failed
                    // or unparseable send still lets the user try again.
                    fragment.loading = false;
                    fragment.dismissProgress();
                    if (!json.getBoolean("error")) {
                        fragment.items.add(new Comment(json.getJSONObject("comment")));
                        fragment.adapter.notifyDataSetChanged();
                        // The count is raised locally instead of being re-read: one new comment
                        // turns 5 into 6.
                        fragment.item.commentsCount++;
                        fragment.updateCounts();
                        fragment.commentText.setText("");
                        // Clearing replyToUserId means the next comment starts without a reply
                        // target.
                        fragment.replyToUserId = 0;
                    }
                    break;
                // Every other mode is taken as a like reply. The server's myLike and likesCount
                // replace the local values rather than toggling them.
                default:
                    if (!json.getBoolean("error")) {
                        fragment.item.myLike = json.getBoolean("myLike");
                        fragment.item.likesCount = json.getInt("likesCount");
                        fragment.updateCounts();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "CommentsFragment2 Not Added to Activity");
            return;
        }
        switch (mode) {
            // Mode 3 is the error side of the item load, so the empty screen stands in for the
            // missing item.
            case 3:
                fragment.showEmptyScreen();
                break;
            // Mode 5 is the error side of a send. It resets loading and the dialog just as a
            // completed send does, so the user can retry.
            case 5:
                fragment.loading = false;
                fragment.dismissProgress();
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
                break;
            // Other errors, such as a failed like, are only logged, and the counts keep their last
            // values.
            default:
                Log.e("CommentsFragment2", error.toString());
                break;
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        fragment.commentText.append(emojicon.getEmoji());
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Only a down action (0) of the delete key is dispatched, flagged as coming from the soft
        // keyboard, so the field handles it like a real key press at the cursor.
        KeyEvent event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        fragment.commentText.dispatchKeyEvent(event);
    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
    }

    @Override
    public void onKeyboardClose() {
        // The popup is dismissed only while it is showing, so closing the keyboard with no popup
        // open does nothing.
        if (fragment.popup.isShowing()) {
            fragment.popup.dismiss();
        }
    }

    @Override
    public void onImeBack(EmojiconEditText ctrl, String text) {
        // The back key in the comment field closes the emoji popup the same way closing the
        // keyboard does.
        if (fragment.popup.isShowing()) {
            fragment.popup.dismiss();
        }
    }
}
