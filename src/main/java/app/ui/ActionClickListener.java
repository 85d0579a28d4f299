package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BaseListAdapter;
import adapters.EntryClickListener;
import app.adapter.FeedAdapter;
import adapters.ReactionsDialog;
import callbacks.MenuCallback;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.ViewImageActivity;
import braterix.social.finixapp.app.App;
import handlers.CommentMenuListener;
import inflaters.PopupMenuInflater;
import menus.MenuPopup;
import menus.OptionsMenu;
import menus.PopupDismissListener;
import model.Comment;
import model.EntryItem;
import model.GalleryItem;
import model.Gift;
import model.NearbyUser;
import model.Option;
import model.Post;
import model.UserItem;
import popups.ItemMenuHelper;
import targets.ImageLoaderParams;
import util.RequestCallback;
import util.RequestHelper;
import v4.DialogButtonListener;

/**
 * Shared click listener for many list and menu sites. `action` picks the branch, and each branch
 * casts `target` and `extra` to its own types, so a mismatched pair only fails with
 * ClassCastException when the view is clicked.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object extra;
    public final int position;

    public ActionClickListener(Object target, Object extra, int position, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int index = this.position;
        int action = this.action;
        Object extra = this.extra;
        Object target = this.target;

        // Cases 0 to 5 differ only in which sheet or dialog they close. Each closes it before
        // opening the editor, so the editor never opens over a still-visible menu.
        switch (action) {
            case 0: {
                ItemSource source = (ItemSource) target;
                source.dialog.dismiss();
                FragmentActivity activity = source.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                // This putExtra overload compiles only if Post is Parcelable or Serializable; the
                // editor reads the item back under the key "item".
                intent.putExtra("item", (Post) extra);
                // The row position travels with the item so that the result for request code 10
                // can update the same row.
                intent.putExtra("position", index);
                // Request code 10 must match what the host fragment checks in onActivityResult, or
                // the edited post is never applied.
                source.startActivityForResult(intent, 10);
                break;
            }
            case 1: {
                FeedFragment fragment = (FeedFragment) target;
                fragment.menuView.dismiss();
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                intent.putExtra("item", (Post) extra);
                intent.putExtra("position", index);
                fragment.startActivityForResult(intent, 10);
                break;
            }
            case 2: {
                HashtagsFragment fragment = (HashtagsFragment) target;
                fragment.dialog.dismiss();
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                intent.putExtra("item", (Post) extra);
                intent.putExtra("position", index);
                fragment.startActivityForResult(intent, 10);
                break;
            }
            case 3: {
                PopularFragment fragment = (PopularFragment) target;
                fragment.sheetDialog.dismiss();
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                intent.putExtra("item", (Post) extra);
                intent.putExtra("position", index);
                fragment.startActivityForResult(intent, 10);
                break;
            }
            case 4: {
                PostOptionsFragment fragment = (PostOptionsFragment) target;
                fragment.loader.dismiss();
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                intent.putExtra("item", (Post) extra);
                intent.putExtra("position", index);
                fragment.startActivityForResult(intent, 10);
                break;
            }
            case 5: {
                StreamFragment fragment = (StreamFragment) target;
                fragment.sheetHelper.dismiss();
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                intent.putExtra("item", (Post) extra);
                intent.putExtra("position", index);
                fragment.startActivityForResult(intent, 10);
                break;
            }
            case 6: {
                FeedAdapter adapter = (FeedAdapter) target;
                Comment comment = (Comment) extra;
                Context context = adapter.context;
                ItemMenuHelper menuHelper = new ItemMenuHelper();
                menuHelper.context = context;
                menuHelper.anchor = view;
                OptionsMenu menu = new OptionsMenu(context);
                menuHelper.menu = menu;
                menu.callback = new MenuCallback(menuHelper, 7);
                MenuPopup popup = new MenuPopup(R.attr.popupMenuStyle, 0, context, view, menu, false);
                menuHelper.popup = popup;
                popup.dropDownGravity = 0;
                popup.dismissListener = new PopupDismissListener(menuHelper, 1);
                // The item listener keeps the comment, row position and anchor view, so menu
                // actions act on this exact row.
                menuHelper.itemClickListener = new CommentMenuListener(adapter, view, comment, index);
                PopupMenuInflater inflater;
                OptionsMenu targetMenu;
                int menuRes;
                // The signed-in user's own comments get a different menu
                if (comment.fromUserId == App.getInstance().accountId) {
                    inflater = new PopupMenuInflater((Context) menuHelper.context);
                    targetMenu = (OptionsMenu) menuHelper.menu;
                    menuRes = R.menu.menu_comment_popup_1;
                } else {
                    inflater = new PopupMenuInflater((Context) menuHelper.context);
                    targetMenu = (OptionsMenu) menuHelper.menu;
                    menuRes = R.menu.menu_comment_popup_3;
                }
                // Items must be inflated into the menu before the popup is shown, or it opens
                // empty.
                inflater.inflate(menuRes, targetMenu);
                MenuPopup shownPopup = (MenuPopup) menuHelper.popup;
                // A second tap while the menu is open does nothing; a popup without an anchor
                // cannot be placed, so it fails loudly here.
                if (!shownPopup.isShowing()) {
                    if (shownPopup.anchorView == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    shownPopup.show(0, 0, false, false);
                }
                break;
            }
            case 7: {
                // From case 7 on, the handler lives in the adapter's tag. A null tag makes the
                // click a no-op.
                ReactionsDialog dialog = (ReactionsDialog) ((BaseListAdapter) target).tag;
                if (dialog != null) {
                    ResponseHandler handler = (ResponseHandler) dialog;
                    // Kind 4 sets the feeling on the post being composed and stays local. Every
                    // other kind sets the profile mood and also sends it to the server.
                    switch (handler.kind) {
                        case 4: {
                            NewItemFragment fragment = (NewItemFragment) handler.target;
                            fragment.item.feeling = index;
                            fragment.updateFeeling();
                            ((Dialog) handler.extra).dismiss();
                            break;
                        }
                        default: {
                            ProfileFragment fragment = (ProfileFragment) handler.target;
                            RequestHelper requestHelper = new RequestHelper(fragment.getActivity());
                            RequestCallback responseCallback = new RequestCallback(requestHelper, 0);
                            RequestCallback errorCallback = new RequestCallback(requestHelper, 1);
                            String url = "https://service.example/api/v2/method/account.setMood";
                            // The clicked position is sent as the mood value, so list order must
                            // match the mood codes the server expects.
                            ApiRequest request = new ApiRequest(requestHelper, url, responseCallback, errorCallback, index, 1);
                            App.getInstance().addToRequestQueue(request);
                            // The profile and view change at once, without waiting for the
                            // request's response callbacks.
                            fragment.profile.mood = index;
                            fragment.updateMood();
                            ((Dialog) handler.extra).dismiss();
                            break;
                        }
                    }
                }
                break;
            }
            case 8: {
                // Cases 8, 9, 14 and 15 all open a profile by "profileId"; 14 starts it from a
                // Context, the rest from a Fragment.
                UserClickHandler handler = (UserClickHandler) ((BaseListAdapter) target).tag;
                if (handler != null) {
                    NearbyUser user = (NearbyUser) extra;
                    handler.getClass();
                    Fragment fragment = handler.fragment;
                    FragmentActivity activity = fragment.getActivity();
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("profileId", user.id);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 9: {
                MediaClickHandler handler = (MediaClickHandler) ((BaseListAdapter) target).tag;
                if (handler != null) {
                    NearbyUser user = (NearbyUser) extra;
                    handler.getClass();
                    Fragment fragment = handler.fragment;
                    FragmentActivity activity = fragment.getActivity();
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("profileId", user.id);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 10: {
                MediaClickHandler handler = (MediaClickHandler) ((BaseListAdapter) target).tag;
                if (handler != null) {
                    GalleryItem galleryItem = (GalleryItem) extra;
                    handler.getClass();
                    Fragment fragment = handler.fragment;
                    FragmentActivity activity = fragment.getActivity();
                    // Case 10 opens the image viewer with the gallery item's id under "itemId".
                    Intent intent = new Intent(activity, ViewImageActivity.class);
                    intent.putExtra("itemId", galleryItem.id);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 11: {
                FeedAdapter adapter = (FeedAdapter) target;
                UserItem item = (UserItem) extra;
                ItemActionsHandler handler = (ItemActionsHandler) adapter.actionsHandler;
                handler.getClass();
                Fragment fragment = handler.fragment;
                FragmentActivity activity = fragment.getActivity();

                // Removal asks first. Only the positive button acts on the item and its row
                // position; cancelling or "no" leaves the list unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(fragment.getText(R.string.action_remove));
                builder.setMessage(fragment.getText(R.string.label_item_delete_msg));
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_no), new DialogButtonListener(handler, 2));
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new ConfirmClickListener(handler, item, index));
                builder.show();
                break;
            }
            case 12: {
                androidx.fragment.app.g_2 giftHandler = (androidx.fragment.app.g_2) ((BaseListAdapter) target).tag;
                if (giftHandler != null) {
                    Gift gift = (Gift) extra;
                    giftHandler.getClass();
                    // A balance exactly equal to the cost is enough, e.g. balance 50 and cost 50
                    // passes. No credits are deducted in this step.
                    if (App.getInstance().balance >= gift.cost) {
                        App.getInstance().getImageLoader().load(gift.imageUrl, new ImageLoaderParams(R.drawable.ic_gift, R.drawable.ic_gift, (ImageView) giftHandler.a));
                        ((ProfileFragment) giftHandler.e).giftPosition = index;
                        ((RecyclerView) giftHandler.b).setVisibility(View.GONE);
                        ((LinearLayout) giftHandler.c).setVisibility(View.VISIBLE);
                        ((AppCompatButton) giftHandler.d).setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(((ProfileFragment) giftHandler.e).getActivity(), ((ProfileFragment) giftHandler.e).getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 13: {
                EntryClickListener listener = (EntryClickListener) ((BaseListAdapter) target).tag;
                if (listener != null) {
                    listener.onEntryClick((EntryItem) extra);
                }
                break;
            }
            case 14: {
                UserListClickHandler handler = (UserListClickHandler) ((BaseListAdapter) target).tag;
                if (handler != null) {
                    NearbyUser user = (NearbyUser) extra;
                    handler.getClass();
                    Context context = handler.context;
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profileId", user.id);
                    context.startActivity(intent);
                }
                break;
            }
            case 15: {
                PeopleClickHandler handler = (PeopleClickHandler) ((BaseListAdapter) target).tag;
                if (handler != null) {
                    NearbyUser user = (NearbyUser) extra;
                    handler.getClass();
                    Fragment fragment = handler.fragment;
                    FragmentActivity activity = fragment.getActivity();
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("profileId", user.id);
                    fragment.startActivity(intent);
                }
                break;
            }
            // Any action not listed above, including values over 15 and negatives, is treated as
            // picking an option from a list dialog.
            default: {
                ResponseHandler handler = (ResponseHandler) ((BaseListAdapter) target).tag;
                if (handler != null) {
                    Option option = (Option) extra;
                    OptionHost host = (OptionHost) handler.target;
                    host.selectedId = option.id;
                    // A null title becomes an empty string, so the host never stores a null title.
                    if (option.title == null) {
                        option.title = "";
                    }
                    host.selectedTitle = option.title;
                    host.refresh();
                    ((Dialog) handler.extra).dismiss();
                }
            }
        }
    }
}
