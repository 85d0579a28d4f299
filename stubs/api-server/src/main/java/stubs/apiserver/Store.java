package stubs.apiserver;

import java.lang.reflect.Field;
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
import java.util.function.Predicate;

/**
 * The in-memory state of the API stand-in and the JSON shapes of its items. Item keys are the
 * field names the app's code uses on its models (fromUserId, likesCount, myLike, ...), one name
 * per value; most are the names of the fields below.
 */
final class Store {

  static final int PAGE = 20;
  /** Every new account starts with this many credits; purchases never add any. */
  static final int START_BALANCE = 100;
  static final int STATE_ACTIVE = 0, STATE_BLOCKED = 2, STATE_DEACTIVATED = 3;
  /** Item types as the app sends them with comments and likes: 2 = post, 4 = gallery item. */
  static final int TYPE_POST = 2, TYPE_GALLERY = 4;
  /** Notification types as the app's notification rows read them. */
  static final int N_REACTION = 0, N_FRIEND_REQUEST = 1, N_COMMENT = 3, N_REPLY = 4, N_GIFT = 6,
      N_GALLERY_COMMENT = 7, N_GALLERY_REPLY = 8, N_GALLERY_LIKE = 9, N_VIDEO_LIKE = 12;

  static final class Account {
    long id, referrerId, createAt, lastActive, lastNotifyView, lastGuestView;
    String username = "", fullname = "", email = "", password = "", photoUrl = "", coverUrl = "";
    String bio = "", location = "", facebookPage = "", instagramPage = "", language = "en";
    String googleId = "", facebookId = "", phone = "";
    int state, verified, sex, year, month, day, balance = START_BALANCE, ghost, adsOff, mood, otpVerified;
    int allowShowMyGallery, allowShowMyGifts, allowShowMyFriends, allowShowMyInfo;
    int allowVideoCalls = 1, allowComments = 1, allowGalleryComments = 1, allowMessages = 1;
    double lat, lng;
  }

  static final class Post {
    long id, fromUserId, groupId, repostId, createAt, removeAt;
    String postText = "", imgUrl = "", videoImgUrl = "", videoUrl = "", area = "", country = "", city = "";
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
    String message = "", imgUrl = "", stickerImgUrl = "";
  }

  static final class Notice {
    long id, toUserId, fromUserId, itemId, createAt;
    int type, reaction;
  }

  static final class SentGift {
    long id, giftId, fromUserId, toUserId, createAt;
    int giftAnonymous;
    String message = "";
  }

  /** A change of credits, with type as the app's balance history reads it: 1 gift, 2-4 upgrades, 5 sign-up bonus. */
  static final class Payment {
    long id, accountId, createAt;
    int type, amount, paymentMode;
  }

  /** A video call; status as the app sends it (10001 missed / hung up, 10002 rejected, 10003 ended). */
  static final class Call {
    long id, fromUserId, toUserId, createAt;
    int status, time;
    String channel = "", token = "";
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
  /** The push registration token each session signed in with (access token to token). */
  final Map<String, String> pushTokens = new HashMap<>();
  /** Pushes not yet fetched by the push client, by registration token: each is served once. */
  final Map<String, List<Map<String, Object>>> pushes = new HashMap<>();
  final TreeMap<Long, Post> posts = new TreeMap<>();
  final TreeMap<Long, Comment> comments = new TreeMap<>();
  final TreeMap<Long, GalleryItem> gallery = new TreeMap<>();
  final TreeMap<Long, Group> groups = new TreeMap<>();
  final TreeMap<Long, MarketItem> market = new TreeMap<>();
  final TreeMap<Long, Chat> chats = new TreeMap<>();
  final TreeMap<Long, Message> messages = new TreeMap<>();
  final List<Notice> notices = new ArrayList<>();
  final List<SentGift> sentGifts = new ArrayList<>();
  final List<Map<String, Object>> reports = new ArrayList<>(), tickets = new ArrayList<>();
  final List<Payment> payments = new ArrayList<>();
  final TreeMap<Long, Call> calls = new TreeMap<>();
  final List<Rel> friends = new ArrayList<>(), follows = new ArrayList<>(), requests = new ArrayList<>(),
      blocks = new ArrayList<>(), guests = new ArrayList<>(),
      groupFollows = new ArrayList<>();
  final Map<String, Upload> uploads = new HashMap<>();

  long next() {
    return ++seq;
  }

  /** The last id handed out: the "seen up to here" mark of notifications and guests. */
  long last() {
    return seq;
  }

  static long now() {
    return System.currentTimeMillis() / 1000;
  }

