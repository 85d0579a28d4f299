/*
 * Handles clicks around the image on the new market item screen. The default kind either picks a
 * new image or offers to remove the current one. Kinds 0 and 1 open the app's system settings page
 * so the user can grant the camera or storage permission by hand, followed by a toast naming the
 * permission.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.social.request.ImageSaver;
import app.util.StringUtil;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public final class MediaPermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final NewMarketItemFragment fragment;

    public MediaPermissionClickListener(NewMarketItemFragment newMarketItemFragment, int kind) {
        this.kind = kind;
        this.fragment = newMarketItemFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        NewMarketItemFragment newMarketItemFragment = this.fragment;
        switch (kind) {
            default: {
                // An empty selectedImagePath means no image is chosen yet, so the click starts
                // picking one. A non-empty path instead asks whether to remove the current image.
                if (newMarketItemFragment.selectedImagePath.length() == 0) {
                    new ImageSaver(App.getInstance().getApplicationContext());
                    if (!ImageSaver.hasStoragePermission()) {
                        // From API 33 the platform grants image reading through READ_MEDIA_IMAGES,
                        // so that permission is requested. Older versions ask for the legacy
                        // external storage pair. The launcher's callback handles what follows, so
                        // the chooser is not opened here.
                        if (Build.VERSION.SDK_INT >= 33) {
                            newMarketItemFragment.fileLauncher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES"});
                            return;
                        }
                        newMarketItemFragment.fileLauncher.launch(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
                        return;
                    }
                    // When the permission is already held, the chooser opens directly.
                    newMarketItemFragment.showImageChooser();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(newMarketItemFragment.getActivity());
                builder.setTitle(newMarketItemFragment.getText(R.string.action_remove));
                builder.setMessage(newMarketItemFragment.getText(R.string.label_delete_img));
                builder.setCancelable(true);
                CharSequence cancelText = newMarketItemFragment.getText(R.string.action_cancel);
                // Cancel uses CameraResetDialogListener kind 0 and Remove uses kind 1; both are
                // bound to this listener.
                CameraResetDialogListener cameraResetDialogListener = new CameraResetDialogListener(this, 0);
                builder.setNeutralButton(cancelText, cameraResetDialogListener);
                CharSequence removeText = newMarketItemFragment.getText(R.string.action_remove);
                cameraResetDialogListener = new CameraResetDialogListener(this, 1);
                builder.setPositiveButton(removeText, cameraResetDialogListener);
                builder.show();
                return;
            }
            case 1: {
                // Opens the system app details settings screen, where permissions can be switched
                // on, then shows a short toast about the storage permission. Case 0 below does the
                // same for the camera.
                newMarketItemFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", StringUtil.buildUri(new StringBuilder("package:"))));
                Toast.makeText(newMarketItemFragment.getActivity(), newMarketItemFragment.getString(R.string.label_grant_storage_permission), Toast.LENGTH_SHORT).show();
                return;
            }
            case 0: 
        }
        newMarketItemFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", StringUtil.buildUri(new StringBuilder("package:"))));
        Toast.makeText(newMarketItemFragment.getActivity(), newMarketItemFragment.getString(R.string.label_grant_camera_permission), Toast.LENGTH_SHORT).show();
    }
}
