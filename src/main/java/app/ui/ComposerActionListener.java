/*
 * Click handler for the post composer fragment; one class serves many buttons, and the kind picks
 * the action. Kinds 0 to 2 edit the draft: they clear the attached media, open the editor sheet,
 * or toggle the emoji panel together with the soft keyboard. Kinds 4 to 6 close the gallery sheet
 * and then pick an image, pick an mp4 video or open the capture screen, each after checking the
 * permissions it needs. Kinds 3, 7, 8 and any other value send the user to the app's system
 * settings page, with a toast naming the permission to grant.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.social.request.ImageSaver;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.util.StringUtil;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ComposerActionListener implements View.OnClickListener {

    public final int kind;
    public final GalleryEditorFragment fragment;

    public ComposerActionListener(GalleryEditorFragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // An empty mediaPath marks the draft as having no media, and refreshMediaPreview then
            // redraws the preview to match.
            case 0 -> {
                fragment.mediaPath = "";
                fragment.refreshMediaPreview();
            }
            case 1 -> fragment.showEditorSheet();
            // This toggles the panel: a showing panel is dismissed. Otherwise the panel is shown
            // in one of two ways, depending on whether the keyboard is already up.
            case 2 -> {
                if (!fragment.actionSheet.isShowing()) {
                    if (fragment.actionSheet.isKeyBoardOpen()) {
                        fragment.actionSheet.showAtBottom();
                    } else {
                        // With the keyboard closed, postEdit gets focus first, because
                        // showSoftInput only opens the keyboard for a focused view. The panel is
                        // queued with showAtBottomPending rather than shown at once.
                        fragment.postEdit.setFocusableInTouchMode(true);
                        fragment.postEdit.requestFocus();
                        fragment.actionSheet.showAtBottomPending();
                        ((InputMethodManager) fragment.getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(fragment.postEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // While the panel is open, the emoji button shows a keyboard icon.
                    fragment.emojiButton.setBackgroundResource(R.drawable.ic_keyboard);
                } else {
                    fragment.actionSheet.dismiss();
                }
            }
            // Opens this app's details page in system settings, using the Uri that
            // StringUtil.buildUri makes from the "package:" prefix; the toast tells the user to
            // grant audio recording there.
            case 3 -> {
                fragment.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        StringUtil.buildUri(new StringBuilder("package:"))
                ));
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.label_grant_record_audio_permission),
                        Toast.LENGTH_SHORT).show();
            }
            case 4 -> {
                BottomSheetDialog sheetDialog = fragment.galleryDialog;
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                ImageSaver imageSaver = new ImageSaver(App.getInstance().getApplicationContext());
                // Without storage permission, GalleryEditorFragment.requestMediaPermissions starts
                // the request. With it, showMediaChoiceDialog opens.
                if (!ImageSaver.hasStoragePermission()) {
                    GalleryEditorFragment.requestMediaPermissions(fragment);
                } else {
                    fragment.showMediaChoiceDialog();
                }
            }
            case 5 -> {
                BottomSheetDialog sheetDialog = fragment.galleryDialog;
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                ImageSaver imageSaver = new ImageSaver(App.getInstance().getApplicationContext());
                if (!ImageSaver.hasStoragePermission()) {
                    GalleryEditorFragment.requestMediaPermissions(fragment);
                } else {
                    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to documents
                    // that can be opened as streams, and the type narrows it to mp4 files. The
                    // pick is delivered to videoCaptureLauncher's callback.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/mp4");
                    fragment.videoCaptureLauncher.launch(intent);
                }
            }
            case 6 -> {
                BottomSheetDialog sheetDialog = fragment.galleryDialog;
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                // 0 is PackageManager.PERMISSION_GRANTED. Audio and camera must both be granted;
                // if either is missing, both are requested again through imagePickLauncher.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.RECORD_AUDIO) == 0
                        && ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) == 0) {
                    fragment.openCaptureScreen();
                } else {
                    fragment.imagePickLauncher.launch(new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA
                    });
                }
            }
            // Same settings page as kind 3, with the camera-and-audio message.
            case 7 -> {
                fragment.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        StringUtil.buildUri(new StringBuilder("package:"))
                ));
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.label_grant_camera_and_audio_permission),
                        Toast.LENGTH_SHORT).show();
            }
            case 8 -> {
                fragment.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        StringUtil.buildUri(new StringBuilder("package:"))
                ));
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.label_grant_camera_permission),
                        Toast.LENGTH_SHORT).show();
            }
            // Kind 9 and above, or a negative kind, land here with the storage message.
            default -> {
                fragment.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        StringUtil.buildUri(new StringBuilder("package:"))
                ));
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.label_grant_storage_permission),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
