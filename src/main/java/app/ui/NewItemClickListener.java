/*
 * Handles the clicks for NewItemFragment's controls, with the branch chosen by the action given at
 * construction. It covers sending, clearing or opening a repost, and the dialogs for visibility,
 * location and feeling. It also toggles the emoji popup, opens system settings for permissions,
 * and attaches photos, video, camera captures, places and feelings. Attachment branches first
 * dismiss attachSheet if it is showing. Before any picker or screen opens, these branches check
 * media limits and the runtime permissions they need.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.social.request.ImageSaver;


import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.LocationActivity;
import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.ViewItemActivity;
import braterix.social.finixapp.app.App;

import java.util.Locale;


public final class NewItemClickListener implements View.OnClickListener {
    /**
     * Values 0 to 14 each select a branch; any other value opens app settings with the storage
     * prompt.
     */
    public final int action;
    public final NewItemFragment fragment;

    public NewItemClickListener(NewItemFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                fragment.sendPost();
                return;
            }
            case 1: {
                // A repostId of 0 detaches the repost, and refreshRepostView redraws that area.
                fragment.item.repostId = 0;
                fragment.refreshRepostView();
                return;
            }
            case 2: {
                Intent intent = new Intent(fragment.getActivity(), ViewItemActivity.class);
                // Opens the reposted item by its id.
                intent.putExtra("itemId", fragment.item.repostId);
                fragment.getActivity().startActivity(intent);
                return;
            }
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

                ArrayAdapter arrayAdapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_list_item_1);
                arrayAdapter.add(fragment.getText(R.string.label_post_to_public).toString());
                arrayAdapter.add(fragment.getText(R.string.label_post_to_friends).toString());

                builder.setTitle(fragment.getText(R.string.label_post_to_dialog_title));

                // Rows are public first, then friends; a list click passes the row index to
                // listener mode 0, and Cancel uses mode 1.
                builder.setAdapter(arrayAdapter, new PostVisibilityListener(this, 0));

                builder.setNegativeButton("Cancel", new PostVisibilityListener(this, 1));
                builder.create().show();
                return;
            }
            case 4: {
                fragment.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.dlg_delete_location_title));
                builder.setMessage(fragment.getText(R.string.dlg_delete_location_subtitle));
                builder.setCancelable(true);
                // NewItemDialogListener mode 0 handles cancel and mode 1 handles confirm.
                builder.setNegativeButton(fragment.getText(R.string.action_cancel), new NewItemDialogListener(fragment, 0));
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new NewItemDialogListener(fragment, 1));
                builder.show();
                return;
            }
            case 5: {
                // Opens this app's details page in system settings so the user can grant camera
                // and audio access there.
                fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.getActivity().getPackageName(), null)));
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_grant_camera_and_audio_permission), Toast.LENGTH_SHORT).show();
                return;
            }
            case 6: {
                fragment.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                ArrayAdapter arrayAdapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_list_item_1);
                arrayAdapter.add(fragment.getText(R.string.action_remove).toString());
                arrayAdapter.add(fragment.getText(R.string.action_edit).toString());
                builder.setTitle(fragment.getText(R.string.dlg_delete_feeling_title));
                // Rows are remove first, then edit; list clicks go to mode 2 and Cancel goes to
                // mode 3.
                builder.setAdapter(arrayAdapter, new NewItemDialogListener(fragment, 2));
                builder.setNegativeButton("Cancel", new NewItemDialogListener(fragment, 3));
                builder.create().show();
                return;
            }
            case 7: {
                // If the popup is hidden and the keyboard is open, the popup is shown at once. If
                // the keyboard is closed, the edit field is focused, showAtBottomPending is called
                // and the soft keyboard is opened. If the popup is already showing, it is
                // dismissed.
                if (!fragment.emojiPopup.isShowing()) {
                    if (fragment.emojiPopup.isKeyBoardOpen()) {
                        fragment.emojiPopup.showAtBottom();
                    } else {
                        fragment.postEdit.setFocusableInTouchMode(true);
                        fragment.postEdit.requestFocus();
                        fragment.emojiPopup.showAtBottomPending();
                        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.postEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // The button icon switches to the keyboard icon when the popup is opened; the
                    // dismiss path does not change it here.
                    fragment.emojiButton.setBackgroundResource(R.drawable.ic_keyboard);
                } else {
                    fragment.emojiPopup.dismiss();
                }
                return;
            }
            case 8: {
                fragment.getClass();
                // Unlike cases 5 and 14, this settings screen is started for a result with request
                // code 10001.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                fragment.startActivityForResult(intent, 10001);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_grant_location_permission), Toast.LENGTH_SHORT).show();
                return;
            }
            case 9: {
                if (fragment.attachSheet != null) {
                    fragment.attachSheet.dismiss();
                }
                // Photos are counted with type 0 and capped at 7: with 6 attached the picker
                // opens, with 7 a limit toast shows.
                int photoSize = NewItemFragment.getMediaCount(fragment, 0);
                if (photoSize < 7) {
                    new ImageSaver(App.getInstance().getApplicationContext());

                    // Without storage permission the request is made and the branch stops; the
                    // picker does not reopen from here after the grant.
                    if (!ImageSaver.hasStoragePermission()) {
                        NewItemFragment.requestStoragePermission(fragment);
                        return;
                    }

                    fragment.pickImage();
                } else {
                    Toast.makeText(fragment.getActivity(), String.format(Locale.getDefault(), fragment.getString(R.string.images_limit_of), 7), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 10: {
                if (fragment.attachSheet != null) {
                    fragment.attachSheet.dismiss();
                }
                // Only one video is allowed: a count of 0 proceeds, and a count of 1 shows the
                // limit toast.
                int videoSize = NewItemFragment.getMediaCount(fragment, 1);
                if (videoSize < 1) {
                    new ImageSaver(App.getInstance().getApplicationContext());

                    Context context2 = App.getInstance().getApplicationContext();

                    // On API 33 and later the video permission is READ_MEDIA_VIDEO; on earlier
                    // versions it is READ_EXTERNAL_STORAGE.
                    String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE";
                    if (ContextCompat.checkSelfPermission(context2, permission) != PackageManager.PERMISSION_GRANTED) {
                        NewItemFragment.requestStoragePermission(fragment);
                        return;
                    }

                    // The system document picker is limited to MP4 files, and its result goes to
                    // videoPickerLauncher.
                    Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent2.addCategory(Intent.CATEGORY_OPENABLE);
                    intent2.setType("video/mp4");
                    fragment.videoPickerLauncher.launch(intent2);
                } else {
                    Toast.makeText(fragment.getActivity(), String.format(Locale.getDefault(), fragment.getString(R.string.video_limit_of), 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 11: {
                if (fragment.attachSheet != null) {
                    fragment.attachSheet.dismiss();
                }

                String[] permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
                // Both audio and camera are required; if either is missing, both are requested
                // together through capturePermissionLauncher.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.getActivity(), permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                    fragment.capturePermissionLauncher.launch(permissions);
                    return;
                }

                Intent cameraIntent = new Intent(fragment.getActivity(), CaptureActivity.class);
                fragment.captureLauncher.launch(cameraIntent);
                return;
            }
            case 12: {
                if (fragment.attachSheet != null) {
                    fragment.attachSheet.dismiss();
                }

                String country = App.getInstance().getCountry();
                String city = App.getInstance().getCity();
                // Only when both the stored country and city are empty does the flow go to picking
                // a place; otherwise the existing location options are shown.
                if (country.length() == 0 && city.length() == 0) {
                    // The request is made only when neither fine nor coarse location is granted;
                    // either one is enough to open LocationActivity with request code 77.
                    if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        // Both outcomes of the rationale check send the same request with code 3,
                        // so the check does not change what happens.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                            ActivityCompat.requestPermissions(
                                fragment.getActivity(),
                                new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                },
                                3
                            );
                            return;
                        }

                        ActivityCompat.requestPermissions(
                            fragment.getActivity(),
                            new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            },
                            3
                        );
                        return;
                    }

                    fragment.startActivityForResult(new Intent(fragment.getActivity(), LocationActivity.class), 77);
                } else {
                    fragment.showLocationOptions();
                }
                return;
            }
            case 13: {
                if (fragment.attachSheet != null) {
                    fragment.attachSheet.dismiss();
                }
                NewItemFragment.openFeelings(fragment);
                return;
            }
            case 14: {
                // Same settings shortcut as case 5, but the toast asks only for camera permission.
                fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.getActivity().getPackageName(), null)));
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_grant_camera_permission), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any action not listed above opens settings with the storage permission prompt.
            default: {
                fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.getActivity().getPackageName(), null)));
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_grant_storage_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
