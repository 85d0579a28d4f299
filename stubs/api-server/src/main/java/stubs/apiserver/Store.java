package stubs.apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The in-memory state of the API stand-in and the JSON shapes of its items. Item keys follow the
 * field names the app's code uses on its models (fromUserId, likesCount, myLike, ...), one name
 * per value.
 */
final class Store {

    static final int PAGE = 20;
    /** Every new account starts with this many credits; purchases never add any. */
    static final int START_BALANCE = 100;
    static final int STATE_ACTIVE = 0;
    static final int STATE_BLOCKED = 2;
    static final int STATE_DEACTIVATED = 3;
    /** Item types as the app sends them with comments, likes and reports. */
    static final int TYPE_POST = 2;
    static final int TYPE_GALLERY = 4;
    /** Notification types as the app's notification rows read them. */
    static final int N_REACTION = 0, N_FRIEND_REQUEST = 1, N_COMMENT = 3, N_REPLY = 4, N_GIFT = 6,
            N_GALLERY_COMMENT = 7, N_GALLERY_REPLY = 8, N_GALLERY_LIKE = 9, N_VIDEO_LIKE = 12;

    static final class Account {
        long id, referrerId, createAt, lastActive, lastNotifyView, lastGuestView;
        String username = "", fullname = "", email = "", password = "", photoUrl = "", coverUrl = "";
        String bio = "", location = "", facebookPage = "", instagramPage = "", language = "en";
        String googleId = "", facebookId = "", phone = "", fcmRegId = "";
        int state, verified, sex, year, month, day, balance = START_BALANCE, ghost, adsOff, mood, otpVerified;
        int allowShowMyGallery, allowShowMyGifts, allowShowMyFriends, allowShowMyInfo;
        int allowVideoCalls = 1, allowComments = 1, allowGalleryComments = 1, allowMessages = 1;
        double lat, lng;
    }

    static final class Post {
        long id, fromUserId, groupId, repostId, createAt, removeAt;
        String text = "", imgUrl = "", videoImgUrl = "", videoUrl = "", area = "", country = "", city = "";
        List<String> images = new ArrayList<>();
        int postMode, feeling, pinned, allowRestore;
        double lat, lng;
        boolean removed;
        Map<Long, Integer> reactions = new LinkedHashMap<>();
    }

    static final class Comment {
        long id, itemId, fromUserId, replyToUserId, createAt;
        int itemType;
        String text = "";
    }

    static final class GalleryItem {
        long id, fromUserId, createAt;
        String comment = "", imgUrl = "", originImgUrl = "", previewImgUrl = "", previewVideoImgUrl = "", videoUrl = "";
        String area = "", country = "", city = "";
        double lat, lng;
        Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Group {
        long id, ownerId, createAt;
        String handle = "", name = "", location = "", site = "", description = "", photoUrl = "", coverUrl = "";
        int category, allowPosts = 1, allowComments = 1, year, month, day, verified;
    }

    static final class MarketItem {
        long id, fromUserId, createAt;
        String title = "", description = "", imgUrl = "", area = "", country = "", city = "";
        int price;
        double lat, lng;
    }

    static final class Chat {
        long id, fromUserId, toUserId, lastMessageId, clearedByFrom, clearedByTo;
    }

    static final class Message {
        long id, chatId, fromUserId, toUserId, stickerId, createAt, seenAt;
        String text = "", imgUrl = "", stickerImgUrl = "";
    }

    static final class Notice {
        long id, toUserId, fromUserId, itemId, createAt;
        int type, reaction;
    }

    static final class SentGift {
        long id, giftId, fromUserId, toUserId, createAt;
        int anonymous;
        String message = "";
    }