  static <T> List<T> where(Iterable<T> items, Predicate<T> test) {
    List<T> out = new ArrayList<>();
    for (T t : items) {
      if (test.test(t)) {
        out.add(t);
      }
    }
    return out;
  }

  /** The named fields of o ("a b c"), each under its own name. */
  static Map<String, Object> fields(Object o, String names) {
    Map<String, Object> m = new LinkedHashMap<>();
    try {
      for (String n : names.split(" ")) {
        m.put(n, o.getClass().getDeclaredField(n).get(o));
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return m;
  }

  /** Sets fields of o from form fields: "name" (same name) or "param>field", converted to the field's type. */
  static void fill(Object o, ApiServer.Req r, String names) {
    try {
      for (String n : names.split(" ")) {
        String[] pf = n.split(">");
        Field f = o.getClass().getDeclaredField(pf[pf.length - 1]);
        Class<?> t = f.getType();
        f.set(o, t == String.class ? r.str(pf[0]) : t == int.class ? (Object) r.num(pf[0])
            : t == long.class ? (Object) r.lng(pf[0]) : (Object) r.dbl(pf[0]));
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  // ---- relations and lookups ----

  boolean has(List<Rel> list, long a, long b) {
    return !where(list, r -> r.a == a && r.b == b).isEmpty();
  }

  void link(List<Rel> list, long a, long b) {
    if (!has(list, a, b)) {
      Rel r = new Rel();
      r.id = next();
      r.a = a;
      r.b = b;
      r.createAt = now();
      list.add(r);
    }
  }

  void unlink(List<Rel> list, long a, long b) {
    list.removeIf(r -> r.a == a && r.b == b);
  }

  int count(List<Rel> list, long id, boolean byA) {
    return where(list, r -> (byA ? r.a : r.b) == id).size();
  }

  /** The account with this username or email. */
  Account byLogin(String login) {
    List<Account> found = where(accounts.values(), a -> a.username.equalsIgnoreCase(login)
        || !a.email.isEmpty() && a.email.equalsIgnoreCase(login));
    return found.isEmpty() ? null : found.get(0);
  }

  /** The account whose "google", "facebook", "phone" or "email" field holds this value. */
  Account byField(String field, String value) {
    List<Account> found = where(accounts.values(), a -> !value.isEmpty() && value.equalsIgnoreCase(
        field.equals("google") ? a.googleId : field.equals("facebook") ? a.facebookId
            : field.equals("phone") ? a.phone : a.email));
    return found.isEmpty() ? null : found.get(0);
  }

  /** Queues a push for each install the account is signed in on; a signed-out session gets none. */
  void push(long to, Map<String, Object> data) {
    sessions.entrySet().stream().filter(e -> e.getValue() == to).map(e -> pushTokens.getOrDefault(e.getKey(), ""))
        .filter(t -> !t.isEmpty()).distinct().forEach(t -> pushes.computeIfAbsent(t, k -> new ArrayList<>()).add(data));
  }

  void notify(long to, long from, int type, long itemId, int reaction) {
    if (to != from && to != 0) {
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
  }

  int unreadMessages(long accountId) {
    return where(messages.values(), m -> m.toUserId == accountId && m.seenAt == 0).size();
  }

  boolean online(Account a) {
    return a.ghost == 0 && now() - a.lastActive < 300;
  }

  int commentsCount(long itemId, int itemType) {
    return where(comments.values(), c -> c.itemId == itemId && c.itemType == itemType).size();
  }

  /** Records a change of credits in the account's history (the balance itself is changed by the caller). */
  void logCredits(long accountId, int type, int amount) {
    Payment p = new Payment();
    p.id = next();
    p.accountId = accountId;
    p.type = type;
    p.amount = amount;
    p.createAt = now();
    payments.add(p);
  }

  /** Great-circle distance in km. */
  static double km(double lat1, double lng1, double lat2, double lng2) {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
    return 12742 * Math.asin(Math.sqrt(Math.min(1, a)));
  }

  // ---- JSON shapes ----

  static String timeAgo(long t) {
    long d = Math.max(0, now() - t);
    return d < 60 ? "just now" : d < 3600 ? d / 60 + " min. ago"
        : d < 86400 ? d / 3600 + " h. ago" : d / 86400 + " d. ago";
  }

  /** Adds the created time as createAt, date and timeAgo. */
  static Map<String, Object> dated(Map<String, Object> m, long t) {
    m.put("createAt", t);
    m.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000)));
    m.put("timeAgo", timeAgo(t));
    return m;
  }

  /** Adds the fields of an author, with a key prefix ("fromUser", "withUser", ...). */
  Map<String, Object> putUser(Map<String, Object> m, String prefix, long id) {
    Account a = accounts.getOrDefault(id, new Account());
    m.put(prefix + "Id", id);
    m.put(prefix + "Username", a.username);
    m.put(prefix + "Fullname", a.fullname);
    m.put(prefix + "PhotoUrl", a.photoUrl);
    m.put(prefix + "Verified", a.verified);
    m.put(prefix + "Online", a.id != 0 && online(a));
    m.put(prefix + "State", a.id == 0 ? STATE_DEACTIVATED : a.state);
    return m;
  }

  /** A short user: lists of people (guests, blacklist, referrals) and nested owners. */
  Map<String, Object> user(Account a) {
    Map<String, Object> m = fields(a, "id username fullname photoUrl coverUrl verified state location lastActive");
    m.putAll(Json.obj("lowPhotoUrl", a.photoUrl, "online", online(a), "lastActiveString", timeAgo(a.lastActive)));
    return m;
  }

  /** The signed-in user's own account (the sign-in reply's account[0]). */
  Map<String, Object> account(Account a) {
    Map<String, Object> m = user(a);
    m.putAll(fields(a, "email balance ghost adsOff mood bio sex year month day facebookPage instagramPage googleId "
        + "facebookId otpVerified allowComments allowGalleryComments allowMessages allowVideoCalls "
        + "allowShowMyGallery allowShowMyGifts allowShowMyFriends allowShowMyInfo createAt"));
    m.putAll(Json.obj("otpPhone", a.phone, "loginCreateMode", a.password.isEmpty() ? 1 : 0,
        "messagesCount", unreadMessages(a.id),
        "notificationsCount", where(notices, x -> x.toUserId == a.id && x.id > a.lastNotifyView).size(),
        "guestsCount", where(guests, r -> r.b == a.id && r.id > a.lastGuestView).size()));
    return m;
  }

  /** A full profile as the viewer (or a guest, null) sees it; the app builds its NearbyUser from it. */
  Map<String, Object> profile(Account p, Account viewer) {
    long v = viewer == null ? 0 : viewer.id;
    Map<String, Object> m = user(p);
    m.putAll(fields(p, "bio facebookPage instagramPage sex year month day allowMessages allowVideoCalls "
        + "allowComments allowGalleryComments createAt"));
    m.putAll(Json.obj("feeling", p.mood, "friend", has(friends, v, p.id), "follow", has(follows, v, p.id),
        "friendRequestSent", has(requests, v, p.id), "blocked", has(blocks, v, p.id),
        "inBlackList", has(blocks, p.id, v), "followersCount", count(follows, p.id, false),
        "friendsCount", count(friends, p.id, true),
        "postsCount", where(posts.values(), x -> x.fromUserId == p.id && !x.removed && x.groupId == 0).size(),
        "photosCount", where(gallery.values(), g -> g.fromUserId == p.id).size(),
        "itemsCount", where(market.values(), x -> x.fromUserId == p.id).size(),
        "giftsCount", where(sentGifts, g -> g.toUserId == p.id).size(),
        "galleryPrivacy", p.allowShowMyGallery, "giftsPrivacy", p.allowShowMyGifts,
        "friendsPrivacy", p.allowShowMyFriends, "infoPrivacy", p.allowShowMyInfo, "distance", 0.0));
    return m;
  }

  Map<String, Object> post(Post p, long viewer) {
    Map<String, Object> m = putUser(fields(p, "id"), "fromUser", p.fromUserId);
    Group g = groups.getOrDefault(p.groupId, new Group());
    Integer reaction = p.reactions.get(viewer);
    List<Post> reposts = where(posts.values(), x -> x.repostId == p.id && !x.removed);
    m.putAll(fields(p, "groupId postMode postText imgUrl images videoImgUrl videoUrl area country city lat lng "
        + "feeling repostId pinned removeAt"));
    m.putAll(Json.obj("itemType", TYPE_POST, "groupName", g.name, "groupPhotoUrl", g.photoUrl,
        "videoFileUrl", uploaded(p.videoUrl), "link", baseUrl + "/post/" + p.id,
        "imagesCount", p.images.size(), "likesCount", p.reactions.size(), "myLike", reaction != null,
        "reaction", reaction == null ? 0 : reaction, "commentsCount", commentsCount(p.id, TYPE_POST),
        "repostsCount", reposts.size(), "myRePost", !where(reposts, x -> x.fromUserId == viewer).isEmpty(),
        "editLock", p.repostId != 0 ? 1 : 0));
    Post r = posts.get(p.repostId);
    if (r != null) {
      putUser(m, "repostFromUser", r.fromUserId);
      m.putAll(Json.obj("repostText", r.removed ? "" : r.postText, "repostImgUrl", r.removed ? "" : r.imgUrl,
          "repostImagesCount", r.removed ? 0 : r.images.size(), "repostVideoUrl", r.removed ? "" : r.videoUrl,
          "repostVideoFileUrl", r.removed ? "" : uploaded(r.videoUrl),
          "repostRemoved", r.removed));
    }
    return dated(m, p.createAt);
  }

  /** The URL if it is a file uploaded here (a post's video file), else "". */
  String uploaded(String url) {
    return url.startsWith(baseUrl + "/uploads/") ? url : "";
  }

  Map<String, Object> payment(Payment p) {
    return dated(fields(p, "id type amount paymentMode"), p.createAt);
  }

  Map<String, Object> comment(Comment c) {
    Map<String, Object> m = putUser(fields(c, "id itemId itemType"), "fromUser", c.fromUserId);
    Account to = accounts.getOrDefault(c.replyToUserId, new Account());
    m.putAll(fields(c, "text replyToUserId"));
    m.putAll(Json.obj("replyToUsername", to.username, "replyToFullname", to.fullname,
        "author", user(accounts.getOrDefault(c.fromUserId, new Account()))));
    return dated(m, c.createAt);
  }

  List<Map<String, Object>> commentsOf(long itemId, int itemType) {
    List<Map<String, Object>> list = new ArrayList<>();
    where(comments.values(), c -> c.itemId == itemId && c.itemType == itemType).forEach(c -> list.add(comment(c)));
    return list;
  }

  Map<String, Object> galleryItem(GalleryItem g, long viewer) {
    Map<String, Object> m = putUser(fields(g, "id"), "fromUser", g.fromUserId);
    Account a = accounts.getOrDefault(g.fromUserId, new Account());
    m.putAll(fields(g, "comment imgUrl originImgUrl previewImgUrl previewVideoImgUrl videoUrl area country city "
        + "lat lng"));
    m.putAll(Json.obj("itemType", g.videoUrl.isEmpty() ? 0 : 1, "likesCount", g.likes.size(),
        "myLike", g.likes.contains(viewer), "commentsCount", commentsCount(g.id, TYPE_GALLERY),
        "allowComments", a.allowGalleryComments, "owner", user(a)));
    return dated(m, g.createAt);
  }

  Map<String, Object> group(Group g, long viewer) {
    Map<String, Object> m = fields(g, "id ownerId handle name description location site category allowPosts "
        + "allowComments year month day verified photoUrl coverUrl createAt");
    m.putAll(Json.obj("followersCount", count(groupFollows, g.id, false), "follow", has(groupFollows, viewer, g.id),
        "postsCount", where(posts.values(), p -> p.groupId == g.id && !p.removed).size()));
    return m;
  }

  Map<String, Object> marketItem(MarketItem x) {
    Map<String, Object> m = putUser(fields(x, "id"), "fromUser", x.fromUserId);
    m.putAll(fields(x, "title description price imgUrl area country city lat lng"));
    return dated(m, x.createAt);
  }

  Map<String, Object> message(Message x) {
    Map<String, Object> m = putUser(fields(x, "id chatId"), "fromUser", x.fromUserId);
    m.putAll(fields(x, "toUserId message imgUrl stickerId stickerImgUrl seenAt"));
    return dated(m, x.createAt);
  }

  Map<String, Object> chat(Chat c, long viewer) {
    Map<String, Object> m = Json.obj("chatId", c.id, "fromUserId", c.fromUserId, "toUserId", c.toUserId);
    long with = c.fromUserId == viewer ? c.toUserId : c.fromUserId;
    putUser(m, "withUser", with);
    Message last = messages.getOrDefault(c.lastMessageId, new Message());
    m.putAll(Json.obj("blocked", has(blocks, viewer, with) || has(blocks, with, viewer),
        "lastMessage", last.message, "lastMessageCreateAt", last.createAt, "timeAgo", timeAgo(last.createAt),
        "newMessagesCount", where(messages.values(), x -> x.chatId == c.id && x.toUserId == viewer
            && x.seenAt == 0).size()));
    return m;
  }

  Map<String, Object> notice(Notice n) {
    Map<String, Object> m = putUser(fields(n, "id type itemId reaction"), "fromUser", n.fromUserId);
    return dated(m, n.createAt);
  }

  Map<String, Object> sentGift(SentGift g, Map<String, Object> catalogEntry) {
    Map<String, Object> m = putUser(fields(g, "id giftId"), "fromUser", g.giftAnonymous == 1 ? 0 : g.fromUserId);
    m.putAll(Json.obj("giftTo", g.toUserId, "giftAnonymous", g.giftAnonymous, "message", g.message,
        "imgUrl", catalogEntry == null ? "" : catalogEntry.get("imgUrl")));
    return dated(m, g.createAt);
  }
}
