/*
 * Routes a click on a list row, menu entry or picker item to one of seventeen behaviours: cases 0
 * to 15, plus a default branch. The action code given at construction picks the behaviour. target
 * and extra are cast to whatever the chosen branch expects, usually a fragment or adapter and the
 * clicked model object, and position is passed on as a row index, feeling value or gift slot. The
 * behaviours open edit, profile or image screens, show a comment popup or removal dialog, or
 * record a picked feeling, gift or option and close the sheet or dialog that hosted the pick.
 * Nothing is kept between clicks; each click reads the four final fields again.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.EntrySelectionCallback;
import app.adapter.FeedAdapter;
import app.adapter.MultiTypeListAdapter;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.ViewImageActivity;
import braterix.social.finixapp.app.App;
import handlers.CommentMenuListener;
import app.model.Comment;
import app.model.EntryItem;
import app.model.GalleryItem;
import app.model.Gift;
import app.model.NearbyUser;
import app.model.Option;
import app.model.Post;
import app.model.UserItem;
import app.social.request.PostActions;
import app.social.request.ReportListener;

import com.android.volley.toolbox.ImageLoader;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 0 to 15 falls into the default
     * option-selection branch.
     */
    public final int action;
    /**
     * Fragment or adapter that owns the click; its runtime type must match what the action's
     * branch casts to, otherwise onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Clicked model object, such as a Post, Comment, NearbyUser, GalleryItem, UserItem, Gift,
     * EntryItem or Option, cast per branch; case 7 reads only position.
     */
    public final Object extra;
    /**
     * Row index for most actions; for case 7 it is the feeling value stored on the item or
     * profile, and for case 12 it is the gift slot saved as giftPosition.
     */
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

        switch (action) {
            // Cases 0 to 5 differ only in the fragment type and in which of its sheet or dialog
            // fields is dismissed. Each then opens NewItemActivity with the Post and its position,
            // using request code 10 so the result returns to that fragment's onActivityResult.
            case 0: {
                GroupFragment source = (GroupFragment) target;
                source.bottomSheetDialog.dismiss();
                FragmentActivity activity = source.getActivity();
                Intent intent = new Intent(activity, NewItemActivity.class);
                intent.putExtra("item", (Post) extra);
                intent.putExtra("position", index);
                source.startActivityForResult(intent, 10);
                break;
            }
            case 1: {
                FavoritesFragment fragment = (FavoritesFragment) target;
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
                StreamFragment2 fragment = (StreamFragment2) target;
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
                // The popup is anchored to the clicked view, and CommentMenuListener receives the
                // adapter, view, comment and index so a chosen menu entry can act on that row.
                PopupMenu popup = new PopupMenu(context, view);
                popup.setOnMenuItemClickListener(new CommentMenuListener(adapter, view, comment, index));
                int menuRes;
                // The signed-in user's own comments get a different menu
                if (comment.fromUserId == App.getInstance().accountId) {
                    menuRes = R.menu.menu_comment_popup_1;
                } else {
                    menuRes = R.menu.menu_comment_popup_3;
                }
                popup.inflate(menuRes);
                popup.show();
                break;
            }
            // Feeling picker: handler.kind 4 means the pick belongs to a NewItemFragment draft,
            // while any other kind treats handler.target as a ProfileFragment and sends the mood
            // to the server.
            case 7: {
                ResponseHandler handler = (ResponseHandler) ((MultiTypeListAdapter) target).tag;
                // A null tag makes the click do nothing, so the adapter needs its ResponseHandler
                // set before the rows are tapped.
                if (handler != null) {
                    switch (handler.kind) {
                        case 4: {
                            NewItemFragment fragment = (NewItemFragment) handler.target;
                            // Only the draft item in the fragment changes on this path; no request
                            // is sent.
                            fragment.item.feeling = index;
                            fragment.updateFeeling();
                            ((Dialog) handler.extra).dismiss();
                            break;
                        }
                        default: {
                            ProfileFragment fragment = (ProfileFragment) handler.target;
                            PostActions requestHelper = new PostActions(fragment.getActivity());
                            // Two ReportListener instances share one PostActions: mode 0 is passed
                            // as the response listener and mode 1 as the error listener.
                            ReportListener responseCallback = new ReportListener(requestHelper, 0);
                            ReportListener errorCallback = new ReportListener(requestHelper, 1);
                            String url = "https://service.example/api/v2/method/account.setMood";
                            // NotifyRequest carries the chosen feeling, index, to account.setMood
                            // and is queued through the app-wide request queue.
                            NotifyRequest request = new NotifyRequest(requestHelper, url, responseCallback, errorCallback, index, 1);
                            App.getInstance().addToRequestQueue(request);
                            // The profile field and icon change straight after queueing, without
                            // waiting for either callback, so the screen shows the new mood before
                            // the server answers.
                            fragment.profile.feeling = index;
                            fragment.updateFeelingIcon();
                            ((Dialog) handler.extra).dismiss();
                            break;
                        }
                    }
                }
                break;
            }
            // Cases 8, 9 and 15 open ProfileActivity for the tapped user with profileId set to
            // user.id; they differ only in the callback type read from the adapter tag.
            case 8: {
                ProfileFragmentCallback handler = (ProfileFragmentCallback) ((MultiTypeListAdapter) target).tag;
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
                ProfileFragmentCallback handler = (ProfileFragmentCallback) ((MultiTypeListAdapter) target).tag;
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
            // Opens ViewImageActivity for the tapped gallery item, passing only its id as itemId.
            case 10: {
                ProfileFragmentCallback handler = (ProfileFragmentCallback) ((MultiTypeListAdapter) target).tag;
                if (handler != null) {
                    GalleryItem galleryItem = (GalleryItem) extra;
                    handler.getClass();
                    Fragment fragment = handler.fragment;
                    FragmentActivity activity = fragment.getActivity();
                    Intent intent = new Intent(activity, ViewImageActivity.class);
                    intent.putExtra("itemId", galleryItem.id);
                    fragment.startActivity(intent);
                }
                break;
            }
            // Removal asks first. The adapter's extra holds the gifts callbacks, the No button
            // gets a DialogCancelListener, and Yes hands off to a ConfirmClickListener built with
            // the item and its index.
            case 11: {
                FeedAdapter adapter = (FeedAdapter) target;
                UserItem item = (UserItem) extra;
                GiftsFragmentCallbacks handler = (GiftsFragmentCallbacks) adapter.extra;
                handler.getClass();
                Fragment fragment = handler.fragment;
                FragmentActivity activity = fragment.getActivity();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(fragment.getText(R.string.action_remove));
                builder.setMessage(fragment.getText(R.string.label_item_delete_msg));
                // setCancelable(true) lets Back or a tap outside close the dialog without choosing
                // either button.
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_no), new DialogCancelListener(2));
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new ConfirmClickListener(handler, item, index));
                builder.show();
                break;
            }
            // Gift pick: a gift is selectable only when the app-wide balance is at least its cost.
            // For example, balance 50 with cost 50 passes, while balance 49 shows the credits
            // error and leaves the list as it was.
            case 12: {
                GiftSheetViews giftHandler = (GiftSheetViews) ((MultiTypeListAdapter) target).tag;
                if (giftHandler != null) {
                    Gift gift = (Gift) extra;
                    if (App.getInstance().balance >= gift.cost) {
                        // Loads the gift image into the preview, with ic_gift shown while loading
                        // and on error.
                        App.getInstance().getImageLoader().get(gift.imgUrl, ImageLoader.getImageListener(giftHandler.previewImage, R.drawable.ic_gift, R.drawable.ic_gift));
                        // Stores the slot in the fragment as giftPosition, then swaps the gift
                        // list for the preview and send button.
                        giftHandler.fragment.giftPosition = index;
                        giftHandler.giftsList.setVisibility(View.GONE);
                        giftHandler.previewLayout.setVisibility(View.VISIBLE);
                        giftHandler.sendButton.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(giftHandler.fragment.getActivity(), giftHandler.fragment.getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 13: {
                // Passes the selected entry straight to the callback held in the adapter tag.
                EntrySelectionCallback listener = (EntrySelectionCallback) ((MultiTypeListAdapter) target).tag;
                if (listener != null) {
                    listener.onEntrySelected((EntryItem) extra);
                }
                break;
            }
            // Opens ProfileActivity like cases 8, 9 and 15, but the tag is only tested for null
            // and the activity is started from the adapter's own context rather than a fragment.
            case 14: {
                MultiTypeListAdapter adapter = (MultiTypeListAdapter) target;
                if (adapter.tag != null) {
                    NearbyUser user = (NearbyUser) extra;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profileId", user.id);
                    context.startActivity(intent);
                }
                break;
            }
            case 15: {
                ReferralsCallback handler = (ReferralsCallback) ((MultiTypeListAdapter) target).tag;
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
            // Every other action code selects an Option: the host gets its id and title, refreshes
            // itself, and the dialog in handler.extra is closed.
            default: {
                ResponseHandler handler = (ResponseHandler) ((MultiTypeListAdapter) target).tag;
                if (handler != null) {
                    Option option = (Option) extra;
                    OptionHost host = (OptionHost) handler.target;
                    host.selectedId = option.id;
                    // A null title is replaced on the Option itself, so afterwards both the option
                    // and host.selectedTitle hold an empty string rather than null.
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
