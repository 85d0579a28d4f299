/*
 * Drives the app's real activities under Robolectric against the API, checking both what the
 * screens show and what the server then holds. Each test first signs in through signInByApi,
 * because me() and the screens read the session from the App singleton; extra accounts come from
 * otherUser and act through as, which appends their credentials to an API call. A click that
 * starts a screen is captured with shadowOf(...).getNextStartedActivity, and that intent is passed
 * to buildActivity for the next screen, so every hop runs through the app's own intent extras.
 * Server calls and loads finish asynchronously, so every check waits on a field or view state with
 * waitFor before it asserts. The push tests set up AppActivity first so the install has a push
 * token before the user signs in.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import braterix.social.finixapp.app.App;

/**
 * The social jobs through the app's own screens against the API stand-in: the menu tab, friends and
 * friend requests, guests, notifications, gifts, chat, groups, market, settings (privacy, blacklist,
 * support), balance, upgrades, people search, nearby and the location screen, video calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends ApiTestSupport {

    /**
     * Clicks every menu card in turn and checks that each click starts the class at the same index
     * of the second array, so a new card needs its class added at the matching position. Each
     * started screen is also built and set up, so a screen that throws on start fails this test.
     */
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        signInByApi(unique("men"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(main, R.id.tab_menu);
        int[] cards = {R.id.nav_gallery, R.id.nav_groups, R.id.nav_friends, R.id.nav_guests, R.id.nav_market, R.id.nav_nearby,
                R.id.nav_favorites, R.id.nav_stream, R.id.nav_popular, R.id.nav_upgrades, R.id.nav_settings};
        Class<?>[] screens = {GalleryActivity.class, GroupsActivity.class, FriendsActivity.class, GuestsActivity.class, MarketActivity.class,
                NearbyActivity.class, FavoritesActivity.class, StreamActivity.class, PopularActivity.class, UpgradesActivity.class, SettingsActivity.class};
        // getNextStartedActivity removes the intent it returns, so each click's intent must be
        // taken before the next click, or the intents would pair with the wrong class.
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The raw Class cast lets one call build whichever activity type the array holds at
            // this index.
            Robolectric.buildActivity((Class) screens[i], next).setup();
            // Runs the tasks the new screen posted to the main looper, so its start work finishes
            // before the next card is clicked.
            idle();
        }
    }

    /**
     * Two requests come in; one is rejected and one accepted from the notifications tab's bottom
     * sheet, and only the accepted requester ends up as a friend.
     */
    @Test
    public void friendRequestsAcceptedAndRejectedFromNotifications() throws Exception {
        signInByApi(unique("fri"));
        String[] amy = otherUser(unique("amy")), bob = otherUser(unique("bob"));
        // Following the signed-in user is what raises a friend request, and each follow shows as
        // one row in the notifications tab.
        as(amy, "profile.follow", "profileId", me()[0]);
        as(bob, "profile.follow", "profileId", me()[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.ui.NotificationsFragment tab = (app.ui.NotificationsFragment) openTab(main, R.id.tab_notifications);
        // Both request rows must be loaded before any tap, because the taps below address rows by
        // position.
        waitFor(() -> tab.items.size() == 2);
        // newest first: bob's request, then amy's; reject bob, accept amy
        ((app.adapter.PostViewHolder) row(tab.recyclerView, 0)).imageRow.performClick();
        // The sheet's buttons sit inside a ripple wrapper, so rippleClick clicks the wrapper's
        // child, which holds the listener.
        rippleClick(tab.bottomSheetDialog.findViewById(R.id.reject_button));
        ((app.adapter.PostViewHolder) row(tab.recyclerView, 0)).imageRow.performClick();
        // Position 0 again, because the rejected request has left the list and the remaining
        // request moved up to the top.
        rippleClick(tab.bottomSheetDialog.findViewById(R.id.accept_button));
        waitFor(() -> tab.items.isEmpty());

        FriendsActivity host = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        app.ui.FriendsFragment list = (app.ui.FriendsFragment) host.fragment;
        // The friends list loads asynchronously; loaded turns true once the answer arrives, and
        // only then does friendsData hold the server's friends.
        waitFor(() -> list.loaded);
        assertEquals(1, list.friendsData.size());
        assertEquals(Long.parseLong(amy[0]), ((app.model.NearbyUser) list.friendsData.get(0)).id);
        // Bob's server-side friends list is checked too, so a rejected request leaves no
        // friendship on either side.
        assertEquals(0, api("friends.get", "profileId", bob[0]).getJSONArray("items").length());
    }

    @Test
    public void guestsListShowsVisitorsAndClears() throws Exception {
        signInByApi(unique("hos"));
        String[] dan = otherUser(unique("dan"));
        // Viewing the signed-in user's profile as dan records dan as that user's guest.
        as(dan, "profile.get", "profileId", me()[0]);
        GuestsActivity host = Robolectric.buildActivity(GuestsActivity.class).setup().get();
        app.ui.NotificationsFragment guests = (app.ui.NotificationsFragment) host.fragment;
        waitFor(() -> guests.loadingComplete);
        assertEquals(1, guests.items.size());
        // The row is reached by touch events sent to the list, not by performClick on the row
        // view, so the list's own touch handling decides which item was hit.
        tap(guests.recyclerView, row(guests.recyclerView, 0).itemView);
        // The profile intent must carry dan's id; 0 is only the default returned when the extra is
        // missing.
        assertEquals(Long.parseLong(dan[0]), shadowOf(host).getNextStartedActivity().getLongExtra("profileId", 0));
        // Clearing guests is a menu action on the host activity, not a control inside the
        // fragment.
        shadowOf(host).clickMenuItem(R.id.action_remove_all);
        // Waiting for the progress dialog to close as well ensures the server call has finished
        // before the server is queried below.
        waitFor(() -> guests.items.isEmpty() && !guests.progressDialog.isShowing());
        assertEquals(0, as(me(), "guests.get").getJSONArray("items").length());
    }

    @Test
    public void notificationsTabShowsAGiftAndOpensTheGifts() throws Exception {
        signInByApi(unique("rec"));
        String[] eve = otherUser(unique("eve"));
        // Eve sends the signed-in user a gift with a message; the message text is checked later in
        // the gift list.
        as(eve, "gifts.send", "giftId", "2", "giftTo", me()[0], "message", "for you");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.ui.NotificationsFragment tab = (app.ui.NotificationsFragment) openTab(main, R.id.tab_notifications);
        waitFor(() -> tab.items.size() == 1);
        app.adapter.PostViewHolder gift = (app.adapter.PostViewHolder) row(tab.recyclerView, 0);
        // The gift row shows a fixed label rather than the gift's own message.
        assertEquals(main.getString(R.string.label_gift_added), gift.messageText.getText().toString());
        gift.imageRow.performClick();
        // Tapping the row starts the gifts screen, and that intent is used to build it, so the
        // screen opens with the ids the notification supplied.
        GiftsActivity gifts = Robolectric.buildActivity(GiftsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        app.ui.GiftsFragment list = (app.ui.GiftsFragment) gifts.fragment;
        waitFor(() -> list.items.size() == 1);
        // The message given in gifts.send comes back on the listed item.
        assertEquals("for you", ((app.model.UserItem) list.items.get(0)).message);
    }

    @Test
    public void aSentGiftIsRemovedFromTheGiftsList() throws Exception {
        signInByApi(unique("snd"));
        String[] fay = otherUser(unique("fay"));
        // The signed-in user sends fay a gift, and the gifts screen is then opened on fay's
        // profile id, so the one listed item is that gift.
        as(me(), "gifts.send", "giftId", "1", "giftTo", fay[0], "message", "");
        GiftsActivity gifts = Robolectric.buildActivity(GiftsActivity.class, new Intent().putExtra("profileId", Long.parseLong(fay[0]))).setup().get();
        app.ui.GiftsFragment list = (app.ui.GiftsFragment) gifts.fragment;
        waitFor(() -> list.items.size() == 1);
        ((app.adapter.ProfileViewHolder) row(list.recyclerView, 0)).menuButton.performClick();
        // Confirming the alert's positive button deletes the gift; the menu button is what raised
        // that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The row has already left the local list at this point, before the server confirms, so
        // the server state is polled separately below.
        assertTrue(list.items.isEmpty());
        // api throws checked exceptions, which a waitFor lambda cannot throw, so they are rethrown
        // as AssertionError and fail the test.
        waitFor(() -> {
            try {
                return api("gifts.get", "profileId", fay[0]).getJSONArray("items").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void chatFromAProfileThenTheReplyFromTheConversationsList() throws Exception {
        signInByApi(unique("cha"));
        String[] cat = otherUser(unique("cat"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("profileId", Long.parseLong(cat[0]))).setup().get();
        ProfileFragment shown = (ProfileFragment) profile.fragment;
        // Compared as Boolean.TRUE.equals so that a null value counts as not loaded.
        waitFor(() -> Boolean.TRUE.equals(shown.loaded));
        shown.getView().findViewById(R.id.profile_action_send_message).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        app.ui.ChatFragment chat = (app.ui.ChatFragment) chatScreen.fragment;
        // inProgress clears once the chat has opened, so the send below runs against a known chat.
        waitFor(() -> !chat.inProgress);
        chat.messageEdit.setText("hello cat");
        chat.sendButton.performClick();
        waitFor(() -> chat.messagesList.size() == 1);
        // One bubble, on the own-message side, with the text that was sent.
        assertEquals("me: hello cat", bubble(chat, 0));

        // The reply names the chatId the app got from its own send, so it lands in the same
        // conversation rather than opening a new one.
        as(cat, "msg.new", "chatId", Integer.toString(chat.chatId), "profileId", me()[0], "messageText", "hi there");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The conversations list opens from a menu action on the home screen, and its intent is
        // then used to build it.
        shadowOf(main).clickMenuItem(R.id.action_messages);
        DialogsActivity dialogs = Robolectric.buildActivity(DialogsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        app.ui.DialogsFragment list = (app.ui.DialogsFragment) dialogs.fragment;
        waitFor(() -> list.items.size() == 1);
        ((app.adapter.ConversationViewHolder) row(list.recyclerView, 0)).rowLayout.performClick();
        // Reopening from the list starts a new chat screen, which loads the history from the
        // server.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, shadowOf(dialogs).getNextStartedActivity()).setup().get();
        app.ui.ChatFragment reopened = (app.ui.ChatFragment) again.fragment;
        // Both messages come back in send order, own message first, which the bubble checks below
        // rely on.
        waitFor(() -> reopened.messagesList.size() == 2);
        assertEquals("me: hello cat", bubble(reopened, 0));
        assertEquals("you: hi there", bubble(reopened, 1));
    }

    @Test
    public void groupCreatedSavedThenFoundFollowedAndItsWallShown() throws Exception {
        signInByApi(unique("own"));
        // Kept before the second sign-in, because me() returns whichever session the app holds at
        // call time.
        String[] owner = me();
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        groups.findViewById(R.id.fabButton).performClick();
        NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        NewGroupFragment form = (NewGroupFragment) create.fragment;
        // A unique handle, so the later search matches exactly this one group.
        String handle = unique("grp");
        form.nameInput.setText(handle);
        form.fullnameInput.setText("Garden Club");
        form.createButton.performClick();
        // The page intent comes only after the server has created the group, so the test waits for
        // it instead of reading it at once.
        Intent page = waitForStart(create);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, page).setup().get();
        app.ui.GroupFragment header = (app.ui.GroupFragment) group.fragment;
        waitFor(() -> header.loaded);
        // The page shows the full name from the form, not the handle.
        assertEquals("Garden Club", header.nameText.getText().toString());

        // the owner's button opens the settings; saving closes them and the page reloads
        header.followButton.performClick();
        // The settings screen is built from the intent the owner's button started, so it edits
        // this group.
        GroupSettingsActivity settings = Robolectric.buildActivity(GroupSettingsActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        GroupSettingsFragment edit = (GroupSettingsFragment) settings.fragment;
        edit.bioInput.setText("We grow things");
        edit.saveButton.performClick();
        // Saving finishes the settings screen only after the save, so the description is stored
        // before another user looks.
        waitFor(settings::isFinishing);
        // The post goes onto the group's wall, using the groupId extra the page was opened with.
        as(owner, "items.new", "groupId", page.getExtras().get("groupId").toString(), "postText", "first harvest");

        // another user finds it, sees its wall and follows it
        signInByApi(unique("fan"));
        // signInByApi above has switched the app to the new user, so everything from here runs as
        // the follower; owner still holds the first account's credentials.
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        waitFor(() -> !search.refreshLayout.isRefreshing()); // the suggestions came
        search.searchView.setQuery(handle, true);
        // Refreshing must be over too, so adapterData holds the answer to the query rather than
        // the earlier suggestions.
        waitFor(() -> search.adapterData.size() == 1 && !search.refreshLayout.isRefreshing());
        ((app.adapter.FeedViewHolder2) row(search.resultsRecycler, 0)).container.performClick();
        GroupActivity found = Robolectric.buildActivity(GroupActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        app.ui.GroupFragment shown = (app.ui.GroupFragment) found.fragment;
        // One wall item means the group's content has loaded; the description is checked only
        // after that.
        waitFor(() -> shown.items.size() == 1);
        assertEquals("We grow things", shown.descText.getText().toString());
        assertEquals("first harvest", shown.items.get(0).getPostText());
        shown.followButton.performClick();
        // The follow counts as done once the button shows the unfollow label.
        waitFor(() -> shown.followButton.getText().toString().equals(found.getString(R.string.action_unfollow)));

        shown.followersText.performClick();
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, shadowOf(found).getNextStartedActivity()).setup().get();
        // Two followers are expected once this follow has been made.
        waitFor(() -> followers.adapterData.size() == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture is decoded for the preview
    public void marketItemWithAPictureIsPostedFoundAndListedAsMine() throws Exception {
        signInByApi(unique("sel"));
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        market.findViewById(R.id.fabButton).performClick();
        Intent open = shadowOf(market).getNextStartedActivity();
        // The new-item screen is built from the intent the floating button started, so the result
        // it returns later can be matched to that intent.
        NewMarketItemActivity post = Robolectric.buildActivity(NewMarketItemActivity.class, open).setup().get();
        app.ui.NewMarketItemFragment form = post.fragment;

        // the picked picture (the app's own result handler copies it to Pictures)
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the Pictures directory exists before anything is copied into it.
        pictures.mkdirs();
        // Points external storage at Pictures' parent, so Pictures lies under the storage root the
        // app writes to.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The picked file sits beside Pictures, not in it, so the handler has to copy it in.
        File picked = new File(pictures.getParentFile(), unique("pick") + ".jpg");
        // A real 8×8 JPEG, so decoding it for the preview works.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
        // Calls the pick result handler directly with a file URI, as if a picker had returned this
        // file.
        new app.ui.ImagePickCallback(form, 0).onActivityResult(new ActivityResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))));
        String title = unique("Bike");
        form.titleField.setText(title);
        form.priceField.setText("40");
        form.descriptionField.setText("Red, fast");
        shadowOf(post).clickMenuItem(R.id.action_post);
        // The post screen finishes once the item is saved, so the market result can be delivered
        // after this.
        waitFor(post::isFinishing);

        // back on the market the newest items come again, the new one first
        app.ui.MarketSearchFragment search = (app.ui.MarketSearchFragment) market.fragment;
        // Lets the market's first load settle, so the next refreshing state comes from the reload
        // that the result below starts.
        waitFor(() -> !search.refreshLayout.isRefreshing());
        // Delivers the post screen's result code and intent to the market as the system would on
        // return, which makes the market load its items again.
        shadowOf(market).receiveResult(open, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor(() -> !search.refreshLayout.isRefreshing());
        // The newest item is first after the reload, so position 0 must be the one just posted.
        assertEquals(title, ((app.model.EntryItem) search.adapterData.get(0)).title);
        search.searchView.setQuery(title, true);
        waitFor(() -> search.adapterData.size() == 1 && !search.refreshLayout.isRefreshing());
        assertEquals(title, ((app.model.EntryItem) search.adapterData.get(0)).title);
        // An image URL under /uploads/ shows the picture was uploaded along with the text.
        assertTrue(((app.model.EntryItem) search.adapterData.get(0)).getImageUrl().contains("/uploads/"));

        // My items opens from the market's menu, and its intent builds the list of the user's own
        // products.
        shadowOf(market).clickMenuItem(R.id.action_my_items);
        MyProductsActivity mine = Robolectric.buildActivity(MyProductsActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();
        app.ui.MyProductsFragment list = (app.ui.MyProductsFragment) mine.fragment;
        waitFor(() -> list.items.size() == 1);
    }

    @Test
    public void privacySettingIsSavedFromTheSettingsScreen() throws Exception {
        signInByApi(unique("pri"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // openSetting clicks the preference by its key and returns the intent that click started.
        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class, openSetting(settings, "settings_privacy")).setup().get();
        androidx.preference.CheckBoxPreference friendsOnly = ((app.ui.PrivacySettingsFragment) privacy.fragment).findPreference("allowShowMyFriends");
        // A new account starts with this setting off.
        assertFalse(friendsOnly.isChecked());
        friendsOnly.performClick();
        // The App field turns to 1 once the change is saved, so the server is checked only after
        // that.
        waitFor(() -> App.getInstance().allowShowMyFriends == 1);
        // the profile others see now keeps the friends list to friends
        assertEquals(1, api("profile.get", "profileId", me()[0]).getInt("friendsPrivacy"));
    }

    @Test
    public void blockedUserIsUnblockedFromTheBlacklist() throws Exception {
        signInByApi(unique("blo"));
        String name = unique("gus");
        // The blocked user's id is taken straight from sign-up; their name is checked on the row
        // below.
        as(me(), "blacklist.add", "profileId", otherUser(name)[0]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BlackListActivity blocked = Robolectric.buildActivity(BlackListActivity.class, openSetting(settings, "settings_blocked_list")).setup().get();
        BlackListFragment list = (BlackListFragment) blocked.fragment;
        waitFor(() -> list.items.size() == 1);
        // The ListView is not laid out here, so the adapter is asked for a row view directly and
        // the test clicks inside it.
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals(name, ((TextView) row.findViewById(R.id.blockedUserFullname)).getText().toString());
        // Unblocking from the row removes the entry locally; the server list is then checked to be
        // empty too.
        row.findViewById(R.id.blockedAction).performClick();
        waitFor(() -> list.items.isEmpty());
        assertEquals(0, as(me(), "blacklist.get").getJSONArray("items").length());
    }

    @Test
    public void supportTicketIsSentFromTheSettingsScreen() throws Exception {
        signInByApi(unique("sup"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, openSetting(settings, "settings_contact_us")).setup().get();
        SupportFragment form = (SupportFragment) support.fragment;
        form.emailInput.setText("me@example.com");
        form.subjectInput.setText("Hello");
        form.detailInput.setText("The app is fine");
        form.sendButton.performClick();
        // The screen finishes only after the server accepted the ticket, and the toast then
        // confirms it.
        waitFor(support::isFinishing);
        assertEquals(support.getString(R.string.msg_ticket_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceShowsTheCreditsAndBuyingAddsNone() throws Exception {
        signInByApi(unique("bal"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, openSetting(settings, "settings_balance")).setup().get();
        // A new account's balance shows as 100 credits, and this same text is expected again after
        // both purchases fail.
        String shown = balance.getString(R.string.label_credits) + " (100)";
        assertEquals(shown, balance.creditsLabel.getText().toString());
        idle(); // the store lists the credit packs
        balance.iap1Button.performClick(); // the store answers: not paid
        balance.stripeButton.performClick(); // the payment sheet is refused by the server
        // loading clears once the server has answered the payment attempt.
        waitFor(() -> !balance.loading);
        assertEquals(shown, balance.creditsLabel.getText().toString());
        // The server balance is unchanged too, so the failed purchases added nothing.
        assertEquals(100, as(me(), "account.getSettings").getInt("balance"));
    }

    @Test
    public void upgradeSpendsCredits() throws Exception {
        signInByApi(unique("upg"));
        UpgradesActivity upgrades = Robolectric.buildActivity(UpgradesActivity.class).setup().get();
        app.ui.UpgradeFragment shop = (app.ui.UpgradeFragment) upgrades.fragment;
        shop.verifiedButton.performClick(); // 150 credits: more than the 100 the account has
        // The refusal comes as a toast with no server call, and the balance is still whole for the
        // next purchase.
        assertEquals(upgrades.getString(R.string.error_credits), ShadowToast.getTextOfLatestToast());
        shop.ghostButton.performClick(); // 100 credits
        // ghostMode turns to 1 in the App only after the server accepted the upgrade.
        waitFor(() -> App.getInstance().ghostMode == 1);
        // 100 − 100 leaves 0, shown in the same label format as the balance screen.
        assertEquals(upgrades.getString(R.string.label_credits) + " (0)", shop.creditsLabel.getText().toString());
        // Once bought, the upgrade's button is disabled, so it cannot be bought twice.
        assertFalse(shop.ghostButton.isEnabled());
        JSONObject account = as(me(), "account.getSettings");
        assertEquals(0, account.getInt("balance"));
        assertEquals(1, account.getInt("ghost"));
    }

    @Test
    public void peopleSearchFromTheFriendsScreenOpensAProfile() throws Exception {
        signInByApi(unique("sea"));
        String name = unique("zed");
        String[] zed = otherUser(name);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        app.ui.FriendsFragment list = (app.ui.FriendsFragment) friends.fragment;
        waitFor(() -> list.loaded);
        // The search button sits in a ripple wrapper, like the sheet buttons in the friend-request
        // test.
        rippleClick(list.searchFriendsButton);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
        // The search screen first loads its suggestions; the query is set only after that load
        // ends, so its results are not mixed with them.
        waitFor(() -> !search.fragment.refreshLayout.isRefreshing());
        search.fragment.searchView.setQuery(name, true);
        waitFor(() -> search.fragment.items.size() == 1 && !search.fragment.refreshLayout.isRefreshing());
        // A tap on the result's ripple wrapper starts the profile; the intent is read straight
        // back.
        rippleClick(((app.adapter.PostViewHolder2) row(search.fragment.recyclerView, 0)).rippleLayout);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The started profile is the searched user's, by id.
        assertEquals(Long.parseLong(zed[0]), profile.getLongExtra("profileId", 0));
    }

    @Test
    public void nearbyAsksForLocationThenListsPeopleClose() throws Exception {
        signInByApi(unique("nea"));
        // Another user stored a little away from the position set below, close enough to be
        // listed.
        as(otherUser(unique("ned")), "account.setGeoLocation", "lat", "-33.86", "lng", "151.20");
        // Sets only the app's kept coordinates, so the list is built from them without any device
        // fix.
        nearHere(-33.87, 151.21);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        app.ui.NearbyFragment people = (app.ui.NearbyFragment) nearby.fragment;
        // Before permission is granted, the fragment shows its permission prompt.
        assertEquals(View.VISIBLE, people.permissionLayout.getVisibility());
        people.grantButton.performClick();
        // The permission is granted after the button asked for it, so the app's check passes when
        // the result arrives.
        shadowOf(nearby.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(nearby).getLastRequestedPermission();
        // Robolectric records the request but does not answer it, so the test passes the recorded
        // code and permissions to the activity itself; 0 is PERMISSION_GRANTED.
        nearby.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        waitFor(() -> people.itemsList.size() == 1);
        // With permission granted the prompt is hidden and the list is shown.
        assertEquals(View.GONE, people.permissionLayout.getVisibility());
    }

    @Test
    public void locationOffOpensTheLocationScreenAndComesBack() throws Exception {
        signInByApi(unique("loc"));
        as(otherUser(unique("lou")), "account.setGeoLocation", "lat", "52.52", "lng", "13.40");
        nearHere(52.51, 13.41);
        // Permission is granted up front, so the grant button goes straight to the location check.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager gps = (android.location.LocationManager) App.getInstance().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        // Both providers are off, so the app sees location as disabled and opens the location
        // screen instead of loading.
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        app.ui.NearbyFragment people = (app.ui.NearbyFragment) nearby.fragment;
        people.grantButton.performClick();
        Intent open = shadowOf(nearby).getNextStartedActivity();
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, open).setup().get();
        // The button starts the system's location source settings, which the action check below
        // confirms.
        screen.findViewById(R.id.openSettings).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // GPS is switched on before returning from settings, so the location screen sees location
        // on when the result arrives.
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // A cancelled result is what the system settings screen returns, yet the screen still
        // finishes because the provider is now on.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        // Passing the location screen's result back to nearby makes it load the list.
        shadowOf(nearby).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> people.itemsList.size() == 1);
    }

    @Test
    public void videoCallFromAProfileJoinsAndHangsUp() throws Exception {
        signInByApi(unique("cal"));
        String[] kim = otherUser(unique("kim"));
        // Camera and audio permission are granted beforehand, so the call screen starts without
        // asking.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("profileId", Long.parseLong(kim[0]))).setup().get();
        ProfileFragment shown = (ProfileFragment) profile.fragment;
        waitFor(() -> Boolean.TRUE.equals(shown.loaded));
        View callButton = shown.getView().findViewById(R.id.profileCallBtn);
        // The call button is visible on another user's profile, and clicking it starts the call
        // screen.
        assertEquals(View.VISIBLE, callButton.getVisibility());
        callButton.performClick();
        AgoraVideoCallActivity call = Robolectric.buildActivity(AgoraVideoCallActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        String ringing = call.getString(R.string.msg_ringing);
        waitFor(() -> call.waitingStatusView.getText().toString().endsWith(ringing)); // call.new, then the engine joined
        call.findViewById(R.id.endCallButton).performClick();
        assertTrue(call.isFinishing());
        // Hanging up before anyone answers must leave status 10001 on the server, the same value
        // the unanswered call gets in the next test.
        assertCallStatus(call.callId, 10001);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void chatPagesOlderMessagesDeletesTheConversationAndIsRefusedByFriendsOnlyAccounts() throws Exception {
        // Paging, deleting and a refused send in one conversation: 25 incoming messages, then the
        // chat is deleted, then sending is refused by an account that now limits who may message
        // it.
        signInByApi(unique("pag"));
        String[] ann = otherUser(unique("ann"));
        // The first message creates the chat; its chatId comes from the answer, so the next 24
        // join the same chat, giving m0 to m24.
        String chatId = as(ann, "msg.new", "profileId", me()[0], "messageText", "m0").get("chatId").toString();
        for (int i = 1; i < 25; i++) {
            as(ann, "msg.new", "chatId", chatId, "messageText", "m" + i);
        }
        DialogsActivity dialogs = Robolectric.buildActivity(DialogsActivity.class).setup().get();
        app.ui.DialogsFragment list = (app.ui.DialogsFragment) dialogs.fragment;
        waitFor(() -> list.items.size() == 1);
        ((app.adapter.ConversationViewHolder) row(list.recyclerView, 0)).rowLayout.performClick();
        Intent open = shadowOf(dialogs).getNextStartedActivity();
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        app.ui.ChatFragment chat = (app.ui.ChatFragment) chatScreen.fragment;
        // the newest 20 first, oldest at the top; the rest behind "load more"
        waitFor(() -> chat.messagesList.size() == 20);
        // The newest 20 of 25 are m5 to m24, so the top row is m5.
        assertEquals("you: m5", bubble(chat, 0));
        assertEquals(View.VISIBLE, chat.loadMoreButton.getVisibility());
        chat.loadMoreButton.performClick();
        // Loading more brings the remaining five; all 25 are now in, and the button hides because
        // nothing older is left.
        waitFor(() -> chat.messagesList.size() == 25);
        assertEquals("you: m0", bubble(chat, 0));
        assertEquals(View.GONE, chat.loadMoreButton.getVisibility());

        // deleting it closes the chat and takes it off the conversations
        shadowOf(chatScreen).clickMenuItem(R.id.action_chat_delete);
        // Deleting finishes the chat screen, and its result is passed on to the conversations list
        // below.
        waitFor(chatScreen::isFinishing);
        // The result returned to the list is what takes the conversation off it; the list is empty
        // straight after.
        shadowOf(dialogs).receiveResult(open, shadowOf(chatScreen).getResultCode(), shadowOf(chatScreen).getResultIntent());
        assertTrue(list.items.isEmpty());
        // The server has no conversations left for this user either.
        assertEquals(0, as(me(), "dialogs.get").getJSONArray("chats").length());

        // an account taking messages from friends only refuses mine
        as(ann, "account.setAllowMessages", "allowMessages", "0");
        // Opened by profile id only, so the app looks the conversation up by the partner.
        ChatActivity refused = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("profileId", Long.parseLong(ann[0]))).setup().get();
        app.ui.ChatFragment again = (app.ui.ChatFragment) refused.fragment;
        waitFor(() -> !again.inProgress);
        again.messageEdit.setText("hello?");
        again.sendButton.performClick();
        // loading clears after the server has refused the message, so the toast is checked only
        // then.
        waitFor(() -> !again.loading);
        assertEquals(refused.getString(R.string.msg_send_msg_error), ShadowToast.getTextOfLatestToast());
        assertTrue(again.messagesList.isEmpty()); // nothing joins the list; the deleted ones stay hidden
    }

    @Test
    public void videoCallAnsweredUnansweredOrRefused() throws Exception {
        signInByApi(unique("vid"));
        String[] amy = otherUser(unique("amy")), bea = otherUser(unique("bea"));
        // answered: the peer joins, the call runs 3 s, then it is hung up
        AgoraVideoCallActivity call = startCall(amy);
        // rtcEngine is set once the call engine exists; the join below needs it in place.
        waitFor(() -> call.rtcEngine != null);
        // Calls the app's event handler directly, as the engine would when the peer joins.
        new app.ui.VideoCallEventHandler(call).onUserJoined(7, 0);
        idle();
        // Once the peer has joined, the in-call view is shown.
        assertEquals(View.VISIBLE, call.inCallView.getVisibility());
        // Advances the main looper's clock by 3 s, so the call has run for that long when it is
        // hung up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        call.findViewById(R.id.endCallButton).performClick();
        // 10003 is the status expected after an answered call, which differs from the 10001 of the
        // unanswered case.
        assertCallStatus(call.callId, 10003);

        // unanswered: it rings for 15 s and ends
        AgoraVideoCallActivity unanswered = startCall(amy);
        waitFor(() -> unanswered.rtcEngine != null);
        // 16 s rather than 15, so the ring timeout has surely passed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        assertTrue(unanswered.isFinishing());
        // The call ended by itself, and the server records the same 10001 as a call hung up while
        // ringing.
        assertCallStatus(unanswered.callId, 10001);

        // refused: the account takes no calls
        as(bea, "account.setPrivacy", "allowVideoCalls", "0");
        AgoraVideoCallActivity refused = startCall(bea);
        // The refusal finishes the call screen before any ringing, with the unavailable toast.
        waitFor(refused::isFinishing);
        assertEquals(refused.getString(R.string.msg_call_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupFormsRefuseAnEmptyNameATakenNameAndAShortTitle() throws Exception {
        signInByApi(unique("gro"));
        String taken = unique("tkn");
        // This name is created by API first, so entering it in the form must be refused.
        as(me(), "group.new", "group_name", taken, "group_fullname", "Taken");
        NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        NewGroupFragment form = (NewGroupFragment) create.fragment;
        form.fullnameInput.setText("Some Club");
        form.createButton.performClick();
        // getError is null if no error was set; String.valueOf turns that into text, so the
        // assertion fails with a message instead of throwing.
        assertEquals(create.getString(R.string.error_field_empty), String.valueOf(form.nameInput.getError()));
        form.nameInput.setText(taken);
        form.createButton.performClick();
        // The taken name is checked by the server, so the test waits for the request to end before
        // reading the error.
        waitFor(() -> !form.progressDialog.isShowing());
        assertEquals(create.getString(R.string.error_login_taken), String.valueOf(form.nameInput.getError()));
        // The form stays open after a refused create.
        assertFalse(create.isFinishing());

        // Built with no group intent; the title check fails before any group id would be used.
        GroupSettingsActivity settings = Robolectric.buildActivity(GroupSettingsActivity.class).setup().get();
        GroupSettingsFragment edit = (GroupSettingsFragment) settings.fragment;
        // A one-character full name is too short for the settings form.
        edit.fullnameInput.setText("A");
        edit.saveButton.performClick();
        assertEquals(settings.getString(R.string.error_small_fullname), String.valueOf(edit.fullnameInput.getError()));
        // Validation stops the save before any request, so the progress dialog never opens.
        assertFalse(edit.progressDialog.isShowing());
    }

    @Test
    public void peopleSearchFiltersByGender() throws Exception {
        signInByApi(unique("fil"));
        String tag = unique("twin");
        // Two accounts that share the tag and differ only in gender, so one query matches both.
        api("account.signUp", "username", tag + "m", "password", "secret12", "email", tag + "m@example.com", "gender", "1");
        api("account.signUp", "username", tag + "f", "password", "secret12", "email", tag + "f@example.com", "gender", "2");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> !search.fragment.refreshLayout.isRefreshing());
        search.fragment.searchView.setQuery(tag, true);
        // Both accounts must show before the filter is set, so the drop to one below is caused by
        // the filter.
        waitFor(() -> search.fragment.items.size() == 2 && !search.fragment.refreshLayout.isRefreshing());
        shadowOf(search).clickMenuItem(R.id.action_search_settings);
        idle();
        // The filter dialog is a framework fragment found by its tag on getFragmentManager, not on
        // the support manager.
        dialog.SearchSettingsDialog filters = (dialog.SearchSettingsDialog) search.getFragmentManager().findFragmentByTag("search_settings");
        filters.maleCheckBox.setChecked(false);
        ((android.app.AlertDialog) filters.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog runs the search again, leaving one match.
        waitFor(() -> search.fragment.items.size() == 1 && !search.fragment.refreshLayout.isRefreshing());
        // The one left is the second account, the one that kept its checkbox.
        assertEquals(tag + "f", ((app.model.NearbyUser) search.fragment.items.get(0)).username);
    }

    // ---- helpers ----

    /** Signs another user up by the API: {accountId, accessToken}. */
    static String[] otherUser(String name) throws Exception {
        // Uses the same password for every account, and the full name equals the username, which
        // the blacklist row check depends on.
        JSONObject r = api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1", "fullname", name);
        // The id is turned into a string, so it can be put into API fields like any other value.
        return new String[] {Long.toString(r.getLong("account_id")), r.getString("access_token")};
    }

    /** Calls the API as the given user. */
    static JSONObject as(String[] user, String method, String... fields) throws Exception {
        // Fields come as name/value pairs; the copy is four longer and the two credential pairs go
        // last, e.g. ("chatId", "5") becomes ("chatId", "5", "accountId", id, "accessToken",
        // token).
        String[] all = java.util.Arrays.copyOf(fields, fields.length + 4);
        all[fields.length] = "accountId";
        all[fields.length + 1] = user[0];
        all[fields.length + 2] = "accessToken";
        all[fields.length + 3] = user[1];
        return api(method, all);
    }

    static String[] me() {
        // Read at call time, so after a second signInByApi it returns the new user.
        return new String[] {Long.toString(App.getInstance().accountId), App.getInstance().accessToken};
    }

    /** Touches a tab of the home screen; its fragment. */
    static androidx.fragment.app.Fragment openTab(MainActivity main, int tab) {
        // Only a down event is sent to the tab; idle then lets the fragment change finish, so the
        // container holds the new tab's fragment.
        main.findViewById(tab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        // Returns whatever fragment the home screen's container holds after the touch, which
        // callers cast to the tab they expect.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** A finger tap on a list row. */
    static void tap(RecyclerView list, View row) {
        // 2 px inside the row's top-left corner, so the hit lands on this row rather than a
        // neighbour.
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, so the list treats it as a tap, not
        // a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A MaterialRippleLayout hands its click listener to its child. */
    static void rippleClick(View ripple) {
        ((android.view.ViewGroup) ripple).getChildAt(0).performClick();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Views are not laid out on their own in these tests, so the list is measured and laid out
        // at 480×4000; until then there are no view holders for findViewHolderForAdapterPosition
        // to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Null if the position has no holder, e.g. a row below the 4000 px laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The text a chat row shows (right bubble: own message, left: the partner's). */
    static String bubble(app.ui.ChatFragment chat, int position) {
        // Builds a fresh row view from the adapter, so the visibility checks see the current data,
        // not a recycled view.
        View row = chat.messagesAdapter.getView(position, null, chat.listView);
        boolean mine = row.findViewById(R.id.rightItem).getVisibility() == View.VISIBLE;
        // The row's side gives the prefix and picks the text view, e.g. the partner's "hi" reads
        // "you: hi".
        return (mine ? "me: " : "you: ") + ((TextView) row.findViewById(mine ? R.id.right_message : R.id.left_message)).getText();
    }

    /** Opens a settings entry by its key; the screen it starts. */
    static Intent openSetting(SettingsActivity settings, String key) {
        ((app.ui.SettingsFragment) settings.fragment).findPreference(key).performClick();
        // The intent the preference click started, ready to build that setting's screen.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The last location the app kept (the device gives no fix unless a test sets one: deviceAt). */
    static void nearHere(double lat, double lng) {
        // Sets only the App's kept coordinates and touches no device location, unlike deviceAt.
        App.getInstance().latitude = lat;
        App.getInstance().longitude = lng;
    }

    static AgoraVideoCallActivity startCall(String[] to) {
        // to_user_id is the extra that names the person to call; it is put as a long.
        return Robolectric.buildActivity(AgoraVideoCallActivity.class, new Intent().putExtra("to_user_id", Long.parseLong(to[0]))).setup().get();
    }

    static void assertCallStatus(long callId, int status) {
        // Polls until the server reports the expected status, reading it back through call.new
        // with the existing call_id.
        waitFor(() -> {
            try {
                return as(me(), "call.new", "call_id", Long.toString(callId)).getInt("call_status") == status;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anOpenChatShowsThePartnersPushesAndTellsThePartnerOfTyping() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup(); // the start screen fetches the install's push token
        signInByApi(unique("pus"));
        String dan = unique("dan");
        otherUser(dan);
        // Signs dan in again with a push registration token, so the pushes sent to him can be read
        // back through pushesTo.
        JSONObject danPhone = api("account.signIn", "username", dan, "password", "secret12", "clientId", "1", "fcm_regId", "dan-phone");
        // The id is read as a string here, since it is only put into API fields.
        String[] danUser = {danPhone.getString("account_id"), danPhone.getString("access_token")};
        as(danUser, "msg.new", "profileId", me()[0], "messageText", "hi");
        // With no chat open yet, dan's message posts one system notification.
        waitFor(() -> shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("profileId", Long.parseLong(danUser[0])).putExtra("with_user_fullname", "Dan")).setup().get();
        app.ui.ChatFragment chat = (app.ui.ChatFragment) chatScreen.fragment;
        waitFor(() -> !chat.inProgress);
        // The chatId the app opened is what dan's typing and message calls must name.
        String chatId = Integer.toString(chat.chatId);

        as(danUser, "chat.notify", "chatId", chatId, "notifyId", "13");
        // notifyId 13 from dan shows the typing view in the open chat, and 14 hides it again.
        waitFor(() -> chat.typingView.getVisibility() == View.VISIBLE);
        as(danUser, "chat.notify", "chatId", chatId, "notifyId", "14");
        waitFor(() -> chat.typingView.getVisibility() == View.GONE);
        as(danUser, "msg.new", "chatId", chatId, "messageText", "lunch at noon?");
        // Two messages: the first "hi" and this one, pushed into the open chat.
        waitFor(() -> chat.messagesList.size() == 2);
        assertEquals("you: lunch at noon?", bubble(chat, 1));

        chat.messageEdit.setText("yes");
        // Typing in the box alone sends a typing start push to dan's token, before anything is
        // sent.
        waitFor(() -> pushesTo("dan-phone").contains("chat_typing_start"));
        chat.sendButton.performClick();
        // Sending adds the message and also sends the typing end push.
        waitFor(() -> chat.messagesList.size() == 3 && pushesTo("dan-phone").contains("chat_typing_end"));

        View mine = chat.messagesAdapter.getView(2, null, chat.listView);
        // The new own message shows no seen mark before dan has read it.
        assertEquals(View.GONE, mine.findViewById(R.id.seenIcon).getVisibility());
        as(danUser, "chat.update", "chatId", chatId);
        // A fresh row view is built on every poll, so the wait sees the seen mark once the app
        // learns dan read the chat.
        waitFor(() -> chat.messagesAdapter.getView(2, null, chat.listView).findViewById(R.id.seenIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withNoChatOpenAMessageAndAnAcceptedRequestPostNotificationsThatOpenTheirScreens() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        signInByApi(unique("not"));
        String[] eve = otherUser(unique("eve"));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        as(eve, "msg.new", "profileId", me()[0], "messageText", "lunch at noon?");
        waitFor(() -> shadowOf(manager).size() == 1);
        // Exactly one notification so far, the message, whose text is the message itself.
        Notification message = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("lunch at noon?", shadowOf(message).getContentText());
        DialogsActivity dialogs = Robolectric.buildActivity(DialogsActivity.class,
                shadowOf(message.contentIntent).getSavedIntent()).setup().get();
        // fromFcm marks that the conversations screen was opened from a notification.
        assertTrue(dialogs.fromFcm);

        as(me(), "profile.follow", "profileId", eve[0]);
        // The signed-in user's follow is a request, and eve accepting it raises the second
        // notification.
        as(eve, "friends.acceptRequest", "friendId", me()[0]);
        waitFor(() -> shadowOf(manager).size() == 2);
        // Fetched by id 2, the id the accepted-request notification was posted under.
        Notification accepted = shadowOf(manager).getNotification(2);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class,
                shadowOf(accepted.contentIntent).getSavedIntent()).setup().get();
        // The friends screen opened from the notification carries its fromGcm flag.
        assertTrue(friends.fromGcm);
    }

    @Test
    public void withTheMessagesSwitchOffAMessagePostsNoNotification() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        signInByApi(unique("quiet"));
        NotificationsSettingsActivity settings = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup().get();
        // The notification switches live in a framework PreferenceFragment in the container.
        android.preference.PreferenceFragment switches = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentById(R.id.container_body);
        android.widget.ListView list = switches.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 3, 3); // "Messages"
        // The click turned the message switch off, which is what the rest of the test depends on.
        assertFalse(((android.preference.CheckBoxPreference) switches.findPreference("allowMessagesGCM")).isChecked());
        String[] eve = otherUser(unique("eve"));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        as(eve, "msg.new", "profileId", me()[0], "messageText", "lunch at noon?");
        // The follow and the accept raise the friend-accept notification, the one kind still
        // switched on.
        as(me(), "profile.follow", "profileId", eve[0]);
        as(eve, "friends.acceptRequest", "friendId", me()[0]);
        waitFor(() -> shadowOf(manager).size() > 0);
        // Exactly one notification after waiting for any: the accept posted, and the message
        // posted none.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(settings.getString(R.string.label_friend_request_accepted),
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void nearbyListsPeopleNearTheDevicesLocation() throws Exception {
        signInByApi(unique("dev"));
        as(otherUser(unique("dee")), "account.setGeoLocation", "lat", "48.85", "lng", "2.35");
        // Permission granted first, so the screen loads at once without the prompt.
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // A device fix near the other user, given through the location manager rather than set on
        // the App.
        deviceAt(48.86, 2.34);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        app.ui.NearbyFragment people = (app.ui.NearbyFragment) nearby.fragment;
        // Refreshing must also be over, so the list holds the answer for the device position.
        waitFor(() -> people.itemsList.size() == 1 && !people.refreshLayout.isRefreshing());
        // The App's kept latitude was taken from the device fix.
        assertEquals(48.86, App.getInstance().latitude, 1e-9);
    }

    /** What the push server holds for a registration token, fetched as its device would. */
    static String pushesTo(String token) {
        try {
            // The whole answer as JSON text, so callers check with contains whether a push type
            // was delivered.
            return api("push.fetch", "token", token).toString();
        } catch (Exception e) {
            // Rethrown as AssertionError, so this can be used inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    /** The device's last known location (its GPS provider), as Android's LocationManager keeps it. */
    static void deviceAt(double lat, double lng) {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped with the current time, so the fix counts as recent.
        here.setTime(System.currentTimeMillis());
        // Hands the fix to the shadowed location manager, which keeps it as the last known
        // location for the GPS provider.
        shadowOf((android.location.LocationManager) App.getInstance().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
    }
}
