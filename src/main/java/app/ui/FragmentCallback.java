/*
 * Serves as one callback object for GalleryEditorFragment, with key selecting which role an
 * instance is registered for. The emoji callbacks edit the post text field directly, and closing
 * the keyboard or pressing back dismisses the action sheet. The gallery.add reply either finishes
 * the editor or falls through to the error path, which clears every upload flag, hides the
 * progress and shows a toast. Upload progress is turned into a percentage and written to the
 * progress dialog on the UI thread.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.social.request.ProgressListener;

import braterix.social.finixapp.R;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * Callbacks of GalleryEditorFragment; key picks the role. 1 keyboard open/close, 2 emoji click,
 * 3 backspace (emoji popup); 4 back key of the text field; 5/6 gallery.add reply and error; 7/8
 * upload progress of the image and the video upload.
 */
public final class FragmentCallback implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener,
        EmojiconGridView.OnEmojiconClickedListener, EmojiconsPopup.OnEmojiconBackspaceClickedListener,
        EmojiconEditText.OnEditTextImeBackListener, Response.Listener, Response.ErrorListener, ProgressListener {

    public final GalleryEditorFragment fragment;
    public final int key;

    public FragmentCallback(GalleryEditorFragment fragment, int key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
    }

    // The emoji popup lives above the keyboard, so it goes when the keyboard closes.
    @Override
    public void onKeyboardClose() {
        // The check avoids dismissing a sheet that is not currently showing.
        if (fragment.actionSheet.isShowing()) {
            fragment.actionSheet.dismiss();
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // A selection index of -1 (no selection) is clamped to 0. min and max also handle a
        // reversed selection, so start 5 and end 2 replaces the range 2 to 5.
        int start = Math.max(fragment.postEdit.getSelectionStart(), 0);
        int end = Math.max(fragment.postEdit.getSelectionEnd(), 0);
        fragment.postEdit.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // A synthetic DEL key press makes the field delete just as the keyboard's backspace would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        fragment.postEdit.dispatchKeyEvent(event);
    }

    @Override
    public void onImeBack(EmojiconEditText ctrl, String text) {
        // The back key is handled the same way as the keyboard closing.
        onKeyboardClose();
    }

    /**
     * gallery.add reply: a saved item finishes the editor; an error reply only ends the upload
     * state.
     */
    @Override
    public void onResponse(Object response) {
        try {
            if (!((JSONObject) response).getBoolean("error")) {
                fragment.onPostButtonClickDone();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both an error reply and a parse failure reach this line and take the error path with a
        // null error, which that path never reads.
        onErrorResponse(null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // All three flags are cleared together, so whichever kind of upload was running ends.
        fragment.isUploading = false;
        fragment.isUploadingImage = false;
        fragment.isCompressingVideo = false;
        fragment.hideProgress();
        // The toast needs an attached fragment, while the flags and the progress are reset either
        // way.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Upload progress (keys 7 and 8), written to the dialog's 0..100 bar on the UI thread.
     */
    @Override
    public void onProgress(long bytesWritten, long contentLength) {
        if (contentLength <= 0 || fragment.getActivity() == null) {
            return;
        }
        // The multiplication is done in long arithmetic, so large files don't overflow; for
        // example, 512 of 2048 bytes gives 25.
        int percent = (int) (100 * bytesWritten / contentLength);
        // The progress dialog is a view, so the update is posted to the UI thread.
        fragment.getActivity().runOnUiThread(() -> fragment.progressDialog.setProgress(percent));
    }
}
