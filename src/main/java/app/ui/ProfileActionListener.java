/*
 * Runs every click on a group profile in GroupFragment, each instance bound to one action code
 * that selects a branch of the switch. The default branch builds the profile bottom sheet and
 * wires its buttons to new instances with codes 3, 4, 5, 7 and 8; those branches dismiss
 * fragment.bottomSheetDialog first, so they rely on that sheet having been built. Other branches
 * open the site, followers, photo viewer, settings or new-post screens, pick or capture a new
 * photo through launchers held by the fragment, request permissions, or send a follow request.
 * State shared with the fragment includes the group, the sheet dialog, the loading dialog and the
 * pending camera image name and URI.
 */
package app.ui;

import android.view.WindowManager;
import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.FollowersActivity;
import braterix.social.finixapp.GroupSettingsActivity;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.PhotoViewActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.common.Constants;
import app.model.Group;
import app.social.request.ImageSaver;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

public final class ProfileActionListener implements View.OnClickListener {

    /**
     * Fixed at construction; one instance always performs the same action.
     */
    public final int actionId;
    public final GroupFragment fragment;

    public ProfileActionListener(GroupFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionId;
        GroupFragment fragment = this.fragment;
        Intent intent;
        switch (i) {
            case 0:
                if (!(fragment.group.getSite().startsWith("https://") || fragment.group.getSite().startsWith("http://"))) {
                    fragment.group.site = "http://" + fragment.group.getSite();
                }
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(fragment.group.getSite()));
                fragment.startActivity(intent);
                return;
            case 1:
                intent = new Intent(fragment.getActivity(), FollowersActivity.class);
                intent.putExtra("profileId", fragment.group.id);
                fragment.startActivity(intent);
                return;
            case 2:
                // An empty photoUrl makes the click do nothing instead of opening an empty viewer.
                if (fragment.group.photoUrl.length() > 0) {
                    intent = new Intent(fragment.getActivity(), PhotoViewActivity.class);
                    intent.putExtra("imgUrl", fragment.group.photoUrl);
                    fragment.startActivity(intent);
                    return;
                }
                return;
            case 3:
                fragment.bottomSheetDialog.dismiss();
                // The refresh indicator is turned on before refresh() so progress shows
                // immediately.
                fragment.swipeRefresh.setRefreshing(true);
                fragment.refresh();
                return;
            case 4: {
                fragment.bottomSheetDialog.dismiss();
                intent = new Intent(fragment.getActivity(), GroupSettingsActivity.class);
                intent.putExtra("group_id", fragment.group.id);
                intent.putExtra("group_name", fragment.group.name);
                Group group = fragment.group;
                // A null location is normalised to an empty string on the group itself before
                // being put in the intent. Cases 4 and 13 build the same extras and both use
                // request code 2.
                if(group.location == null) group.location = "";
                intent.putExtra("group_location", group.location);
                intent.putExtra("group_site", fragment.group.getSite());
                intent.putExtra("year", fragment.group.year);
                intent.putExtra("day", fragment.group.day);
                intent.putExtra("month", fragment.group.month);
                intent.putExtra("group_allow_comments", fragment.group.allowComments);
                intent.putExtra("group_allow_posts", fragment.group.allowPosts);
                intent.putExtra("group_category", fragment.group.category);
                intent.putExtra("group_desc", fragment.group.getDescription());
                fragment.startActivityForResult(intent, 2);
                return;
            }
            case 5:
                fragment.bottomSheetDialog.dismiss();
                // Four localized reasons are listed; index 0 is preselected, and no item click
                // listener is set, so only the positive button acts on the selection.
                final String[] items = new String[] {
                    fragment.getText(R.string.label_profile_report_0).toString(),
                    fragment.getText(R.string.label_profile_report_1).toString(),
                    fragment.getText(R.string.label_profile_report_2).toString(),
                    fragment.getText(R.string.label_profile_report_3).toString()};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.label_post_report_title));
                builder.setSingleChoiceItems(items, 0, null);
                builder.setCancelable(true);
                // Cancel and OK share one listener class, told apart by codes 3 and 4.
                builder.setNegativeButton(fragment.getText(R.string.action_cancel), new ReportDialogListener(fragment, 3));
                builder.setPositiveButton(fragment.getText(R.string.action_ok), new ReportDialogListener(fragment, 4));
                builder.show();
                return;
            case 6:
                // Opens this app's system details page so a denied camera permission can be
                // granted by hand; case 11 does the same for storage.
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                fragment.startActivity(intent);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_grant_camera_permission), Toast.LENGTH_SHORT).show();
                return;
            case 7:
                fragment.bottomSheetDialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the group's handle and the text is a profile link built from
                // that handle; case 8 opens the same link.
                ClipData clip = ClipData.newPlainText(fragment.group.handle, "https://media-hub.example/" + fragment.group.handle);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_profile_link_copied), Toast.LENGTH_SHORT).show();
                return;
            case 8:
                fragment.bottomSheetDialog.dismiss();
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://media-hub.example/" + fragment.group.handle));
                fragment.startActivity(intent);
                return;
            case 9:
                fragment.bottomSheetDialog.dismiss();
                // Only JPEG images are offered, and only openable documents; the chosen file comes
                // back through pickImageLauncher.
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/jpeg");
                fragment.pickImageLauncher.launch(intent);
                return;
            case 10:
                fragment.bottomSheetDialog.dismiss();
                // The ImageSaver instance is not kept; it is built with the application context
                // before its static permission check.
                new ImageSaver(App.getInstance().getApplicationContext());
                if(ImageSaver.checkPermission(android.Manifest.permission.CAMERA)) {
                    try {
                        // imageName and imageUri are kept on the fragment so the camera result can
                        // find the file after the camera app returns.
                        fragment.imageName = ImageSaver.generateFileName() + ".jpg";
                        // The authority is the package name plus ".provider", and the file sits in
                        // the public Pictures directory under a generated name.
                        fragment.imageUri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fragment.imageName));
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
                        // Read and write URI grants let the camera app write the full-size photo
                        // into the provider URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        fragment.cameraLauncher.launch(intent);
                    }
                    catch (Exception e) {
                        // imageName and imageUri may already hold new values when this runs.
                        Toast.makeText(fragment.getActivity(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Without camera permission only the request is launched; the capture does not
                    // start in this click.
                    fragment.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                }
                return;
            case 11:
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                fragment.startActivity(intent);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_grant_storage_permission), Toast.LENGTH_SHORT).show();
                return;
            case 12:
                new ImageSaver(App.getInstance().getApplicationContext());
                // From API 33 the media-images permission is requested; older versions ask for
                // write and read external storage together.
                if(!ImageSaver.hasStoragePermission()) {
                    if(Build.VERSION.SDK_INT >= 33) {
                        fragment.storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                    }
                    else {
                        fragment.storagePermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                }
                else {
                    // With storage permission already granted the gallery opens at once, skipping
                    // the request.
                    fragment.openGallery();
                }
                return;
            case 13:
                // The owner is sent to group settings instead of following.
                if (App.getInstance().accountId == fragment.group.ownerId) {
                    intent = new Intent(fragment.getActivity(), GroupSettingsActivity.class);
                    intent.putExtra("group_id", fragment.group.id);
                    intent.putExtra("group_name", fragment.group.name);
                    Group group = fragment.group;
                    if(group.location == null) group.location = "";
                    intent.putExtra("group_location", group.location);
                    intent.putExtra("group_site", fragment.group.getSite());
                    intent.putExtra("year", fragment.group.year);
                    intent.putExtra("day", fragment.group.day);
                    intent.putExtra("month", fragment.group.month);
                    intent.putExtra("group_allow_comments", fragment.group.allowComments);
                    intent.putExtra("group_allow_posts", fragment.group.allowPosts);
                    intent.putExtra("group_category", fragment.group.category);
                    intent.putExtra("group_desc", fragment.group.getDescription());
                    fragment.startActivityForResult(intent, 2);
                    return;
                }
                // The loading dialog is shown only if not already visible, so repeated taps do not
                // stack it.
                if (!fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.show();
                }
                // Codes 7 and 8 route the success and error responses to different branches of
                // GroupFragmentCallback.
                RequestParams request = new RequestParams(fragment, "https://media-hub.example/api/v2/method/group.follow", new GroupFragmentCallback(fragment, 7), new GroupFragmentCallback(fragment, 8), 2);
                App.getInstance().addToRequestQueue(request);
                return;
            case 14:
                intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("groupId", fragment.group.id);
                // The group id tells the new-post screen which group the post belongs to; request
                // code 1 identifies the result.
                fragment.startActivityForResult(intent, 1);
                return;
            default:
                // collapse the bottom sheet if it is expanded
                if (fragment.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // Any action code not matched above builds and shows the profile sheet.
                View sheetView = fragment.getLayoutInflater().inflate(R.layout.profile_sheet_list, null);
                MaterialRippleLayout refreshButton = (MaterialRippleLayout) sheetView.findViewById(R.id.refresh_button);
                MaterialRippleLayout editButton = (MaterialRippleLayout) sheetView.findViewById(R.id.edit_button);
                MaterialRippleLayout giftButton = (MaterialRippleLayout) sheetView.findViewById(R.id.gift_button);
                MaterialRippleLayout openButton = (MaterialRippleLayout) sheetView.findViewById(R.id.open_url_button);
                MaterialRippleLayout copyButton = (MaterialRippleLayout) sheetView.findViewById(R.id.copy_url_button);
                MaterialRippleLayout reportButton = (MaterialRippleLayout) sheetView.findViewById(R.id.report_button);
                MaterialRippleLayout blockButton = (MaterialRippleLayout) sheetView.findViewById(R.id.block_button);
                ImageView icon = (ImageView) sheetView.findViewById(R.id.block_icon);
                TextView label = (TextView) sheetView.findViewById(R.id.block_label);
                if(!Constants.URL_ACTIONS_ENABLED) {
                    openButton.setVisibility(View.GONE);
                    copyButton.setVisibility(View.GONE);
                }
                // Block and gift are always hidden for groups; owners see edit and others see
                // report.
                blockButton.setVisibility(View.GONE);
                giftButton.setVisibility(View.GONE);
                if (App.getInstance().accountId == fragment.group.ownerId) {
                    reportButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                }
                else {
                    reportButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                }
                refreshButton.setOnClickListener(new ProfileActionListener(fragment, 3));
                editButton.setOnClickListener(new ProfileActionListener(fragment, 4));
                reportButton.setOnClickListener(new ProfileActionListener(fragment, 5));
                copyButton.setOnClickListener(new ProfileActionListener(fragment, 7));
                openButton.setOnClickListener(new ProfileActionListener(fragment, 8));
                // Stored on the fragment so the sheet buttons' branches can dismiss it.
                fragment.bottomSheetDialog = new BottomSheetDialog(fragment.getActivity());
                fragment.bottomSheetDialog.setContentView(sheetView);
                // translucent status bar
                fragment.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                fragment.bottomSheetDialog.show();
                // Window styling is applied after show().
                GroupFragment.applyStyle(fragment.bottomSheetDialog);
                // Code 0 tells the shared dismiss listener which sheet closed.
                fragment.bottomSheetDialog.setOnDismissListener(new DialogDismissListener(fragment, 0));
        }
    }
}
