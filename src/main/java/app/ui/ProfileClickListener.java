/*
 * Handles clicks on the profile screen and its pop-up sheets, choosing one behaviour from the
 * integer action fixed at construction. Each instance keeps only the fragment and reads or writes
 * its state directly: the shown profile, dialogs, launchers and flags, compared against the
 * account id held by App. The options sheet built for action 3 wires its rows to new instances
 * with actions 14 to 20, so those clicks come back through this same method and expect that sheet
 * to be stored in photoSheetDialog. Network actions only build a request, queue it on App's
 * request queue and leave the outcome to the callbacks passed in.
 */
package app.ui;

import android.view.WindowManager;
import android.content.Context;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.AccountSettingsActivity;
import braterix.social.finixapp.ChangePasswordActivity;
import braterix.social.finixapp.ChatActivity;
import braterix.social.finixapp.FriendsActivity;
import braterix.social.finixapp.GalleryActivity;
import braterix.social.finixapp.GiftsActivity;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.PhotoViewActivity;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.social.request.ImageSaver;
import app.social.request.PostActions;
import app.social.request.FeelingsListener;
import app.social.request.ItemRequest;
import app.adapter.MultiTypeListAdapter;
import app.model.NearbyUser;
import app.common.Constants;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

/**
 * One listener class serves many buttons, and the caller picks the behaviour by passing an action
 * number. Adding a button means adding a case here and passing its number where the listener is
 * created.
 */
