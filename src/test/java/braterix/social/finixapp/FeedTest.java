/*
 * Drives the app's real activities and fragments under Robolectric against a running API server.
 * Each test signs a user in and seeds posts, likes, friendships or blocks through direct API
 * calls, made as that user or as other accounts. It then taps through the screens and checks both
 * what is shown and what the server now returns. The helpers at the end carry the shared steps:
 * user, as, me and call build API calls with an account's id and token appended; openFeed,
 * openProfile, compose and fromMenu start screens and pass results back; card, row, tap, yes, pick
 * and texts find and operate on views. Replies arrive asynchronously, so the tests wait on screen
 * flags such as loaded, loading or isRefreshing before they assert.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.model.Post;
import app.ui.FeedFragment;
import app.ui.CommentsFragment2;
import app.ui.FavoritesFragment;
import app.ui.FilterFragment;
import app.ui.HashtagsFragment;
import app.ui.LikersFragment;
import app.ui.PopularFragment;
import app.ui.RecentlyDeletedFragment;
import app.ui.StreamFragment;
import app.ui.StreamFragment2;
import braterix.social.finixapp.app.App;

/**
 * The feed, post and profile jobs through the app's own screens against the API stand-in: the feed
 * tab and the stream, new/edit/repost/delete posts, one post with comments, likes and reactions,
 * hashtags, popular, favorites, profiles (follow, friends, block, gifts), settings and the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends ApiTestSupport {

    // ---- the feed tab ----

    @Test
    public void feedTabShowsTheStreamThenFriendsPostsWithTheModeSwitchPageByPage() throws Exception {
        // The other account is created before the sign-in because user() only talks to the API,
        // while befriend needs the signed-in session, since it calls me().
        JSONObject friend = user(unique("fra"));
        signInByApi(unique("ann"));
        befriend(friend);
        // Twenty-one posts, numbered 0 to 20. A first page of 20 newest posts ends at post 1, so
        // post 0 can only appear after paging.
        for (int i = 0; i <= 20; i++) {
            post(friend, "friend post " + i);
        }
        // The stranger's post marks the everyone-stream mode; it must be gone once friends' posts
        // are chosen.
        post(user(unique("str")), "stranger text");
        FeedFragment feed = openFeed();
        assertTrue(texts(feed.recyclerView).contains("stranger text"));

        // Reset before the switch, so the wait below ends on the reply for the new mode rather
        // than on the earlier load.
        feed.loaded = false;
        ((SwitchCompat) feed.recyclerView.findViewById(R.id.mode_switch)).setChecked(true);
        waitFor(() -> feed.loaded);
        // The switch's state is mirrored in App.feedMode, which saveData persists.
        assertEquals(1, App.getInstance().feedMode);
        assertTrue(hasPost(feed.items, "friend post 20"));
        // Post 0 missing shows that the first page stopped at 20 items.
        assertFalse(hasPost(feed.items, "stranger text") || hasPost(feed.items, "friend post 0"));

        feed.loaded = false;
        feed.recyclerView.scrollBy(0, 100000); // the end of the first page asks for the next
        waitFor(() -> feed.loaded);
        // Both ends present shows that the second page was appended to the first rather than
        // replacing it.
        assertTrue(hasPost(feed.items, "friend post 0") && hasPost(feed.items, "friend post 20"));
    }

    @Test
    public void aGuestBrowsesTheStreamFromTheStartSheetPageByPage() throws Exception {
        // The posts are made before any sign-in, so the app later browses them as a guest.
        JSONObject author = user(unique("aut"));
        for (int i = 0; i <= 20; i++) {
            post(author, "stream post " + i);
        }
        App.getInstance().prefs.edit().putBoolean("welcomeShown", true).commit(); // the start sheet, not the welcome pages
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the start screen show its sheet before the test reaches into it.
        idle();
        start.sheetDialog.findViewById(R.id.stream_button).performClick();
        // The button only records a started intent; the stream screen is then built by hand from
        // that same intent.
        Intent open = shadowOf(start).getNextStartedActivity();
        StreamFragment2 stream = (StreamFragment2) Robolectric.buildActivity(StreamActivity.class, open).setup().get().fragment;
        waitFor(() -> !stream.swipeRefresh.isRefreshing());
        assertTrue(texts(stream.recyclerView).contains("stream post 20"));
        // Exactly 20 of the 21 posts: post 20 down to post 1 fill the first page.
        assertEquals(20, stream.items.size());

        stream.recyclerView.scrollBy(0, 100000); // the end of the first page asks for the next
        waitFor(() -> !stream.loading);
        // Index 20 is the 21st item, the oldest post, which only the second page brings.
        assertEquals("stream post 0", ((Post) stream.items.get(20)).getPostText());
    }

    // ---- posts ----

    @Test
    public void aNewPostWithAFeelingFromTheFeedPromptShowsInTheFeed() throws Exception {
        signInByApi(unique("bob"));
        FeedFragment feed = openFeed();
        // The "What's new?" card asks the activity to start the composer for a result, which
        // compose then picks up.
        feed.recyclerView.findViewById(R.id.newItemCard).performClick();
        // Reset before the composer runs, so the wait below ends on the reload that follows the
        // composer's result.
        feed.loaded = false;
        compose(feed, form -> {
            form.postEdit.setText("my first post");
            form.getView().findViewById(R.id.attachButton).performClick();
            tap(form.attachSheet.findViewById(R.id.feeling_button));
            // row waits until all 9 rows are on screen before returning position 2.
            tap(row(ShadowDialog.getLatestDialog(), 9, 2)); // "none" + 8 feelings
            // The form shows a chosen feeling before the post is sent.
            assertEquals(View.VISIBLE, form.feelingButton.getVisibility());
        });
        waitFor(() -> feed.loaded);
        assertTrue(texts(feed.recyclerView).contains("my first post"));
        // The icon on the new card shows that the feeling travelled with the post, not just the
        // text.
        assertEquals(View.VISIBLE, card(feed, "my first post").findViewById(R.id.itemFeelingIcon).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture is decoded for its preview
    public void aPictureIsUploadedBeforeThePostIsSent() throws Exception {
        // Granted up front, so the gallery choice goes straight to the picker instead of a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        signInByApi(unique("oz"));
        NewItemActivity composer = Robolectric.buildActivity(NewItemActivity.class).setup().get();
        NewItemFragment form = (NewItemFragment) composer.fragment;
        composer.findViewById(R.id.attachButton).performClick();
        tap(form.attachSheet.findViewById(R.id.add_image_button));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // from the gallery
        ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
        // The result handed back is a file URI of the small JPEG made by jpeg(), as a picker would
        // return it.
        shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        // One picked picture becomes one entry in the form's media list before anything is sent.
        assertEquals(1, form.mediaList.size());

        form.postEdit.setText("with a picture");
        composer.findViewById(R.id.sendButton).performClick();
        waitFor(composer::isFinishing);
        // Element 0 is taken as the post just sent, the newest on the user's wall.
        JSONObject posted = me("wall.get", "profileId", Long.toString(App.getInstance().accountId)).getJSONArray("posts").getJSONObject(0);
        assertEquals("with a picture", posted.getString("postText"));
        // The address must point into the server's uploads, which shows that the file was uploaded
        // and its URL sent with the post.
        assertTrue(posted.getString("imgUrl"), posted.getString("imgUrl").startsWith(server.baseUrl() + "/uploads/"));
    }

    @Test
    public void editingAPostFromItsMenuChangesItInTheFeed() throws Exception {
        signInByApi(unique("cat"));
        // Made through the API, so the feed opens with the post already there.
        long id = me("items.new", "postText", "before edit").getLong("itemId");
        FeedFragment feed = openFeed();
        card(feed, "before edit").findViewById(R.id.itemMenuButton).performClick();
        // tap reaches through a ripple row to the inner view that holds the click listener.
        tap(feed.bottomSheetDialog.findViewById(R.id.edit_button));
        compose(feed, form -> form.postEdit.setText("after edit"));
        assertTrue(texts(feed.recyclerView).contains("after edit"));
        // Checks the server's copy too, not only the redrawn card.
        assertEquals("after edit", mine(id).getString("postText"));
    }

    @Test
    public void repostingAFriendsPostMakesANewPostOfIt() throws Exception {
        JSONObject friend = user(unique("dee"));
        signInByApi(unique("eli"));
        long id = post(friend, "worth sharing");
        FeedFragment feed = openFeed();
        tap(card(feed, "worth sharing").findViewById(R.id.itemRepostButton));
        // Confirms the repost dialog; the composer then opens with the original text, which the
        // lambda below checks.
        yes();
        compose(feed, form -> assertEquals("worth sharing", form.repostText.getText().toString()));
        // The card reads "1" only after the composer's result reaches the feed; mine(id) checks
        // that the server agrees.
        assertEquals("1", ((TextView) card(feed, "worth sharing").findViewById(R.id.itemRepostsCount)).getText().toString());
        assertEquals(1, mine(id).getInt("repostsCount"));
    }

    @Test
    public void aDeletedPostIsRestoredFromRecentlyDeleted() throws Exception {
        signInByApi(unique("max"));
        long id = me("items.new", "postText", "delete me").getLong("itemId");
        FeedFragment feed = openFeed();
        card(feed, "delete me").findViewById(R.id.itemMenuButton).performClick();
        tap(feed.bottomSheetDialog.findViewById(R.id.delete_button));
        yes();
        // The delete is asynchronous, so the test waits for the server's recently-deleted list
        // before checking that the card is gone.
        waitFor(() -> me("items.getRecentlyDeleted").toString().contains("delete me"));
        assertFalse(texts(feed.recyclerView).contains("delete me"));

        // The bin screen is built directly rather than reached through the app's menu.
        RecentlyDeletedActivity bin = Robolectric.buildActivity(RecentlyDeletedActivity.class).setup().get();
        RecentlyDeletedFragment deleted = (RecentlyDeletedFragment) bin.fragment;
        waitFor(() -> !deleted.refreshLayout.isRefreshing());
        card(deleted, "delete me").findViewById(R.id.itemMenuButton).performClick();
        tap(deleted.bottomSheetDialog.findViewById(R.id.restore_button));
        yes();
        // A restored post answers item.get with its postText again.
        waitFor(() -> mine(id).has("postText"));
        assertFalse(me("items.getRecentlyDeleted").toString().contains("delete me"));
    }

    @Test
    public void reportingAPostSendsTheChosenReason() throws Exception {
        JSONObject author = user(unique("ned"));
        signInByApi(unique("ola"));
        long id = post(author, "report me");
        FeedFragment feed = openFeed();
        card(feed, "report me").findViewById(R.id.itemMenuButton).performClick();
        tap(feed.bottomSheetDialog.findViewById(R.id.report_button));
        ListView reasons = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 of the reasons list must reach the server as abuseId=2, so in this list the
        // position and the id are the same number.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        yes();
        // The trailing comma in the match keeps it from also accepting an abuseId such as 20.
        waitFor(() -> server.reports().contains("itemId=" + id + ", itemType=0, abuseId=2,"));
    }

    // ---- comments, likes, reactions ----

    @Test
    public void commentsSheetRepliesToACommentAndRemovesOnesOwn() throws Exception {
        String friendName = unique("fay");
        JSONObject friend = user(friendName);
        signInByApi(unique("gil"));
        long id = post(friend, "comment on me");
        // The other account's comment is seeded first, so the sheet opens with one comment that is
        // not the user's own.
        as(friend, "comments.new", "itemId", Long.toString(id), "itemType", "0", "commentText", "first!");
        FeedFragment feed = openFeed();
        tap(card(feed, "comment on me").findViewById(R.id.itemCommentButton));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView comments = sheet.findViewById(R.id.recycler_view);
        // The sheet loads its comments asynchronously, so the wait is for exactly the one seeded
        // comment.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);

        // the menu of another's comment starts a reply to its author
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemMenuButton).performClick();
        pick("Reply");
        TextView input = sheet.findViewById(R.id.commentText);
        // Reply fills the input with "@" plus the comment author's username and ", ".
        assertEquals("@" + friendName + ", ", input.getText().toString());
        input.append("nice one");
        // offline nothing is sent and the text stays for another try
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the send below must leave the text unchanged so it can be sent
        // again.
        shadowOf(network).setActiveNetworkInfo(null);
        sheet.findViewById(R.id.sendButton).performClick();
        assertEquals("@" + friendName + ", nice one", input.getText().toString());
        // The original network info is put back, so the second send goes out.
        shadowOf(network).setActiveNetworkInfo(online);
        sheet.findViewById(R.id.sendButton).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        // The count can change before the new row is bound; idle lets the text appear before it is
        // searched.
        idle();
        assertTrue(texts(comments).contains("nice one"));
        // The server's record holds replyToUsername, which shows that the reply target was sent
        // and not only the prefix text.
        assertTrue(me("item.get", "itemId", Long.toString(id)).toString().contains("\"replyToUsername\":\"" + friendName + "\""));
        // "2" is the seeded comment plus the reply.
        assertEquals("2", ((TextView) card(feed, "comment on me").findViewById(R.id.item_comments_count)).getText().toString());

        // the menu of one's own comment removes it
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemMenuButton).performClick();
        pick("Remove");
        yes();
        // Waits on the server's count, 1 left, before checking the sheet's adapter.
        waitFor(() -> commentsOf(id) == 1);
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    public void aLikeThenAReactionFromTheReactionsBar() throws Exception {
        JSONObject friend = user(unique("hal"));
        signInByApi(unique("ivy"));
        long id = post(friend, "like me");
        FeedFragment feed = openFeed();
        tap(card(feed, "like me").findViewById(R.id.itemLikeButton));
        // myLike is the server's view of the signed-in user's like on this post.
        waitFor(() -> mine(id).optBoolean("myLike"));
        assertEquals("1", ((TextView) card(feed, "like me").findViewById(R.id.item_likes_count)).getText().toString());

        View card = card(feed, "like me");
        ((ViewGroup) card.findViewById(R.id.itemLikeButton)).getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardReactionsContainer).getVisibility());
        tap(card.findViewById(R.id.itemReaction3));
        // The third reaction view must reach the server as reaction 3.
        waitFor(() -> mine(id).optInt("reaction") == 3);
        // Moving from a like to a reaction keeps the count at 1: one user, one entry.
        assertEquals(1, mine(id).getInt("likesCount"));
        assertEquals("1", ((TextView) card(feed, "like me").findViewById(R.id.item_likes_count)).getText().toString());
    }

    @Test
    public void theCountersOpenTheReactionsListWithATabPerReaction() throws Exception {
        String liker = unique("jan"), lover = unique("kai");
        JSONObject a = user(liker), b = user(lover);
        signInByApi(unique("lou"));
        long id = me("items.new", "postText", "react to me").getLong("itemId");
        // Two accounts react differently, so the per-reaction tab can be told apart from the full
        // list.
        as(a, "reactions.make", "itemId", Long.toString(id), "reaction", "0");
        as(b, "reactions.make", "itemId", Long.toString(id), "reaction", "2");
        FeedFragment feed = openFeed();
        tap(card(feed, "react to me").findViewById(R.id.item_counters_container_button));
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();

        ReactionsActivity reactions = Robolectric.buildActivity(ReactionsActivity.class, open).setup().get();
        FilterFragment list = (FilterFragment) reactions.fragment;
        waitFor(() -> !list.refreshLayout.isRefreshing());
        String shown = texts(list.recyclerView);
        assertTrue(shown, shown.contains(liker) && shown.contains(lover));

        // The tab for reaction 2 must list only the account that sent reaction 2.
        reactions.findViewById(R.id.filter_reaction_2).performClick();
        waitFor(() -> !list.refreshLayout.isRefreshing());
        shown = texts(list.recyclerView);
        assertTrue(shown, shown.contains(lover) && !shown.contains(liker));
    }

    // ---- hashtags, popular, favorites, one post ----

    @Test
    public void aHashtagInAPostListsThePostsWithIt() throws Exception {
        String tag = unique("tag");
        JSONObject author = user(unique("bea"));
        signInByApi(unique("cal"));
        // Two tagged posts and one untagged, so the hashtag list must hold exactly 2.
        post(author, "first with #" + tag);
        post(author, "second with #" + tag + " too");
        post(author, "not tagged");
        FeedFragment feed = openFeed();
        TextView text = card(feed, "first with #" + tag).findViewById(R.id.itemDescription);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        // The extra carries the tag with its leading "#".
        assertEquals("#" + tag, open.getStringExtra("hashtag"));

        HashtagsActivity host = Robolectric.buildActivity(HashtagsActivity.class, open).setup().get();
        HashtagsFragment list = (HashtagsFragment) host.contentFragment;
        // Waits for both tagged posts, and idle then lets their cards be drawn before the text
        // check.
        waitFor(() -> list.items.size() == 2);
        idle();
        String shown = texts(list.recyclerView);
        assertTrue(shown, shown.contains("second with #" + tag + " too"));
    }

    @Test
    public void popularFromTheMenuPutsTheMostLikedPostFirst() throws Exception {
        JSONObject author = user(unique("dot"));
        signInByApi(unique("eda"));
        long id = post(author, "most liked");
        post(author, "less liked");
        for (int i = 0; i < 3; i++) {
            // Each like comes from a new account, so the post ends with 3 likes against 0.
            as(user(unique("fan")), "likes.like", "itemId", Long.toString(id), "itemType", "0");
        }
        // fromMenu gives the intent the menu card starts, and the popular screen is built from it.
        PopularActivity host = Robolectric.buildActivity(PopularActivity.class, fromMenu(R.id.nav_popular)).setup().get();
        PopularFragment popular = (PopularFragment) host.fragment;
        waitFor(() -> !popular.refreshLayout.isRefreshing());
        // The most liked post leads the list even though the other post was made after it.
        assertEquals("most liked", popular.items.get(0).getPostText());
        assertTrue(texts(popular.recyclerView).contains("most liked"));
    }

    @Test
    public void favoritesFromTheMenuListTheLikedPosts() throws Exception {
        JSONObject author = user(unique("gus"));
        signInByApi(unique("hip"));
        long id = post(author, "keep this one");
        post(author, "not kept");
        FeedFragment feed = openFeed();
        tap(card(feed, "keep this one").findViewById(R.id.itemLikeButton));
        // The like must reach the server before favorites is opened, or the list could load
        // without it.
        waitFor(() -> mine(id).optBoolean("myLike"));
        FavoritesActivity host = Robolectric.buildActivity(FavoritesActivity.class, fromMenu(R.id.nav_favorites)).setup().get();
        FavoritesFragment favorites = (FavoritesFragment) host.fragment;
        waitFor(() -> !favorites.refreshLayout.isRefreshing());
        String shown = texts(favorites.recyclerView);
        assertTrue(shown, shown.contains("keep this one"));
        // The unliked post from the same author must stay out of the list.
        assertFalse(shown.contains("not kept"));
    }

    @Test
    public void aRepostOpensTheOriginalPostOnItsOwnScreen() throws Exception {
        JSONObject author = user(unique("ira")), sharer = user(unique("jay"));
        signInByApi(unique("kit"));
        long id = post(author, "the original words");
        // A repost made through the API with rePostId; the feed then shows it with the original
        // inside reBodyContainer.
        as(sharer, "items.new", "rePostId", Long.toString(id), "postText", "look at this");
        FeedFragment feed = openFeed();
        card(feed, "look at this").findViewById(R.id.reBodyContainer).performClick();
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        // The intent names the original post's id, not the repost's.
        assertEquals(id, open.getLongExtra("itemId", 0));

        ViewItemActivity host = Robolectric.buildActivity(ViewItemActivity.class, open).setup().get();
        StreamFragment one = (StreamFragment) host.fragment;
        waitFor(() -> !one.refreshLayout.isRefreshing());
        // The single-post screen lists exactly one item, the original.
        assertEquals(1, one.items.size());
        assertTrue(texts(one.recyclerView).contains("the original words"));
    }

    @Test
    public void aGalleryItemTakesALikeAndACommentAndListsItsLikers() throws Exception {
        String name = unique("mia");
        JSONObject owner = user(unique("nat"));
        signInByApi(name);
        // gallery.add returns the new item's id; the picture is one the server already serves
        // under /static.
        long id = as(owner, "gallery.add", "comment", "a view", "imgUrl", server.baseUrl() + "/static/gift_1.png").getLong("itemId");
        ViewImageActivity host = Robolectric.buildActivity(ViewImageActivity.class, new Intent().putExtra("itemId", id)).setup().get();
        CommentsFragment2 item = (CommentsFragment2) host.fragment;
        // The item is loaded once its id matches the one in the extra.
        waitFor(() -> item.item.id == id);
        tap(item.likeButton);
        waitFor(() -> "1".equals(item.likesCountLabel.getText().toString()));

        item.commentText.setText("lovely");
        item.sendButton.performClick();
        // Waits for the send to finish before the list is searched for the new comment.
        waitFor(() -> !item.loading);
        assertTrue(texts(item.recyclerView).contains("lovely"));
        // The owner's gallery.info reply holds the comment, so it reached the server.
        assertTrue(as(owner, "gallery.info", "itemId", Long.toString(id)).toString().contains("lovely"));

        item.likesContainer.performClick();
        // The likers screen is built from the intent that the tap on the likes area started.
        LikersActivity likers = Robolectric.buildActivity(LikersActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        LikersFragment list = (LikersFragment) likers.contentFragment;
        waitFor(() -> !list.refreshLayout.isRefreshing());
        assertTrue(texts(list.recyclerView).contains(name));
    }

    // ---- profiles ----

    @Test
    public void theAuthorsNameOpensTheirProfileWithTheirWall() throws Exception {
        String name = unique("pam");
        JSONObject author = user(name);
        // A full name is set, so the profile header has a known value to compare.
        as(author, "account.saveSettings", "fullname", "Pam Author");
        signInByApi(unique("quin"));
        post(author, "on my wall");
        FeedFragment feed = openFeed();
        card(feed, "on my wall").findViewById(R.id.itemAuthor).performClick();
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        // Tapping the author name opens the profile of the post's author, carried as profileId.
        assertEquals(author.getLong("account_id"), open.getLongExtra("profileId", 0));

        ProfileFragment profile = openProfile(open);
        assertEquals("Pam Author", profile.fullnameText.getText().toString());
        waitFor(() -> texts(profile.recyclerView).contains("on my wall"));
        // For someone who is not a friend, the main action offers "add to friends".
        assertEquals(profile.getString(R.string.action_add_to_friends), profile.mainActionButton.getText().toString());
    }

    @Test
    public void theProfileTabShowsTheOwnProfile() throws Exception {
        String name = unique("rex");
        signInByApi(name);
        me("items.new", "postText", "my own wall post");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab reacts to the touch-down event dispatched here; no click is performed.
        main.findViewById(R.id.tab_profile).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitFor(() -> profile.contentLoaded);
        assertEquals("@" + name, profile.usernameText.getText().toString());
        waitFor(() -> texts(profile.recyclerView).contains("my own wall post"));
        // On one's own profile the main action offers a new post instead of a friendship action.
        assertEquals(profile.getString(R.string.action_new_item), profile.mainActionButton.getText().toString());
    }

    @Test
    public void addFriendThenRemoveFriendFromTheProfile() throws Exception {
        JSONObject other = user(unique("sue"));
        signInByApi(unique("tom"));
        Intent open = new Intent().putExtra("profileId", other.getLong("account_id"));
        ProfileFragment profile = openProfile(open);
        profile.mainActionButton.performClick();
        waitFor(() -> !profile.progressDialog.isShowing());
        // After the request the button offers to cancel it, and the server records a follow.
        assertEquals(profile.getString(R.string.action_cancel_friends_request), profile.mainActionButton.getText().toString());
        assertTrue(me("profile.get", "profileId", other.getString("account_id")).getBoolean("follow"));

        // The other account accepts through the API; a new screen is then opened so the button
        // reflects a fresh profile load.
        as(other, "friends.acceptRequest", "friendId", Long.toString(App.getInstance().accountId));
        ProfileFragment again = openProfile(open);
        assertEquals(again.getString(R.string.action_remove_from_friends), again.mainActionButton.getText().toString());
        again.mainActionButton.performClick();
        waitFor(() -> !again.progressDialog.isShowing());
        assertEquals(again.getString(R.string.action_add_to_friends), again.mainActionButton.getText().toString());
        // After removal the button is back to "add to friends" and the server no longer reports a
        // friendship.
        assertFalse(me("profile.get", "profileId", other.getString("account_id")).getBoolean("friend"));
    }

    @Test
    public void blockThenUnblockFromTheProfileSheet() throws Exception {
        String name = unique("una");
        JSONObject other = user(name);
        signInByApi(unique("vic"));
        ProfileFragment profile = openProfile(new Intent().putExtra("profileId", other.optLong("account_id")));
        profile.moreButton.performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.block_button));
        // Blocking asks for confirmation; yes accepts it.
        yes();
        waitFor(() -> profile.profile.blocked);
        assertTrue(me("blacklist.get").toString().contains(name));

        profile.moreButton.performClick();
        // The same sheet row now reads "unblock".
        assertEquals(profile.getString(R.string.action_unblock), ((TextView) profile.photoSheetDialog.findViewById(R.id.block_label)).getText().toString());
        // No yes() follows this tap, so unblocking goes through without a confirmation step.
        tap(profile.photoSheetDialog.findViewById(R.id.block_button));
        waitFor(() -> !profile.profile.blocked);
        assertFalse(me("blacklist.get").toString().contains(name));
    }

    @Test
    public void aGiftFromTheProfileSheetSpendsItsCost() throws Exception {
        JSONObject other = user(unique("wes"));
        signInByApi(unique("xia"));
        // The balance is remembered to check an exact drop of 3. For example, a start of 10 must
        // end at 7 both in App and on the server.
        int balance = App.getInstance().balance;
        ProfileFragment profile = openProfile(new Intent().putExtra("profileId", other.optLong("account_id")));
        profile.moreButton.performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.gift_button));
        Dialog gifts = ShadowDialog.getLatestDialog();
        tap(row(gifts, 8, 2)); // the third gift costs 3 credits
        ((TextView) gifts.findViewById(R.id.message)).setText("for you");
        gifts.findViewById(R.id.send_button).performClick();
        // App.balance itself changes, not only the server's figure, so the app applies the spend
        // from the reply.
        waitFor(() -> App.getInstance().balance == balance - 3);
        assertEquals(balance - 3, me("account.getSettings").getInt("balance"));
        assertTrue(as(other, "gifts.get", "profileId", other.getString("account_id")).toString().contains("for you"));
        // One the server refuses (its receiver has blocked us since) is told as failed, not counted.
        as(other, "blacklist.add", "profileId", Long.toString(App.getInstance().accountId));
        // The gift count before the refused gift, which must not change.
        int count = profile.profile.giftsCount;
        profile.moreButton.performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.gift_button));
        gifts = ShadowDialog.getLatestDialog();
        tap(row(gifts, 8, 2));
        gifts.findViewById(R.id.send_button).performClick();
        // The refusal shows the error_action toast.
        waitFor(() -> profile.getString(R.string.error_action).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, profile.profile.giftsCount);
        // The balance still shows only the first gift's cost: the refused gift took nothing.
        assertEquals(balance - 3, App.getInstance().balance);
    }

    @Test
    public void editingTheProfileSavesItAndShowsTheNewName() throws Exception {
        signInByApi(unique("yan"));
        ProfileFragment profile = openProfile(new Intent());
        profile.moreButton.performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.edit_button));
        // The edit row starts the settings screen for a result, and the test builds that screen
        // from the same intent.
        ShadowActivity.IntentForResult edit = shadowOf(profile.getActivity()).getNextStartedActivityForResult();

        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class, edit.intent).setup().get();
        ((EditText) settings.findViewById(R.id.fullname)).setText("Yan Newname");
        ((EditText) settings.findViewById(R.id.bio)).setText("hello there");
        settings.findViewById(R.id.saveButton).performClick();
        waitFor(settings::isFinishing);
        // The settings screen's own result intent is passed back to the profile's activity, which
        // then redraws the name.
        shadowOf(profile.getActivity()).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        idle();
        assertEquals("Yan Newname", profile.fullnameText.getText().toString());
        JSONObject saved = me("account.getSettings");
        // Both the name and the bio must be stored by the server, not only shown.
        assertEquals("Yan Newname", saved.getString("fullname"));
        assertEquals("hello there", saved.getString("bio"));
    }

    @Test
    public void theFeelingIconSetsTheMood() throws Exception {
        signInByApi(unique("zed"));
        ProfileFragment profile = openProfile(new Intent());
        profile.feelingIcon.performClick();
        Dialog feelings = ShadowDialog.getLatestDialog();
        // The row at position 3 must be stored as mood 3, and the dialog closes after the choice.
        tap(row(feelings, 9, 3));
        waitFor(() -> me("account.getSettings").optInt("mood") == 3);
        assertFalse(feelings.isShowing());
        assertEquals(3, profile.profile.feeling);
    }

    @Test
    public void aPickedPictureBecomesTheProfilePhoto() throws Exception {
        // Registers jpg as image/jpeg in the test's MimeTypeMap, so the picked file's type can be
        // looked up from its extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        signInByApi(unique("abe"));
        File picked = jpeg();
        ProfileFragment profile = openProfile(new Intent());
        profile.setPhotoButton.performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.gallery_button));
        ShadowActivity.IntentForResult pick = shadowOf(profile.getActivity()).getNextStartedActivityForResult();
        // The gallery choice uses the document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        shadowOf(profile.getActivity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> !profile.uploading);
        // The new photo address points into the server's uploads, and the server's profile holds
        // the same address.
        assertTrue(profile.profile.photoUrl, profile.profile.photoUrl.startsWith(server.baseUrl() + "/uploads/"));
        assertEquals(profile.profile.photoUrl, me("profile.get", "profileId", Long.toString(App.getInstance().accountId)).getString("photoUrl"));

        // the feed's "What's new?" row asks for the new photo
        List<String> asked = new ArrayList<>();
        // Replaces the app-wide loader with one that records every requested address and otherwise
        // loads as usual. Its cache always misses, so every request reaches get, and screens
        // opened afterwards use this loader because getImageLoader returns the field when it is
        // set.
        App.getInstance().imageLoader = new ImageLoader(App.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
            @Override public Bitmap getBitmap(String url) { return null; }
            @Override public void putBitmap(String url, Bitmap bitmap) { }
        }) {
            @Override public ImageContainer get(String url, ImageListener listener) {
                asked.add(url);
                return super.get(url, listener);
            }
        };
        openFeed();
        // The feed's prompt row must ask for the new photo address, so the profile change reached
        // App.
        assertTrue(asked.toString(), asked.contains(profile.profile.photoUrl));
    }

    @Test
    public void pinningAWallPostPutsItOnTop() throws Exception {
        signInByApi(unique("lee"));
        long id = me("items.new", "postText", "pin me").getLong("itemId");
        me("items.new", "postText", "a newer post");
        ProfileFragment profile = openProfile(new Intent());
        waitFor(() -> profile.wallItems.size() == 2);
        // Before pinning, the newer post leads the wall.
        assertEquals("a newer post", profile.wallItems.get(0).getPostText());
        card(profile, "pin me").findViewById(R.id.itemMenuButton).performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.pin_button));
        // Pinning reorders the list at once, without waiting for the reply; the wait below then
        // checks that the server stored the pin.
        assertEquals("pin me", profile.wallItems.get(0).getPostText());
        assertEquals(View.VISIBLE, card(profile, "pin me").findViewById(R.id.pin_mode_layout).getVisibility());
        waitFor(() -> mine(id).optInt("pinned") == 1);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aGuestInTheStreamIsAskedToSignInInsteadOfCommenting() throws Exception {
        post(user(unique("ray")), "guests can read");
        // Built without any sign-in, so the stream runs as a guest.
        StreamActivity host = Robolectric.buildActivity(StreamActivity.class).setup().get();
        StreamFragment2 stream = (StreamFragment2) host.fragment;
        waitFor(() -> !stream.swipeRefresh.isRefreshing());
        tap(card(stream, "guests can read").findViewById(R.id.itemCommentButton));
        // For a guest, the panel offers sign-in and hides reporting.
        assertEquals(View.VISIBLE, stream.loader.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.GONE, stream.loader.findViewById(R.id.report_button).getVisibility());
        tap(stream.loader.findViewById(R.id.login_button));
        assertTrue(host.isFinishing()); // back to the start screen's sign-in sheet
    }

    @Test
    public void anEmptyPostAndARepostOfOnesOwnAreRefused() throws Exception {
        signInByApi(unique("sam"));
        NewItemActivity composer = Robolectric.buildActivity(NewItemActivity.class).setup().get();
        // Sending with no text shows msg_enter_item and keeps the composer open.
        composer.findViewById(R.id.sendButton).performClick();
        assertEquals(composer.getString(R.string.msg_enter_item), ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());

        me("items.new", "postText", "all mine");
        FeedFragment feed = openFeed();
        shadowOf(feed.getActivity()).clearNextStartedActivities(); // the notifications prompt
        tap(card(feed, "all mine").findViewById(R.id.itemRepostButton));
        assertEquals(feed.getString(R.string.msg_not_make_repost), ShadowToast.getTextOfLatestToast());
        // No composer was started after the refusal.
        assertEquals(null, shadowOf(feed.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aGiftDearerThanTheBalanceIsNotOffered() throws Exception {
        JSONObject other = user(unique("tia"));
        signInByApi(unique("uri"));
        // Set to 2 in App only, below the gift's 3 credits; the app refuses before any request.
        App.getInstance().balance = 2;
        ProfileFragment profile = openProfile(new Intent().putExtra("profileId", other.optLong("account_id")));
        profile.moreButton.performClick();
        tap(profile.photoSheetDialog.findViewById(R.id.gift_button));
        Dialog gifts = ShadowDialog.getLatestDialog();
        tap(row(gifts, 8, 2)); // costs 3
        assertEquals(profile.getString(R.string.error_credits), ShadowToast.getTextOfLatestToast());
        // The send button stays hidden, so the gift cannot be sent at all.
        assertEquals(View.GONE, gifts.findViewById(R.id.send_button).getVisibility());
    }

    // ---- helpers ----

    static ProfileFragment openProfile(Intent open) {
        // new Intent(open) copies the caller's intent, so one intent can open several screens, as
        // the add-friend test does. The method returns only after contentLoaded is set.
        ProfileActivity host = Robolectric.buildActivity(ProfileActivity.class, new Intent(open)).setup().get();
        ProfileFragment profile = (ProfileFragment) host.fragment;
        waitFor(() -> profile.contentLoaded);
        return profile;
    }

    /** Opens the composer the list asked for, fills and sends it, and hands its result back to the list. */
    static void compose(Fragment list, Consumer<NewItemFragment> fill) {
        // Takes the next start-for-result, so the tap that asks for the composer must come just
        // before this call.
        ShadowActivity.IntentForResult asked = shadowOf(list.getActivity()).getNextStartedActivityForResult();
        NewItemActivity composer = Robolectric.buildActivity(NewItemActivity.class, asked.intent).setup().get();
        fill.accept((NewItemFragment) composer.fragment);
        composer.findViewById(R.id.sendButton).performClick();
        waitFor(composer::isFinishing);
        // Hands the composer's own result intent back with RESULT_OK, as the system would after it
        // finishes.
        shadowOf(list.getActivity()).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(composer).getResultIntent());
        // Lets the list handle the result and redraw before the caller asserts.
        idle();
    }

    /** The row at this position of a picker dialog's list, once its count rows have loaded. */
    static View row(Dialog dialog, int count, int position) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // Waits for both the exact count and visibility, since a list may be visible while it is
        // still partly filled.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getVisibility() == View.VISIBLE);
        idle();
        // idle above lays the rows out; otherwise findViewHolderForAdapterPosition could give
        // null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that a card of the menu tab opens. */
    static Intent fromMenu(int card) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 3 is the menu tab; idle lets its cards be laid out before one is clicked.
        MainActivity.selectTab(main, 3);
        idle();
        main.findViewById(card).performClick();
        // The started intent is returned rather than run, and callers build the target screen from
        // it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The post as the signed-in user sees it (myLike, reaction, counts). */
    static JSONObject mine(long itemId) {
        JSONObject reply = me("item.get", "itemId", Long.toString(itemId));
        // The item.get reply may wrap the post in an "items" array, whose first element is used;
        // otherwise the reply itself is the post.
        return reply.has("items") ? reply.optJSONArray("items").optJSONObject(0) : reply;
    }

    static boolean hasPost(List<?> items, String text) {
        // Every item is cast to Post, so a list holding anything else throws instead of answering
        // false.
        return items.stream().anyMatch(p -> text.equals(((Post) p).getPostText()));
    }

    /** A small picture file, as a picker returns it. */
    static File jpeg() throws Exception {
        // createTempFile gives each call a new file; the 8x8 RGB image is written with
        // javax.imageio on the JVM that runs the tests.
        File file = File.createTempFile("picked", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Taps the row with this title in the popup menu on screen. */
    static void pick(String title) {
        // The popup menu's content is a ListView whose adapter items are MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // performItemClick with a null view still runs the list's item listener; the
                // position and the id are both i.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    static int commentsOf(long itemId) {
        // The count comes from comments.comments in the item.get reply.
        return me("item.get", "itemId", Long.toString(itemId)).optJSONObject("comments").optJSONArray("comments").length();
    }

    /** The feed tab of a new home screen, loaded. */
    static FeedFragment openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call builds a new home screen; the feed is the fragment shown in container_body.
        FeedFragment feed = (FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitFor(() -> feed.loaded);
        return feed;
    }

    /** The card of the post with this text in a list. */
    static View card(Fragment list, String text) {
        // Profile screens name their list recyclerView, while the other screens use recycler_view.
        RecyclerView recycler = list.getView().findViewById(list instanceof ProfileFragment ? R.id.recyclerView : R.id.recycler_view);
        // Matches on the adapter's items rather than on screen text, so posts not yet drawn are
        // found too.
        List<?> items = ((app.adapter.ItemAdapter) recycler.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (text.equals(((Post) items.get(i)).getPostText())) {
                // Scrolls the match into view and idles so its view holder exists; an off-screen
                // position would give null.
                recycler.scrollToPosition(i);
                idle();
                return recycler.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no post " + text);
    }

    /** Another account (signed up through the API); its reply holds account_id and access_token. */
    static JSONObject user(String name) throws Exception {
        // The email and the password follow the name, so a unique name also gives an unused email.
        // The sign-in reply is returned because it holds the id and token that as() needs.
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        return api("account.signIn", "username", name, "password", "secret12", "clientId", "1");
    }

    /** An API call as that account (its sign-in reply). */
    static JSONObject as(JSONObject who, String method, String... fields) {
        return call(who.optLong("account_id"), who.optString("access_token"), method, fields);
    }

    /** An API call as the signed-in user. */
    static JSONObject me(String method, String... fields) {
        return call(App.getInstance().accountId, App.getInstance().accessToken, method, fields);
    }

    static JSONObject call(long accountId, String accessToken, String method, String... fields) {
        // Appends accountId and accessToken as two more name/value pairs. For example,
        // {"itemId","5"} becomes {"itemId","5","accountId",id,"accessToken",token}, a length of 2
        // + 4 = 6.
        String[] all = java.util.Arrays.copyOf(fields, fields.length + 4);
        all[fields.length] = "accountId";
        all[fields.length + 1] = Long.toString(accountId);
        all[fields.length + 2] = "accessToken";
        all[fields.length + 3] = accessToken;
        try {
            return api(method, all);
        } catch (Exception e) {
            // Checked exceptions become AssertionError, so lambdas given to waitFor can call me(),
            // as() and mine().
            throw new AssertionError(e);
        }
    }

    /** The signed-in user and the other become friends (request and accept). */
    static void befriend(JSONObject other) throws Exception {
        // The follow acts as the friend request, and the other side's acceptRequest completes it.
        me("profile.follow", "profileId", other.getString("account_id"));
        as(other, "friends.acceptRequest", "friendId", Long.toString(App.getInstance().accountId));
    }

    static long post(JSONObject who, String text) throws Exception {
        // Returns the new post's id, which the tests use with mine() and as().
        return as(who, "items.new", "postText", text).getLong("itemId");
    }

    /** A tap on a ripple row reaches the view inside it, which holds the click listener. */
    static void tap(View view) {
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performClick();
    }

    /** The positive button of the dialog on screen. */
    static void yes() {
        // Works with both the platform AlertDialog and the AppCompat one, whichever the latest
        // dialog is; idle lets the click's effects run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /** Every text on screen under the view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden text never
        // matches; any TextView subclass, such as a button, adds its label.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void theWallsPostSheetShowsOnlyRowsThatAct() throws Exception {
        signInByApi(unique("ned"));
        me("items.new", "postText", "my sheet rows");
        ProfileFragment profile = openProfile(new Intent());
        waitFor(() -> profile.wallItems.size() == 1);
        card(profile, "my sheet rows").findViewById(R.id.itemMenuButton).performClick();
        // The rows are the siblings of the edit row, and each visible row's first child is taken
        // as its label.
        ViewGroup rows = (ViewGroup) profile.photoSheetDialog.findViewById(R.id.edit_button).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                TextView row = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
                // Each visible row must have a non-empty label and a click listener on that label.
                assertTrue("row " + i + " '" + row.getText() + "'", row.getText().length() > 0 && row.hasOnClickListeners());
            }
        }
    }

    @Test
    public void aPostWithAddLocationCarriesTheCountryAndCityOfTheDevicesFix() throws Exception {
        signInByApi(unique("geo"));
        // Places the device's location fix and registers the country and city for it; finally
        // clears the places, so later tests do not see them.
        SocialTest.deviceAt(41.39, 2.17);
        PlaceNames.set("Spain", "Barcelona");
        try {
            NewItemActivity composer = Robolectric.buildActivity(NewItemActivity.class).setup().get();
            NewItemFragment form = (NewItemFragment) composer.fragment;
            composer.findViewById(R.id.attachButton).performClick();
            tap(form.attachSheet.findViewById(R.id.location_button));
            ShadowActivity.PermissionsRequest asked = shadowOf(composer).getLastRequestedPermission();
            shadowOf(composer.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Grants first, then reports the result with two entries of 0, which is
            // PERMISSION_GRANTED, so the form goes on to read the location.
            composer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
            idle();
            // The label joins country and city with ", ".
            assertEquals("Spain, Barcelona", form.locationLabel.getText().toString());

            form.postEdit.setText("from here");
            composer.findViewById(R.id.sendButton).performClick();
            waitFor(composer::isFinishing);
            JSONObject posted = me("wall.get", "profileId", Long.toString(App.getInstance().accountId)).getJSONArray("posts").getJSONObject(0);
            // The post carries the same country and city that the label showed.
            assertEquals("Spain", posted.getString("country"));
            assertEquals("Barcelona", posted.getString("city"));
        } finally {
            PlaceNames.places.clear();
        }
    }

    // ---- after the permission prompt, after "load more" ----

    @Test
    public void aCoverPickedAfterTheStoragePromptBecomesTheCover() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        signInByApi(unique("cov"));
        ProfileFragment profile = openProfile(new Intent());
        profile.setCoverButton.performClick(); // no storage permission yet: the prompt
        ShadowActivity.PermissionsRequest asked = shadowOf(profile.getActivity()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[length] is all zeros, so every requested permission is reported as granted.
        profile.getActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        tap(profile.photoSheetDialog.findViewById(R.id.gallery_button));
        ShadowActivity.IntentForResult pick = shadowOf(profile.getActivity()).getNextStartedActivityForResult();
        shadowOf(profile.getActivity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        waitFor(() -> !profile.uploading);
        JSONObject saved = me("profile.get", "profileId", Long.toString(App.getInstance().accountId));
        assertTrue(saved.getString("coverUrl"), saved.getString("coverUrl").startsWith(server.baseUrl() + "/uploads/"));
        // The photo stays empty, so the picked picture went to the cover only.
        assertEquals("", saved.getString("photoUrl"));
    }

    @Test
    public void popularRefreshedAfterLoadMoreStartsAgain() throws Exception {
        JSONObject author = user(unique("pop"));
        signInByApi(unique("ref"));
        for (int i = 0; i <= 20; i++) {
            post(author, "popular post " + i);
        }
        PopularActivity host = Robolectric.buildActivity(PopularActivity.class, fromMenu(R.id.nav_popular)).setup().get();
        PopularFragment popular = (PopularFragment) host.fragment;
        waitFor(() -> !popular.refreshLayout.isRefreshing());
        String first = popular.items.get(0).getPostText();
        popular.recyclerView.scrollBy(0, 100000); // the end of the first page asks for the next
        waitFor(() -> !popular.loading);
        // More than 20 items shows that the second page was appended.
        assertTrue(popular.items.size() > 20);

        popular.onRefresh(); // a pull to refresh
        waitFor(() -> !popular.refreshLayout.isRefreshing());
        // Back to 20 items with the same first post: the refresh replaced the list and restarted
        // paging rather than appending.
        assertEquals(20, popular.items.size());
        assertEquals(first, popular.items.get(0).getPostText());
    }

    @Test
    public void favoritesRefreshedAfterLoadMoreStartsAgain() throws Exception {
        JSONObject author = user(unique("fav"));
        signInByApi(unique("frf"));
        for (int i = 0; i <= 20; i++) {
            // Each post is liked right after it is made, giving 21 liked posts.
            me("likes.like", "itemId", Long.toString(post(author, "liked post " + i)), "itemType", "0");
        }
        FavoritesActivity host = Robolectric.buildActivity(FavoritesActivity.class, fromMenu(R.id.nav_favorites)).setup().get();
        FavoritesFragment favorites = (FavoritesFragment) host.fragment;
        waitFor(() -> !favorites.refreshLayout.isRefreshing());
        favorites.recyclerView.scrollBy(0, 100000); // the end of the first page asks for the next
        // 21 is a first page of 20 plus the last one.
        waitFor(() -> !favorites.loading && favorites.items.size() == 21);

        favorites.onRefresh(); // a pull to refresh
        waitFor(() -> !favorites.refreshLayout.isRefreshing());
        assertEquals(20, favorites.items.size());
        // After the refresh, "liked post 20", the most recently made and liked, leads the list.
        assertEquals("liked post 20", ((Post) favorites.items.get(0)).getPostText());
    }
}
