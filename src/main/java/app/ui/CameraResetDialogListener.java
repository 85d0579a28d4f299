package app.ui;

import android.content.DialogInterface;

import braterix.social.finixapp.R;

public final class CameraResetDialogListener implements DialogInterface.OnClickListener {
    public final MediaPermissionClickListener owner;
    public final int mode;

    public CameraResetDialogListener(MediaPermissionClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 only closes the dialog. Every other mode also puts back the camera icon and
        // empties selectedImagePath before closing.
        switch (mode) {
            case 0 -> dialog.cancel();  // Just close
            default -> {
                owner.fragment.itemImage.setImageResource(R.drawable.ic_action_camera);
                owner.fragment.selectedImagePath = "";
                dialog.cancel();
            }
        }
    }
}