public final class ProfileClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 25 have their own case, and any other value,
     * including negative ones, falls to the default branch.
     */
    public final int action;
    /**
     * Every branch works through this fragment. It is read on each click, so a branch sees
     * whatever profile the fragment holds at that moment.
     */
    public final ProfileFragment profile;

    public ProfileClickListener(ProfileFragment profileFragment, int action) {
        this.action = action;
        this.profile = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Declared once and reused by several cases, because all switch cases share one scope.
        AlertDialog.Builder alertDialogBuilder;
        Intent intent;
        Uri packageUri;
        int action = this.action;
        ProfileFragment profileFragment = this.profile;
        ProfileFragmentCallback successCallback;
        ProfileFragmentCallback errorCallback;
        ProfileRequest profileRequest;
        switch (action) {
            case 0:
                new ImageSaver(profileFragment.getActivity());
                // With both camera and microphone permission granted, the video call starts at
                // once. Otherwise both permissions are requested together through the fragment's
                // cameraPermissionLauncher.
                if (ImageSaver.hasCameraAndAudioPermissions()) {
                    int defaultValue = ProfileFragment.DEFAULT_VALUE;
                    profileFragment.startVideoCall();
                    return;
                }
                profileFragment.cameraPermissionLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
                return;
            case 1:
                // There are three outcomes, by relationship. On one's own profile the button opens
                // NewItemActivity with request code 4. On a friend's profile it sends
                // friends.remove, and on anyone else's it sends profile.follow.
                if (profileFragment.profile.id == App.getInstance().accountId) {
                    intent = new Intent(profileFragment.getActivity(), NewItemActivity.class);
                    profileFragment.startActivityForResult(intent, 4);
                } else if (profileFragment.profile.friend) {
                    // Only the unfriend path sets uploading before showing the progress dialog;
                    // the follow path below shows the dialog without setting it.
                    profileFragment.uploading = Boolean.valueOf(true);
                    profileFragment.showProgressDialog();
                    // Callback numbers 11 and 12 select the success and error handling inside
                    // ProfileFragmentCallback, and the trailing 3 is passed through to
                    // ProfileRequest. The click itself ends once the request is queued.
                    successCallback = new ProfileFragmentCallback(profileFragment, 11);
                    errorCallback = new ProfileFragmentCallback(profileFragment, 12);
                    profileRequest = new ProfileRequest(profileFragment, "https://community.example/api/v2/method/friends.remove", successCallback, errorCallback, 3);
                    App.getInstance().addToRequestQueue(profileRequest);
                    break;
                } else {
                    profileFragment.showProgressDialog();
                    // Same pattern as the unfriend path, using callback numbers 13 and 14 and
                    // request number 4. The result is handled in those callbacks, not here.
                    successCallback = new ProfileFragmentCallback(profileFragment, 13);
                    errorCallback = new ProfileFragmentCallback(profileFragment, 14);
                    profileRequest = new ProfileRequest(profileFragment, "https://community.example/api/v2/method/profile.follow", successCallback, errorCallback, 4);
                    App.getInstance().addToRequestQueue(profileRequest);
                    break;
                }
                break;
            case 2:
                // chatId is passed as 0 together with the profile id. The remaining extras carry
                // the other user's name, username, photo, state and verified flag.
                intent = new Intent(profileFragment.getActivity(), ChatActivity.class);
                intent.putExtra("chatId", 0);
                intent.putExtra("profileId", profileFragment.profile.id);
                intent.putExtra("withProfile", profileFragment.profile.getFullname());
                intent.putExtra("with_user_username", profileFragment.profile.username);
                intent.putExtra("with_user_fullname", profileFragment.profile.getFullname());
                intent.putExtra("with_user_photo_url", profileFragment.profile.photoUrl);
                intent.putExtra("with_user_state", profileFragment.profile.state);
                intent.putExtra("with_user_verified", profileFragment.profile.verified);
                profileFragment.startActivity(intent);
                break;
            case 3:
                int blockLabelRes;
                // The fragment's own bottom sheet is collapsed first if expanded, so it does not
                // stay open under the options sheet.
                if (profileFragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    profileFragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // Inflated with a null parent because the view is handed to a BottomSheetDialog
                // below, which supplies its own container.
                view = profileFragment.getLayoutInflater().inflate(R.layout.profile_sheet_list, null);
                MaterialRippleLayout material_refresh_button = view.findViewById(R.id.refresh_button);
                MaterialRippleLayout material_edit_button = view.findViewById(R.id.edit_button);
                MaterialRippleLayout material_gift_button = view.findViewById(R.id.gift_button);
                MaterialRippleLayout material_open_url_button = view.findViewById(R.id.open_url_button);
                MaterialRippleLayout material_copy_url_button = view.findViewById(R.id.copy_url_button);
                MaterialRippleLayout material_report_button = view.findViewById(R.id.report_button);
                MaterialRippleLayout material_block_button = view.findViewById(R.id.block_button);
                ImageView block_icon = view.findViewById(R.id.block_icon);
                TextView block_label = view.findViewById(R.id.block_label);
                // When URL actions are turned off in Constants, the open-link and copy-link rows
                // are hidden. Their listeners are still attached below, but they cannot be
                // reached.
                if (!Constants.URL_ACTIONS_ENABLED) {
                    material_open_url_button.setVisibility(View.GONE);
                    material_copy_url_button.setVisibility(View.GONE);
                }
                // On one's own profile, Edit is the only profile-specific row offered. On another
                // profile, Edit is hidden and Block, Report and Gift are shown. The Refresh row is
                // not touched here, so it keeps its layout visibility.
                if (App.getInstance().accountId == profileFragment.profile.id) {
                    material_block_button.setVisibility(View.GONE);
                    material_report_button.setVisibility(View.GONE);
                    material_gift_button.setVisibility(View.GONE);
                    material_edit_button.setVisibility(View.VISIBLE);
                } else {
                    material_block_button.setVisibility(View.VISIBLE);
                    material_report_button.setVisibility(View.VISIBLE);
                    material_gift_button.setVisibility(View.VISIBLE);
                    material_edit_button.setVisibility(View.GONE);
                    // The block row doubles as unblock. A blocked profile shows the unlock icon
                    // and unblock label, and action 17 checks the same flag to decide which of the
                    // two to do.
                    if (profileFragment.profile.blocked) {
                        block_icon.setImageResource(R.drawable.ic_unlock);
                        blockLabelRes = R.string.action_unblock;
                    } else {
                        block_icon.setImageResource(R.drawable.ic_lock);
                        blockLabelRes = R.string.action_block;
                    }
                    block_label.setText(profileFragment.getString(blockLabelRes));
                    material_report_button.setVisibility(View.VISIBLE);
                }
                // Each row gets its own listener instance with actions 14 to 20, so the sheet's
                // clicks return to this method. Each of those cases starts by dismissing
                // photoSheetDialog.
                material_refresh_button.setOnClickListener(new ProfileClickListener(profileFragment, 14));
                material_edit_button.setOnClickListener(new ProfileClickListener(profileFragment, 15));
                material_gift_button.setOnClickListener(new ProfileClickListener(profileFragment, 16));
                material_block_button.setOnClickListener(new ProfileClickListener(profileFragment, 17));
                material_report_button.setOnClickListener(new ProfileClickListener(profileFragment, 18));
                material_copy_url_button.setOnClickListener(new ProfileClickListener(profileFragment, 19));
                material_open_url_button.setOnClickListener(new ProfileClickListener(profileFragment, 20));
                // The new dialog overwrites any previous one in photoSheetDialog, which is the
                // field the row actions later dismiss.
                profileFragment.photoSheetDialog = new BottomSheetDialog(profileFragment.getActivity());
                profileFragment.photoSheetDialog.setContentView(view);
                // FLAG_TRANSLUCENT_STATUS lets the sheet's window draw under a translucent status
                // bar.
                profileFragment.photoSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                profileFragment.photoSheetDialog.show();
                ProfileFragment.maximizeDialog(profileFragment.photoSheetDialog);
                // Dismissal, whether by a row action or by the user, is reported to the fragment
                // through ProfileDismissListener with number 0.
                profileFragment.photoSheetDialog.setOnDismissListener(new ProfileDismissListener(profileFragment, 0));
                break;
            case 4:
                long param_profile_id;
                // Gallery access follows the privacy setting. The owner can always open it, and
                // value 0 lets anyone open it. Value 1 opens it only for friends, and any other
                // value does nothing. For example, with galleryPrivacy 1, a friend gets
                // GalleryActivity while a non-friend's tap is silently ignored.
                if (profileFragment.profile.galleryPrivacy == 0
                        || App.getInstance().accountId == profileFragment.profile.id) {
                    Intent intent2 = new Intent(profileFragment.getActivity(), GalleryActivity.class);
                    param_profile_id = profileFragment.profile.id;
                    intent2.putExtra("profileId", param_profile_id);
                    profileFragment.startActivity(intent2);
                } else if (profileFragment.profile.galleryPrivacy == 1) {
                    if (profileFragment.profile.friend) {
                        Intent intent3 = new Intent(profileFragment.getActivity(), GalleryActivity.class);
                        param_profile_id = profileFragment.profile.id;
                        intent3.putExtra("profileId", param_profile_id);
                        profileFragment.startActivity(intent3);
                    }
                }
                break;
            case 5:
                if (!profileFragment.profile.facebookPage
                        .startsWith("https://")
                        && !profileFragment.profile.facebookPage
                                .startsWith("http://")) {
                    NearbyUser profile_a = profileFragment.profile;
                    profile_a.facebookPage = new StringBuilder()
                            .append("http://")
                            .append(profileFragment.profile.facebookPage)
                            .toString();
                }
                // ACTION_VIEW with this URI hands the link to whichever installed app handles it.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(profileFragment.profile.facebookPage));
                profileFragment.startActivity(intent);
                break;
            case 6:
                // The choice is stored in the app settings and saved, not only hidden on screen.
                App.getInstance().settings.showLoginTooltip = Boolean.valueOf(false);
                App.getInstance().saveData();
                profileFragment.loginTooltip.setVisibility(View.GONE);
                break;
            case 7:
                // Same scheme handling as action 5, applied to instagramPage and likewise written
                // back to the profile.
                if (!profileFragment.profile.instagramPage
                        .startsWith("https://")
                        && !profileFragment.profile.instagramPage
                                .startsWith("http://")) {
                    NearbyUser profile_b = profileFragment.profile;
                    profile_b.instagramPage = new StringBuilder()
                            .append("http://")
                            .append(profileFragment.profile.instagramPage)
                            .toString();
                }
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(profileFragment.profile.instagramPage));
                profileFragment.startActivity(intent);
                break;
            case 8:
                long param_profile_id2;
                // Same privacy rule as the gallery in action 4, applied to friendsPrivacy and
                // FriendsActivity.
                if (profileFragment.profile.friendsPrivacy == 0
                        || App.getInstance().accountId == profileFragment.profile.id) {
                    Intent intent4 = new Intent(profileFragment.getActivity(), FriendsActivity.class);
                    param_profile_id2 = profileFragment.profile.id;
                    intent4.putExtra("profileId", param_profile_id2);
                    profileFragment.startActivity(intent4);
                } else if (profileFragment.profile.friendsPrivacy == 1) {
                    if (profileFragment.profile.friend) {
                        Intent intent5 = new Intent(profileFragment.getActivity(), FriendsActivity.class);
                        param_profile_id2 = profileFragment.profile.id;
                        intent5.putExtra("profileId", param_profile_id2);
                        profileFragment.startActivity(intent5);
                    }
                }
                break;
            case 9:
                long param_profile_id3;
                // Same privacy rule again, applied to giftsPrivacy and GiftsActivity.
                if (profileFragment.profile.giftsPrivacy == 0 || App
                        .getInstance().accountId == profileFragment.profile.id) {
                    Intent intent6 = new Intent(profileFragment.getActivity(), GiftsActivity.class);
                    param_profile_id3 = profileFragment.profile.id;
                    intent6.putExtra("profileId", param_profile_id3);
                    profileFragment.startActivity(intent6);
                } else if (profileFragment.profile.giftsPrivacy == 1) {
                    if (profileFragment.profile.friend) {
                        Intent intent7 = new Intent(profileFragment.getActivity(), GiftsActivity.class);
                        param_profile_id3 = profileFragment.profile.id;
                        intent7.putExtra("profileId", param_profile_id3);
                        profileFragment.startActivity(intent7);
                    }
                }
                break;
            case 10:
                // An empty photoUrl means there is no photo to show, so the tap does nothing.
                if (profileFragment.profile.photoUrl.length() > 0) {
                    Intent intent8 = new Intent(profileFragment.getActivity(), PhotoViewActivity.class);
                    intent8.putExtra("imgUrl", profileFragment.profile.photoUrl);
                    profileFragment.startActivity(intent8);
                    break;
                }
                break;
            case 11:
                MultiTypeListAdapter appbar;
                // The feelings picker opens only on one's own profile; on another profile this
                // action does nothing.
                if (App.getInstance().accountId == profileFragment.profile.id) {
                    // The adapter is built over App's shared feelings list, so a list filled by an
                    // earlier fetch is shown at once.
                    appbar = new MultiTypeListAdapter(profileFragment.getActivity(), App.getInstance().getFeelings(), 1);
                    Dialog dialog = new Dialog(profileFragment.getActivity());
                    dialog.setContentView(R.layout.dialog_feelings);
                    dialog.setCancelable(true);
                    ProgressBar progress_bar = dialog.findViewById(R.id.progress_bar);
                    // The progress bar starts hidden and is shown below only when the list still
                    // has to be fetched.
                    progress_bar.setVisibility(View.GONE);
                    TextView title_label = dialog.findViewById(R.id.title_label);
                    title_label.setText(R.string.dlg_choice_feeling_title);
                    dialog.findViewById(R.id.cancel_button)
                            .setOnClickListener(new BalanceDialogClickListener(profileFragment, dialog, 2));
                    NestedScrollView nested_view = dialog.findViewById(R.id.nested_view);
                    RecyclerView recycler_view = dialog.findViewById(R.id.recycler_view);
                    // The grid's column count comes from ImageSaver, based on the activity, so it
                    // can differ between screens.
                    int spanCount = ImageSaver.getGridSpanCount(profileFragment.getActivity());
                    recycler_view.setLayoutManager(new GridLayoutManager(profileFragment.getActivity(), spanCount));
                    recycler_view.setHasFixedSize(true);
                    recycler_view.setItemAnimator(new DefaultItemAnimator());
                    recycler_view.setAdapter(appbar);
                    recycler_view.setNestedScrollingEnabled(true);
                    // The observer receives the recycler and progress bar and watches this
                    // adapter's data changes.
                    appbar.registerAdapterDataObserver(new EmptyStateObserver(recycler_view,
                            progress_bar, 1));
                    // The tag carries a ResponseHandler bound to this fragment and dialog with
                    // number 5. It is set before any fetch is queued below.
                    appbar.tag = new ResponseHandler(5, profileFragment, dialog);
                    // Load the feelings list only when it has not been fetched yet
                    if (App.getInstance().getFeelings().size() == 0) {
                        recycler_view.setVisibility(View.GONE);
                        progress_bar.setVisibility(View.VISIBLE);
                        new PostActions(profileFragment.getActivity());
                        // The same FeelingsListener type serves as both the success and the error
                        // listener, each bound to the adapter.
                        ItemRequest itemRequest = new ItemRequest("https://community.example/api/v2/method/feelings.get",
                                new FeelingsListener(appbar), new FeelingsListener(appbar), 1);
                        App.getInstance().addToRequestQueue(itemRequest);
                    }
                    // The dialog is shown right away, with the progress bar visible while a fetch
                    // is pending.
                    dialog.show();
                    ProfileFragment.maximizeDialog(dialog);
                    break;
                }
                break;
            case 12:
                // The tooltip is hidden before leaving for ChangePasswordActivity. Unlike action
                // 6, this is not saved to settings.
                profileFragment.loginTooltip.setVisibility(View.GONE);
                Intent intent9 = new Intent(profileFragment.getActivity(), ChangePasswordActivity.class);
                profileFragment.startActivity(intent9);
                break;
            case 13:
                // Builds a "package:" URI with this app's package name, so the system settings
                // screen opens on this app's details page, where the permission named in the toast
                // can be granted. Actions 22 and 24 do the same with a different message.
                packageUri = Uri.fromParts("package", profileFragment.getActivity().getPackageName(), null);
                profileFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri));
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.label_grant_camera_permission), Toast.LENGTH_SHORT).show();
                break;
            case 14:
                profileFragment.photoSheetDialog.dismiss();
                // onRefresh is called directly rather than by a swipe, so the refresh spinner is
                // switched on first to show the reload.
                profileFragment.refreshLayout.setRefreshing(true);
                profileFragment.onRefresh();
                break;
            case 15:
                profileFragment.photoSheetDialog.dismiss();
                // This repeats the rule that Edit belongs only to one's own profile. The account
                // id from App is passed as profileId.
                if (App.getInstance().accountId == profileFragment.profile.id) {
                    intent = new Intent(profileFragment.getActivity(), AccountSettingsActivity.class);
                    intent.putExtra("profileId", App.getInstance().accountId);
                    intent.putExtra("sex", profileFragment.profile.sex);
                    intent.putExtra("year", profileFragment.profile.year);
                    intent.putExtra("month", profileFragment.profile.month);
                    intent.putExtra("day", profileFragment.profile.day);
                    intent.putExtra("fullname", profileFragment.profile.getFullname());
                    // A null location is replaced by an empty string on the profile itself before
                    // it is passed, so the settings screen always receives a string here.
                    if (profileFragment.profile.location == null) {
                        NearbyUser profile_z0_1 = profileFragment.profile;
                        profile_z0_1.location = "";
                    }
                    intent.putExtra("location", profileFragment.profile.location);
                    intent.putExtra("facebookPage", profileFragment.profile.facebookPage);
                    intent.putExtra("instagramPage", profileFragment.profile.instagramPage);
                    intent.putExtra("bio", profileFragment.profile.bio);
                    // Request code 3 distinguishes this result from the new-item screen, which
                    // uses request code 4 in action 1.
                    profileFragment.startActivityForResult(intent, 3);
                }
                break;
            case 16:
                profileFragment.photoSheetDialog.dismiss();
                // Gifts are offered only when the profile has not disabled them; otherwise an
                // error toast appears after the sheet closes.
                if (!profileFragment.profile.giftsDisabled) {
                    profileFragment.showGiftsDialog();
                    break;
                }
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.error_action), Toast.LENGTH_SHORT).show();
                break;
            case 17:
                profileFragment.photoSheetDialog.dismiss();
                // Blocking asks for confirmation; unblocking does not. The message names the user
                // twice, as in "@user1 <label> @user1.". No and Yes go to
                // ProfileDialogClickListener with numbers 5 and 6.
                if (!profileFragment.profile.blocked) {
                    alertDialogBuilder = new AlertDialog.Builder(profileFragment.getActivity());
                    alertDialogBuilder.setTitle(profileFragment.getText(R.string.action_block));
                    alertDialogBuilder.setMessage(new StringBuilder().append("@").append(profileFragment.profile.username).append(" ").append(profileFragment.getText(R.string.label_block_msg)).append(" @").append(profileFragment.profile.username).append(".").toString());
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setNegativeButton(profileFragment.getText(R.string.action_no), new ProfileDialogClickListener(profileFragment, 5));
                    alertDialogBuilder.setPositiveButton(profileFragment.getText(R.string.action_yes), new ProfileDialogClickListener(profileFragment, 6));
                    alertDialogBuilder.show();
                    break;
                }
                // Unblocking is sent straight away. uploading is set, the progress dialog is
                // shown, and blacklist.remove is queued with callback numbers 17 and 18 and
                // request number 6.
                profileFragment.uploading = Boolean.valueOf(true);
                profileFragment.showProgressDialog();
                successCallback = new ProfileFragmentCallback(profileFragment, 17);
                errorCallback = new ProfileFragmentCallback(profileFragment, 18);
                profileRequest = new ProfileRequest(profileFragment, "https://community.example/api/v2/method/blacklist.remove", successCallback, errorCallback, 6);
                App.getInstance().addToRequestQueue(profileRequest);
                break;
            case 18:
                profileFragment.photoSheetDialog.dismiss();
                // The four report reasons are offered in this fixed order.
                final String[] items = new String[]{profileFragment.getText(R.string.label_profile_report_0).toString(),
                                                    profileFragment.getText(R.string.label_profile_report_1).toString(),
                                                    profileFragment.getText(R.string.label_profile_report_2).toString(),
                                                    profileFragment.getText(R.string.label_profile_report_3).toString()};
                alertDialogBuilder = new AlertDialog.Builder(profileFragment.getActivity());
                alertDialogBuilder.setTitle(profileFragment.getText(R.string.label_post_report_title));
                // Choice 0 is preselected and no item listener is passed, so picking a reason only
                // moves the check mark. What happens next is left to the Cancel handler (number 3)
                // and the OK handler (number 4).
                alertDialogBuilder.setSingleChoiceItems(items, 0, null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton(profileFragment.getText(R.string.action_cancel), new ProfileDialogClickListener(profileFragment, 3));
                alertDialogBuilder.setPositiveButton(profileFragment.getText(R.string.action_ok), new ProfileDialogClickListener(profileFragment, 4));
                alertDialogBuilder.show();
                break;
            case 19:
                profileFragment.photoSheetDialog.dismiss();
                ((ClipboardManager) profileFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(profileFragment.profile.username, new StringBuilder().append("https://community.example/").append(profileFragment.profile.username).toString()));
                Toast.makeText(profileFragment.getActivity(), profileFragment.getText(R.string.msg_profile_link_copied), Toast.LENGTH_SHORT).show();
                break;
            case 20:
                profileFragment.photoSheetDialog.dismiss();
                intent = new Intent("android.intent.action.VIEW");
                // Opens the same link that action 19 copies.
                intent.setData(Uri.parse(new StringBuilder().append("https://community.example/").append(profileFragment.profile.username).toString()));
                profileFragment.startActivity(intent);
                break;
            case 21:
                profileFragment.photoSheetDialog.dismiss();
                // OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to JPEG documents that
                // can be opened as streams. The chosen file comes back through
                // photoResultLauncher.
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/jpeg");
                profileFragment.photoResultLauncher.launch(intent);
                break;
            case 22:
                packageUri = Uri.fromParts("package", profileFragment.getActivity().getPackageName(), null);
                profileFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri));
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.label_grant_camera_and_audio_permission), Toast.LENGTH_SHORT).show();
                break;
            case 23:
                profileFragment.photoSheetDialog.dismiss();
                new ImageSaver(App.getInstance().getApplicationContext());
                // With camera permission, the camera app is asked to write its photo to image.jpg
                // in App's media directory. Without it, the camera permission name is passed to
                // galleryPickLauncher instead.
                if (ImageSaver.checkPermission("android.permission.CAMERA")) {
                    try {
                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared for the app. The file must also lie under one of
                        // its configured paths, or getUriForFile throws and the catch below shows
                        // the error toast.
                        Uri app_provider_uri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(), new StringBuilder().append(App.getInstance().getPackageName()).append(".provider").toString(),
                                new File(App.getInstance().mediaDir, "image.jpg"));
                        Intent open_camera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // "output" is the extra the capture intent reads as its target URI, so the
                        // full photo is written to that file.
                        open_camera.putExtra("output", app_provider_uri);
                        // The flags grant the camera app read and write access to the content
                        // URI, so it can write the photo there.
                        open_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        open_camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The same file name is used on every capture, so a new photo overwrites
                        // the previous image.jpg.
                        profileFragment.coverResultLauncher.launch(open_camera);
                        return;
                    } catch (Exception e) {
                        // Any failure while building the URI or launching the camera is logged and
                        // reported with a toast, and the method returns without retrying.
                        Log.e("LogTag3", e.toString());
                        Toast.makeText(profileFragment.getActivity(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                profileFragment.galleryPickLauncher.launch("android.permission.CAMERA");
                return;
            case 24:
                packageUri = Uri.fromParts("package", profileFragment.getActivity().getPackageName(), null);
                profileFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri));
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.label_grant_storage_permission), Toast.LENGTH_SHORT).show();
                break;
            case 25:
                new ImageSaver(App.getInstance().getApplicationContext());
                // pendingCount is set before the permission check, so it is already in place on
                // both paths.
                profileFragment.pendingCount = 0;
                if (ImageSaver.hasStoragePermission()) {
                    profileFragment.showPhotoChoiceSheet();
                    break;
                } // else
                ProfileFragment.requestStoragePermission(profileFragment);
                break;
            // Any action number without its own case lands here. It behaves like action 25, except
            // that pendingCount is set to 1.
            default:
                new ImageSaver(App.getInstance().getApplicationContext());
                profileFragment.pendingCount = 1;
                if (ImageSaver.hasStoragePermission()) {
                    profileFragment.showPhotoChoiceSheet();
                    break;
                } // else
                ProfileFragment.requestStoragePermission(profileFragment);
        }
    }

}