    /** One directed relation a -> b (friend, follow, request, block, guest, favorite, group follow). */
    static final class Rel {
        long id, a, b, createAt;
    }

    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    String baseUrl = "";
    private long seq;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final TreeMap<Long, Post> posts = new TreeMap<>();
    final TreeMap<Long, Comment> comments = new TreeMap<>();
    final TreeMap<Long, GalleryItem> gallery = new TreeMap<>();
    final TreeMap<Long, Group> groups = new TreeMap<>();
    final TreeMap<Long, MarketItem> market = new TreeMap<>();
    final TreeMap<Long, Chat> chats = new TreeMap<>();
    final TreeMap<Long, Message> messages = new TreeMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<SentGift> sentGifts = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Rel> friends = new ArrayList<>(), follows = new ArrayList<>(), requests = new ArrayList<>(),
            blocks = new ArrayList<>(), guests = new ArrayList<>(), favorites = new ArrayList<>(),
            groupFollows = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();

    long next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- relations ----

    Rel find(List<Rel> list, long a, long b) {
        for (Rel r : list) {
            if (r.a == a && r.b == b) {
                return r;
            }
        }
        return null;
    }

    boolean has(List<Rel> list, long a, long b) {
        return find(list, a, b) != null;
    }

    Rel link(List<Rel> list, long a, long b) {
        Rel r = find(list, a, b);
        if (r == null) {
            r = new Rel();
            r.id = next();
            r.a = a;
            r.b = b;
            r.createAt = now();
            list.add(r);
        }
        return r;
    }

    void unlink(List<Rel> list, long a, long b) {
        list.removeIf(r -> r.a == a && r.b == b);
    }

    boolean areFriends(long a, long b) {
        return has(friends, a, b);
    }

    int count(List<Rel> list, long b, boolean byA) {
        int n = 0;
        for (Rel r : list) {
            if ((byA ? r.a : r.b) == b) {
                n++;
            }
        }
        return n;
    }

    // ---- lookups ----

    Account byLogin(String login) {
        for (Account a : accounts.values()) {
            if (a.username.equalsIgnoreCase(login) || (!a.email.isEmpty() && a.email.equalsIgnoreCase(login))) {
                return a;
            }
        }
        return null;
    }

    Account byField(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            String v = field.equals("google") ? a.googleId : field.equals("facebook") ? a.facebookId
                    : field.equals("phone") ? a.phone : a.email;
            if (value.equalsIgnoreCase(v)) {
                return a;
            }
        }
        return null;
    }

    void notify(long to, long from, int type, long itemId, int reaction) {
        if (to == from || to == 0) {
            return;
        }
        Notice n = new Notice();
        n.id = next();
        n.toUserId = to;
        n.fromUserId = from;
        n.type = type;
        n.itemId = itemId;
        n.reaction = reaction;
        n.createAt = now();
        notices.add(n);
    }

    int newNotifications(Account a) {
        int n = 0;
        for (Notice x : notices) {
            if (x.toUserId == a.id && x.createAt >= a.lastNotifyView && x.id > 0) {
                n++;
            }
        }
        return n;
    }

    int unreadMessages(long accountId) {
        int n = 0;
        for (Message m : messages.values()) {
            if (m.toUserId == accountId && m.seenAt == 0) {
                n++;
            }
        }
        return n;
    }

    boolean online(Account a) {
        return a.ghost == 0 && now() - a.lastActive < 300;
    }

    // ---- JSON shapes ----

