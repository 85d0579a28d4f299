/*
 * Builds the form parameters for a request whose body depends on the screen that created it. The
 * constructor records a source object and an integer type. getParams switches on that type, casts
 * the source to the class its case expects, and copies that object's current fields into a new map
 * as strings. Every branch gets its access token through ViewUtils.putLongAndGetApp, which is
 * handed the account id, the map and an account-id key name. The method string and both listeners
 * go to BaseRequest.
 */
package app.ui;

import com.android.volley.Response;

import app.model.GalleryItem;
import app.social.request.BaseRequest;
import braterix.social.finixapp.AccountSettingsFragment;
import braterix.social.finixapp.AgoraVideoCallActivity;
import braterix.social.finixapp.BlackListFragment;
import braterix.social.finixapp.ChangePasswordFragment;
import braterix.social.finixapp.FollowersActivity;
import braterix.social.finixapp.GroupSettingsFragment;
import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.MediaViewerActivity;
import braterix.social.finixapp.NewGroupFragment;
import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class ParamsRequest extends BaseRequest {
  /**
   * This is the object whose fields are read. Its runtime class must match the cast in the case
   * chosen by type, or getParams throws ClassCastException.
   */
  public final Object source;
  /**
   * Selects the branch in getParams. Values 0 to 28 each have their own case, and any other value
   * falls to the default privacy-settings branch.
   */
  public final int type;

  /**
   * Nothing is copied here. The source's fields are read each time getParams runs, so the values
   * sent are the ones current at that call.
   */
  public ParamsRequest(Object fragment, String method, Response.Listener listener, Response.ErrorListener errorListener, int i) {
    super(1, method, listener, errorListener);
    this.type = i;
    this.source = fragment;
  }

  /**
   * Returns a fresh map on every call. Numbers are converted with Integer.toString or
   * Long.toString according to the field's type, so an int 15 becomes "15" and a long 123456789012
   * becomes "123456789012".
   */
  @Override
  public final Map getParams() {
    switch ((int) this.type) {
      // Any type without its own case lands here and treats the source as PrivacySettingsFragment.
      // For example, type 99 with allowVideoCalls 0 sends allowVideoCalls "0".
      default: {
        // Starts from a map that already holds clientId, unlike most branches, which start from an
        // empty HashMap.
        HashMap map = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
        // The helper receives the account id, the map and the key name. Only the accessToken of
        // the object it returns is used here.
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        PrivacySettingsFragment fragment = (PrivacySettingsFragment)this.source;
        map.put("allowShowMyGallery", Integer.toString(fragment.allowShowMyGallery));
        map.put("allowShowMyGifts", Integer.toString(fragment.allowShowMyGifts));
        map.put("allowShowMyFriends", Integer.toString(fragment.allowShowMyFriends));
        map.put("allowShowMyInfo", Integer.toString(fragment.allowShowMyInfo));
        map.put("allowVideoCalls", Integer.toString(fragment.allowVideoCalls));
        return map;
      }
      case 28: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        PopularFragment fragment = (PopularFragment)this.source;
        map.put("rating", Integer.toString(fragment.rating));
        map.put("category", Integer.toString(fragment.category));
        // Language is the fixed "en" here, while cases 7 and 8 take it from App.getLanguage.
        map.put("language", "en");
        return map;
      }
      case 27: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        NearbyFragment fragment = (NearbyFragment)this.source;
        map.put("distance", Integer.toString(fragment.distance));
        map.put("itemId", Long.toString(fragment.itemId));
        // Coordinates come from the App singleton, not the fragment. Double.toString writes 52.5
        // as "52.5", but writes very small values in exponent form, so 0.0001 becomes "1.0E-4".
        map.put("lat", Double.toString(App.getInstance().latitude));
        map.put("lng", Double.toString(App.getInstance().longitude));
        map.put("sex", Integer.toString(fragment.sex));
        return map;
      }
      case 26: {
        HashMap map = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        OtpVerificationFragment fragment = (OtpVerificationFragment)this.source;
        // The token and phoneNumber strings are sent as the fragment holds them. A null field
        // becomes a null map value, which HashMap permits.
        map.put("token", fragment.token);
        map.put("phoneNumber", fragment.phoneNumber);
        return map;
      }
      case 25: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        map.put("notifyId", Integer.toString(((NotificationsFragment)this.source).notifyId));
        return map;
      }
      case 24: {
        HashMap arrayMap = new HashMap();
        arrayMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, arrayMap, "accountId").accessToken);
        NewGroupFragment fragment = (NewGroupFragment)this.source;
        arrayMap.put("group_name", fragment.groupName);
        arrayMap.put("group_fullname", fragment.groupFullname);
        arrayMap.put("group_location", fragment.groupLocation);
        arrayMap.put("group_site", fragment.groupSite);
        arrayMap.put("group_desc", fragment.groupDesc);
        arrayMap.put("group_category", Integer.toString(fragment.groupCategory));
        arrayMap.put("group_allow_posts", Integer.toString(fragment.groupAllowPosts));
        arrayMap.put("group_allow_comments", Integer.toString(fragment.groupAllowComments));
        // The founding date is sent as three ints. The month value is read from
        // foundedMonthOffset, so whatever that field holds goes out unchanged under "month".
        arrayMap.put("year", Integer.toString(fragment.foundedYear));
        arrayMap.put("month", Integer.toString(fragment.foundedMonthOffset));
        arrayMap.put("day" , Integer.toString(fragment.foundedDay));
        return arrayMap;
      }
      case 23: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        GalleryEditorFragment fragment = (GalleryEditorFragment)this.source;
        // missing text fields are stored back as empty strings before being sent
        GalleryItem item = fragment.galleryItem;
        // The empty strings are written into fragment.galleryItem itself, so the item keeps them
        // after this call and later code sees "" instead of null.
        if (item.comment == null){
          item.comment = "";
        }
        map.put("comment", item.comment);
        item = fragment.galleryItem;
        if (item.originImgUrl == null){
          item.originImgUrl = "";
        }
        map.put("originImgUrl", item.originImgUrl);
        item = fragment.galleryItem;
        if (item.previewImgUrl == null){
          item.previewImgUrl = "";
        }
        map.put("previewImgUrl", item.previewImgUrl);
        // imgUrl and previewVideoImgUrl come from getter calls and get no null-to-empty step here.
        map.put("imgUrl", fragment.galleryItem.getImgUrl());
        item = fragment.galleryItem;
        if (item.area == null){
          item.area = "";
        }
        map.put("postArea", item.area);
        item = fragment.galleryItem;
        if (item.country == null){
          item.country = "";
        }
        map.put("postCountry", item.country);
        item = fragment.galleryItem;
        if (item.city == null){
          item.city = "";
        }
        map.put("postCity", item.city);
        // lat and lng are unboxed with doubleValue, so a null coordinate throws
        // NullPointerException before the map is returned.
        map.put("postLat", Double.toString(fragment.galleryItem.lat.doubleValue()));
        map.put("postLng", Double.toString(fragment.galleryItem.lng.doubleValue()));
        map.put("previewVideoImgUrl", fragment.galleryItem.getPreviewVideoImgUrl());
        item = fragment.galleryItem;
        if (item.videoUrl == null){
          item.videoUrl = "";
        }
        map.put("videoUrl", item.videoUrl);
        return map;
      }
      case 22: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        map.put("itemId", Long.toString(((MediaViewerActivity)this.source).itemId));
        map.put("language", "en");
        return map;
      }
      case 21: {
        HashMap map = new HashMap();
        // This branch, like cases 1 and 17, uses snake_case keys (access_token, account_id,
        // item_id) instead of camelCase, so copying code between branches changes the key names
        // sent.
        map.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "account_id").accessToken);
        MediaFragment fragment = (MediaFragment)this.source;
        map.put("item_id", Integer.toString(fragment.itemId));
        map.put("section_id", Integer.toString(fragment.sectionId));
        map.put("language", "en");
        return map;
      }
      case 20: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        NewMarketItemFragment fragment = (NewMarketItemFragment)this.source;
        // Only price goes through Integer.toString. The other values are put as the fragment holds
        // them, under keys that differ from their field names, for example draftDescription under
        // imgUrl and currency under postArea.
        map.put("price", Integer.toString(fragment.price));
        map.put("title", fragment.title);
        map.put("description", fragment.description);
        map.put("imgUrl", fragment.draftDescription);
        map.put("postArea", fragment.currency);
        map.put("postCountry", fragment.category);
        map.put("postCity", fragment.condition);
        map.put("postLat", fragment.latitude);
        map.put("postLng", fragment.longitude);
        return map;
      }
      case 19: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        map.put("itemId", Integer.toString(((MyProductsFragment)this.source).itemId));
        return map;
      }
      case 18: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        // profileId is the signed-in account from App, not a field of ManagedGroupsFragment.
        map.put("profileId", Long.toString(App.getInstance().accountId));
        map.put("itemId", Long.toString(((ManagedGroupsFragment)this.source).itemId));
        map.put("language", "en");
        return map;
      }
      case 17: {
        HashMap map = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
        map.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "account_id").accessToken);
        // app_type is the fixed string "2". fcm_regId is read from App when getParams runs.
        map.put("app_type", Integer.toString(2));
        map.put("fcm_regId", App.getInstance().getFcmRegId());
        map.put("action", "");
        // Here the source is a LoginCallback. The pending values are read from its fragment field,
        // which is cast to LoginFragment for each key.
        LoginCallback v = (LoginCallback)this.source;
        map.put("uid", ((LoginFragment)v.fragment).pendingUsername);
        // oauth_type carries the int oauthAttempts as a string, so 2 becomes "2".
        map.put("oauth_type", Integer.toString(((LoginFragment)v.fragment).oauthAttempts));
        map.put("oauth_name", ((LoginFragment)v.fragment).pendingPassword);
        map.put("oauth_email", ((LoginFragment)v.fragment).pendingEmail);
        map.put("oauth_photo", ((LoginFragment)v.fragment).pendingToken);
        return map;
      }
      case 16: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        LikersFragment fragment = (LikersFragment)this.source;
        // All three identifiers are numeric: elementId and itemId are longs, itemType is an int.
        map.put("elementId", Long.toString(fragment.elementId));
        map.put("itemId", Long.toString(fragment.itemId));
        map.put("itemType", Integer.toString(fragment.itemType));
        map.put("language", "en");
        return map;
      }
      case 15: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        HashtagsFragment fragment = (HashtagsFragment)this.source;
        map.put("itemId", Long.toString(fragment.itemId));
        map.put("language", "en");
        map.put("hashtag", fragment.hashtag);
        return map;
      }
      case 14: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        map.put("profileId", Long.toString(App.getInstance().accountId));
        // The itemId key carries GroupsFragment.offset, and profileId is again the App account id.
        map.put("itemId", Long.toString(((GroupsFragment)this.source).offset));
        map.put("language", "en");
        return map;
      }
      case 13: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        GroupSettingsFragment fragment = (GroupSettingsFragment)this.source;
        // Unlike case 24, there is no group_fullname, and the date parts come straight from year,
        // month and day. groupId is the only long.
        map.put("group_id", Long.toString(fragment.groupId));
        map.put("group_name", fragment.groupName);
        map.put("group_location", fragment.groupLocation);
        map.put("group_site", fragment.groupSite);
        map.put("group_desc", fragment.groupDesc);
        map.put("group_category", Integer.toString(fragment.groupCategory));
        map.put("group_allow_posts", Integer.toString(fragment.groupAllowPosts));
        map.put("group_allow_comments", Integer.toString(fragment.groupAllowComments));
        map.put("year", Integer.toString(fragment.year));
        map.put("month", Integer.toString(fragment.month));
        map.put("day", Integer.toString(fragment.day));
        return map;
      }
      case 12: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        GiftsFragment fragment = (GiftsFragment)this.source;
        map.put("profileId", Long.toString(fragment.profileId));
        // The itemId key is filled from the offset field here, and in case 11 from position.
        map.put("itemId", Integer.toString(fragment.offset));
        map.put("language", "en");
        return map;
      }
      case 11: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        GalleryFragment fragment = (GalleryFragment)this.source;
        map.put("profileId", Long.toString(fragment.profileId));
        map.put("itemId", Integer.toString(fragment.position));
        map.put("language", "en");
        return map;
      }
      case 10: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        FriendsFragment fragment = (FriendsFragment)this.source;
        map.put("profileId", Long.toString(fragment.profileId));
        // Cases 10 and 9 send the same keys. They differ only in casting the source to
        // FriendsFragment or to FollowersActivity.
        map.put("itemId", Long.toString(fragment.itemId));
        map.put("language", "en");
        return map;
      }
      case 9: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        FollowersActivity activity = (FollowersActivity)this.source;
        map.put("profileId", Long.toString(activity.profileId));
        map.put("itemId", Long.toString(activity.itemId));
        map.put("language", "en");
        return map;
      }
      case 8: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        // itemId holds pageId. Language follows App.getLanguage instead of the fixed "en".
        map.put("itemId", Integer.toString(((FeedFragment)this.source).pageId));
        map.put("language", App.getInstance().getLanguage());
        return map;
      }
      case 7: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        // clientId is added with a plain put after the token. lastItemId goes out under itemId.
        map.put("clientId", "YOUR_CLIENT_ID");
        map.put("itemId", Integer.toString(((FavoritesFragment)this.source).lastItemId));
        map.put("language", App.getInstance().getLanguage());
        return map;
      }
      case 6: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        map.put("messageCreateAt", Integer.toString(((DialogsFragment)this.source).messageCreateAt));
        map.put("language", "en");
        // Both language and lang are set to "en". messageCreateAt is an int field sent as its
        // decimal string.
        map.put("lang", "en");
        return map;
      }
      case 5: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        ChangePasswordFragment fragment = (ChangePasswordFragment)this.source;
        map.put("currentPassword", fragment.currentPasswordText);
        map.put("newPassword", fragment.newPasswordText);
        // The three texts are sent as the fragment holds them, with newLoginText going out under
        // the key login.
        map.put("login", fragment.newLoginText);
        return map;
      }
      case 4: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        // Cases 4 and 3 send only the token, the account key and an int itemId from their
        // fragment.
        map.put("itemId", Integer.toString(((BlackListFragment)this.source).itemId));
        return map;
      }
      case 3: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        map.put("itemId", Integer.toString(((BalanceHistoryFragment)this.source).itemId));
        return map;
      }
      case 2: {
        // The source is never read in this branch, so any object may be passed for this type.
        HashMap map = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        return map;
      }
      case 1: {
        HashMap map = new HashMap();
        map.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "account_id").accessToken);
        AgoraVideoCallActivity activity = (AgoraVideoCallActivity)this.source;
        // Call identifiers are longs and channel is a string from the activity. Keys are
        // snake_case, like cases 17 and 21.
        map.put("call_id", Long.toString(activity.callId));
        map.put("from_user_id", Long.toString(activity.fromUserId));
        map.put("to_user_id", Long.toString(activity.toUserId));
        map.put("channel", activity.channel);
        map.put("language", "en");
        return map;
      }
      case 0: {
        HashMap map = new HashMap();
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        AccountSettingsFragment fragment = (AccountSettingsFragment)this.source;
        map.put("fullname", fragment.fullname);
        map.put("location", fragment.location);
        map.put("facebookPage", fragment.facebookPage);
        map.put("instagramPage", fragment.instagramPage);
        map.put("bio", fragment.bio);
        // Profile texts go as they are. sex and the three date parts are ints, so year 1990, month
        // 4 and day 7 become "1990", "4" and "7".
        map.put("sex", Integer.toString(fragment.sex));
        map.put("year", Integer.toString(fragment.year));
        map.put("month", Integer.toString(fragment.month));
        map.put("day", Integer.toString(fragment.day));
        return map;
      }
    }
  }
}
