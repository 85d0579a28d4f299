/*
 * Serves NewItemFragment as one callback class whose mode field picks each instance's behaviour.
 * Emoji popup events append an emoji or a delete key to postEdit, and closing the keyboard closes
 * the popup. Volley responses in modes 5 and 7, and errors in modes 6 and 8, tell the fragment its
 * first or second request finished. Responses and errors in other modes add images from an items
 * array to mediaList and then refresh the media view. Upload progress becomes runnables posted to
 * the activity's UI thread: mode 9 uses codes 12 and 10, other modes 13 and 11.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import braterix.social.finixapp.NewItemFragment;

import app.model.Media;
import app.tasks.FragmentRunnable;
import app.upload.ProgressRunnable;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;
import app.social.request.ProgressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewItemCallbacks
        implements EmojiconGridView.OnEmojiconClickedListener, EmojiconsPopup.OnEmojiconBackspaceClickedListener, PopupWindow.OnDismissListener, EmojiconsPopup.OnSoftKeyboardOpenCloseListener, Response.Listener, Response.ErrorListener, ProgressListener {
    public final int mode;
    public final NewItemFragment fragment;

    public NewItemCallbacks(NewItemFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.emojiPopup.dismiss();
    }

    public final void handleResponse(JSONObject jsonObject) {
        switch (this.mode) {
            // The finally block makes onFirstRequestFinished run whatever the JSON holds, even
            // when the error key is missing and getBoolean throws.
            case 5:
                try {
                    jsonObject.getBoolean("error");
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } finally {
                    fragment.onFirstRequestFinished();
                }
                break;
            // Same shape as mode 5, but it ends the second request instead.
            case 7:
                try {
                    jsonObject.getBoolean("error");
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } finally {
                    fragment.onSecondRequestFinished();
                }
                break;
            default:
                // A response can arrive after the fragment has left its activity; then nothing is
                // parsed and only a log line is written.
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        // Images are read only when error is false and an items array is present.
                        // Each entry's imgUrl becomes a Media of type 0, appended after the media
                        // already in mediaList.
                        if (!jsonObject.getBoolean("error") && jsonObject.has("items")) {
                            JSONArray array = jsonObject.getJSONArray("items");

                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    Media media = new Media();

                                    media.imageUrl = object.getString("imgUrl");
                                    media.type = 0;
                                    fragment.mediaList.add(media);
                                }
                            }
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    } finally {
                        // This runs in finally, so the media view is refreshed even when parsing
                        // stops partway on a JSONException, keeping the entries added before it.
                        fragment.updateMediaView();
                    }
                } else {
                    Log.e("ERROR", "NewItemFragment Not Added to Activity");
                }
                break;
        }
    }

    @Override
    public final void onEmojiconBackspaceClicked(View v) {
        KeyEvent event;

        switch (this.mode) {
            case 2:
                // Builds a DEL key press (action 0 is ACTION_DOWN) flagged as soft-keyboard input,
                // so postEdit deletes as if backspace had been typed. Both branches send the same
                // event.
                event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                fragment.postEdit.dispatchKeyEvent(event);
                break;
            default:
                event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                fragment.postEdit.dispatchKeyEvent(event);
                break;
        }
    }

    @Override
    public final void onKeyboardOpen(int keyBoardHeight) {
    }

    @Override
    public final void onResponse(Object object) {
        // Every mode casts the response to JSONObject and delegates, so the mode-specific handling
        // lives entirely in handleResponse.
        switch (this.mode) {
            case 5:
                handleResponse((JSONObject) object);
                break;
            case 7:
                handleResponse((JSONObject) object);
                break;
            default:
                handleResponse((JSONObject) object);
                break;
        }
    }

    @Override
    public final void onKeyboardClose() {
        if (fragment.emojiPopup.isShowing())
            fragment.emojiPopup.dismiss();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.mode) {
            // Error modes 6 and 8 end the same first and second requests that response modes 5 and
            // 7 end, so the fragment is told the request finished even on failure.
            case 6:
                fragment.onFirstRequestFinished();
                break;
            case 8:
                fragment.onSecondRequestFinished();
                break;
            default:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.updateMediaView();
                } else {
                    Log.e("ERROR", "NewItemFragment Not Added to Activity");
                }
                break;
        }
    }

    @Override
    public final void onProgress(long current, long total) {
        switch (this.mode) {
            case 9:
                // current at or above total counts as finished, including when both are 0, and
                // posts FragmentRunnable with code 12.
                if (current >= total) {
                    if (fragment.isAdded() && fragment.getActivity() != null && fragment.uploadDialog != null) {
                        fragment.requireActivity().runOnUiThread(new FragmentRunnable(this, 12));
                    }
                } else if (total > 0L) {
                    // For example, 512 of 2048 gives 25.0, which is truncated to progress 25 and
                    // posted through ProgressRunnable with code 10.
                    double percent = ((double) current / (double) total) * 100.0D;
                    int progress = (int) percent;

                    // These checks skip UI work when the fragment is detached or no upload dialog
                    // exists.
                    if (fragment.isAdded() && fragment.getActivity() != null && fragment.uploadDialog != null) {
                        fragment.requireActivity().runOnUiThread(new ProgressRunnable(progress, 10, this));
                    }

                    if (progress >= 100 && fragment.isAdded() && fragment.getActivity() != null &&
                            fragment.uploadDialog != null) {
                        fragment.uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }

                    Log.e("uploadProgress called", progress + " ");
                }
                break;
            default:
                // Same flow as mode 9, but the completion runnable uses code 13 and progress
                // updates use code 11.
                if (current >= total) {
                    if (fragment.isAdded() && fragment.getActivity() != null && fragment.uploadDialog != null) {
                        fragment.requireActivity().runOnUiThread(new FragmentRunnable(this, 13));
                    }
                } else if (total > 0L) {
                    double percent = ((double) current / (double) total) * 100.0D;
                    int progress = (int) percent;

                    if (fragment.isAdded() && fragment.getActivity() != null && fragment.uploadDialog != null) {
                        fragment.requireActivity().runOnUiThread(new ProgressRunnable(progress, 11, this));
                    }

                    if (progress >= 100 && fragment.isAdded() && fragment.getActivity() != null &&
                            fragment.uploadDialog != null) {
                        fragment.uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }

                    Log.e("uploadProgress called", progress + " ");
                }
                break;
        }
    }

    @Override
    public final void onEmojiconClicked(Emojicon emojiItem) {
        switch (this.mode) {
            case 1:
                // TextView.append adds the emoji at the end of the text, not at the cursor; both
                // branches do the same.
                fragment.postEdit.append(emojiItem.getEmoji());
                break;
            default:
                fragment.postEdit.append(emojiItem.getEmoji());
                break;
        }
    }
}