    static String timeAgo(long t) {
        long d = Math.max(0, now() - t);
        if (d < 60) {
            return "just now";
        }
        if (d < 3600) {
            return (d / 60) + " min. ago";
        }
        if (d < 86400) {
            return (d / 3600) + " h. ago";
        }
        return (d / 86400) + " d. ago";
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000));
    }

    /** The fields of an author, with the given key prefix ("fromUser", "withUser", ...). */
    void putUser(Map<String, Object> m, String prefix, long id) {
        Account a = accounts.get(id);
        m.put(prefix + "Id", id);
        m.put(prefix + "Username", a == null ? "" : a.username);
        m.put(prefix + "Fullname", a == null ? "" : a.fullname);
        m.put(prefix + "PhotoUrl", a == null ? "" : a.photoUrl);
        m.put(prefix + "Verified", a == null ? 0 : a.verified);
        m.put(prefix + "Online", a != null && online(a));
        m.put(prefix + "State", a == null ? STATE_DEACTIVATED : a.state);
    }

    /** A short user: lists of people (guests, blacklist, referrals, likers) and nested owners. */
    Map<String, Object> user(Account a) {
        return Json.obj("id", a.id, "username", a.username, "fullname", a.fullname, "photoUrl", a.photoUrl,
                "lowPhotoUrl", a.photoUrl, "coverUrl", a.coverUrl, "verified", a.verified, "online", online(a),
                "state", a.state, "location", a.location, "lastActive", a.lastActive,
                "lastActiveString", timeAgo(a.lastActive));
    }

    /** The sign-in reply's account entry (App.authorize reads account[0]). */
    Map<String, Object> account(Account a) {
        Map<String, Object> m = user(a);
        m.putAll(Json.obj("email", a.email, "balance", a.balance, "ghost", a.ghost, "adsOff", a.adsOff,
                "pro", a.adsOff, "mood", a.mood, "bio", a.bio, "sex", a.sex, "year", a.year, "month", a.month,
                "day", a.day, "facebookPage", a.facebookPage, "instagramPage", a.instagramPage,
                "googleId", a.googleId, "facebookId", a.facebookId, "otpPhone", a.phone, "otpVerified", a.otpVerified,
                "loginCreateMode", a.password.isEmpty() ? 1 : 0,
                "allowComments", a.allowComments, "allowGalleryComments", a.allowGalleryComments,
                "allowMessages", a.allowMessages, "allowVideoCalls", a.allowVideoCalls,
                "allowShowMyGallery", a.allowShowMyGallery, "allowShowMyGifts", a.allowShowMyGifts,
                "allowShowMyFriends", a.allowShowMyFriends, "allowShowMyInfo", a.allowShowMyInfo,
                "messagesCount", unreadMessages(a.id), "notificationsCount", newNotifications(a),
                "guestsCount", newGuests(a), "createAt", a.createAt));
        return m;
    }

    int newGuests(Account a) {
        int n = 0;
        for (Rel r : guests) {
            if (r.b == a.id && r.createAt >= a.lastGuestView) {
                n++;
            }
        }
        return n;
    }

    /** A full profile as the viewer sees it (the app builds its NearbyUser from this). */
    Map<String, Object> profile(Account p, Account viewer) {
        Map<String, Object> m = user(p);
        long v = viewer == null ? 0 : viewer.id;
        int postsCount = 0, photosCount = 0, itemsCount = 0, giftsCount = 0;
        for (Post x : posts.values()) {
            if (x.fromUserId == p.id && !x.removed && x.groupId == 0) {
                postsCount++;
            }
        }
        for (GalleryItem g : gallery.values()) {
            if (g.fromUserId == p.id) {
                photosCount++;
            }
        }
        for (MarketItem x : market.values()) {
            if (x.fromUserId == p.id) {
                itemsCount++;
            }
        }
        for (SentGift g : sentGifts) {
            if (g.toUserId == p.id) {
                giftsCount++;
            }
        }
        m.putAll(Json.obj("bio", p.bio, "facebookPage", p.facebookPage, "instagramPage", p.instagramPage,
                "sex", p.sex, "year", p.year, "month", p.month, "day", p.day, "feeling", p.mood,
                "friend", areFriends(v, p.id), "follow", has(follows, v, p.id),
                "friendRequestSent", has(requests, v, p.id), "blocked", has(blocks, v, p.id),
                "inBlackList", has(blocks, p.id, v), "followersCount", count(follows, p.id, false),
                "friendsCount", count(friends, p.id, true), "postsCount", postsCount, "photosCount", photosCount,
                "itemsCount", itemsCount, "giftsCount", giftsCount,
                "allowMessages", p.allowMessages, "allowVideoCalls", p.allowVideoCalls,
                "allowComments", p.allowComments, "allowGalleryComments", p.allowGalleryComments,
                "galleryPrivacy", p.allowShowMyGallery, "giftsPrivacy", p.allowShowMyGifts,
                "friendsPrivacy", p.allowShowMyFriends, "infoPrivacy", p.allowShowMyInfo,
                "distance", 0.0, "createAt", p.createAt));
        return m;
    }

    int commentsCount(long itemId, int itemType) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.itemId == itemId && c.itemType == itemType) {
                n++;
            }
        }
        return n;
    }

    Map<String, Object> post(Post p, long viewer) {
        Map<String, Object> m = Json.obj("id", p.id, "itemType", TYPE_POST);
        putUser(m, "fromUser", p.fromUserId);
        Group g = groups.get(p.groupId);
        Integer reaction = p.reactions.get(viewer);
        int reposts = 0;
        boolean myRePost = false;
        for (Post x : posts.values()) {
            if (x.repostId == p.id && !x.removed) {
                reposts++;
                myRePost |= x.fromUserId == viewer;
            }
        }
        m.putAll(Json.obj("groupId", p.groupId, "groupName", g == null ? "" : g.name,
                "groupPhotoUrl", g == null ? "" : g.photoUrl, "postMode", p.postMode, "postText", p.text,
                "imgUrl", p.imgUrl, "images", p.images, "imagesCount", p.images.size(),
                "videoImgUrl", p.videoImgUrl, "videoUrl", p.videoUrl, "area", p.area, "country", p.country,
                "city", p.city, "lat", p.lat, "lng", p.lng, "feeling", p.feeling,
                "likesCount", p.reactions.size(), "myLike", reaction != null, "reaction", reaction == null ? 0 : reaction,
                "commentsCount", commentsCount(p.id, TYPE_POST), "repostsCount", reposts, "myRePost", myRePost,
                "repostId", p.repostId, "pinned", p.pinned, "editLock", p.repostId != 0 ? 1 : 0,
                "createAt", p.createAt, "date", date(p.createAt), "timeAgo", timeAgo(p.createAt),
                "removeAt", p.removeAt));
        Post r = posts.get(p.repostId);
        if (r != null) {
            putUser(m, "repostFromUser", r.fromUserId);
            m.putAll(Json.obj("repostText", r.removed ? "" : r.text, "repostImgUrl", r.removed ? "" : r.imgUrl,
                    "repostImagesCount", r.removed ? 0 : r.images.size(), "repostVideoUrl", r.removed ? "" : r.videoUrl,
                    "repostRemoved", r.removed));
        }
        return m;
    }

    Map<String, Object> comment(Comment c) {
        Map<String, Object> m = Json.obj("id", c.id, "itemId", c.itemId, "itemType", c.itemType);
        putUser(m, "fromUser", c.fromUserId);
        Account to = accounts.get(c.replyToUserId);
        m.putAll(Json.obj("text", c.text, "replyToUserId", c.replyToUserId,
                "replyToUsername", to == null ? "" : to.username, "replyToFullname", to == null ? "" : to.fullname,
                "createAt", c.createAt, "timeAgo", timeAgo(c.createAt)));
        Account a = accounts.get(c.fromUserId);
        if (a != null) {
            m.put("author", user(a));
        }
        return m;
    }

    List<Map<String, Object>> commentsOf(long itemId, int itemType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.itemId == itemId && c.itemType == itemType) {
                list.add(comment(c));
            }
        }
        return list;
    }

    Map<String, Object> galleryItem(GalleryItem g, long viewer) {
        Map<String, Object> m = Json.obj("id", g.id, "itemType", g.videoUrl.isEmpty() ? 0 : 1);
        putUser(m, "fromUser", g.fromUserId);
        Account a = accounts.get(g.fromUserId);
        m.putAll(Json.obj("comment", g.comment, "imgUrl", g.imgUrl, "originImgUrl", g.originImgUrl,
                "previewImgUrl", g.previewImgUrl, "previewVideoImgUrl", g.previewVideoImgUrl, "videoUrl", g.videoUrl,
                "area", g.area, "country", g.country, "city", g.city, "lat", g.lat, "lng", g.lng,
                "likesCount", g.likes.size(), "myLike", g.likes.contains(viewer),
                "commentsCount", commentsCount(g.id, TYPE_GALLERY),
                "allowComments", a == null ? 0 : a.allowGalleryComments, "owner", a == null ? null : user(a),
                "createAt", g.createAt, "date", date(g.createAt), "timeAgo", timeAgo(g.createAt)));
        return m;
    }

    Map<String, Object> group(Group g, long viewer) {
        int postsCount = 0;
        for (Post p : posts.values()) {
            if (p.groupId == g.id && !p.removed) {
                postsCount++;
            }
        }
        return Json.obj("id", g.id, "ownerId", g.ownerId, "handle", g.handle, "name", g.name,
                "description", g.description, "location", g.location, "site", g.site, "category", g.category,
                "allowPosts", g.allowPosts, "allowComments", g.allowComments, "year", g.year, "month", g.month,
                "day", g.day, "verified", g.verified, "photoUrl", g.photoUrl, "coverUrl", g.coverUrl,
                "followersCount", count(groupFollows, g.id, false), "follow", has(groupFollows, viewer, g.id),
                "postsCount", postsCount, "createAt", g.createAt);
    }

    Map<String, Object> marketItem(MarketItem x) {
        Map<String, Object> m = Json.obj("id", x.id);
        putUser(m, "fromUser", x.fromUserId);
        m.putAll(Json.obj("title", x.title, "description", x.description, "price", x.price, "imgUrl", x.imgUrl,
                "area", x.area, "country", x.country, "city", x.city, "lat", x.lat, "lng", x.lng,
                "createAt", x.createAt, "timeAgo", timeAgo(x.createAt)));
        return m;
    }

    Map<String, Object> message(Message x) {
        Map<String, Object> m = Json.obj("id", x.id, "chatId", x.chatId);
        putUser(m, "fromUser", x.fromUserId);
        m.putAll(Json.obj("toUserId", x.toUserId, "message", x.text, "imgUrl", x.imgUrl, "stickerId", x.stickerId,
                "stickerImgUrl", x.stickerImgUrl, "seenAt", x.seenAt, "createAt", x.createAt, "date", date(x.createAt),
                "timeAgo", timeAgo(x.createAt)));
        return m;
    }

    Map<String, Object> chat(Chat c, long viewer) {
        long with = c.fromUserId == viewer ? c.toUserId : c.fromUserId;
        Map<String, Object> m = Json.obj("chatId", c.id, "fromUserId", c.fromUserId, "toUserId", c.toUserId);
        putUser(m, "withUser", with);
        Message last = messages.get(c.lastMessageId);
        int unread = 0;
        for (Message x : messages.values()) {
            if (x.chatId == c.id && x.toUserId == viewer && x.seenAt == 0) {
                unread++;
            }
        }
        m.putAll(Json.obj("blocked", has(blocks, viewer, with) || has(blocks, with, viewer),
                "lastMessage", last == null ? "" : last.text, "lastMessageCreateAt", last == null ? 0 : last.createAt,
                "timeAgo", last == null ? "" : timeAgo(last.createAt), "newMessagesCount", unread));
        return m;
    }

    Map<String, Object> notice(Notice n) {
        Map<String, Object> m = Json.obj("id", n.id, "type", n.type, "itemId", n.itemId, "reaction", n.reaction);
        putUser(m, "fromUser", n.fromUserId);
        m.putAll(Json.obj("createAt", n.createAt, "timeAgo", timeAgo(n.createAt)));
        return m;
    }

    Map<String, Object> sentGift(SentGift g, Map<String, Object> catalogEntry) {
        Map<String, Object> m = Json.obj("id", g.id, "giftId", g.giftId, "giftTo", g.toUserId);
        putUser(m, "fromUser", g.anonymous == 1 ? 0 : g.fromUserId);
        m.putAll(Json.obj("giftAnonymous", g.anonymous, "message", g.message,
                "imgUrl", catalogEntry == null ? "" : catalogEntry.get("imgUrl"),
                "createAt", g.createAt, "timeAgo", timeAgo(g.createAt)));
        return m;
    }
}
