/*
 * Answers the app's API calls from the shared in-memory Store by dispatching each method name to a
 * handler registered in the constructor. call looks the handler up, runs it while holding the
 * Store's lock, turns any ApiError into a reply with error set, error_code and error_description,
 * and writes the result as JSON. Handlers check the caller first: me needs an active account whose
 * session token maps to the sent accountId, and viewer lets a guest (accountId 0, no token)
 * through as null. Lists go out through page, newest key first, resuming below the cursor the
 * previous reply returned.
 */
package stubs.apiserver;

import stubs.apiserver.ApiServer.ApiError;
import stubs.apiserver.ApiServer.Req;
import stubs.apiserver.Store.Account;
import stubs.apiserver.Store.Chat;
import stubs.apiserver.Store.Comment;
import stubs.apiserver.Store.GalleryItem;
import stubs.apiserver.Store.Group;
import stubs.apiserver.Store.MarketItem;
import stubs.apiserver.Store.Message;
import stubs.apiserver.Store.Post;
import stubs.apiserver.Store.Rel;
import stubs.apiserver.Store.SentGift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Pattern;

import static stubs.apiserver.Store.where;

/**
 * The API methods of the stand-in. Each reads the form fields the app's request classes send and
 * answers the keys the app's listeners read. Methods whose URL the first commit does not name
 * (posting, chats, notifications, settings, ...) are grouped under "not named in the app": their
 * names are this stand-in's choice, their fields those of the app's request classes.
 */
final class Api {

  /** error_code values. 300, 301, 304, 507 and 19100 are codes the app switches on. */
  static final int E_LOGIN_TAKEN = 300, E_EMAIL_TAKEN = 301, E_PASSWORD = 302, E_NO_USER = 303,
      E_OAUTH_TAKEN = 304, E_PARAM = 400, E_TOKEN = 401, E_CREDITS = 402, E_DENIED = 403,
      E_NOT_FOUND = 404, E_METHOD = 405, E_PAYMENT = 406, E_PHONE_TAKEN = 507, E_CLIENT_ID = 19100;

  private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.]{5,32}");
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  private static final String[] PRIVACY = {"allowShowMyGallery", "allowShowMyGifts", "allowShowMyFriends",
      "allowShowMyInfo", "allowVideoCalls", "allowComments", "allowGalleryComments", "allowMessages"};

  interface Method {
    Object call(Req r);
  }

  private final Store s;
  private final Map<String, Method> methods = new HashMap<>();
  private final List<Map<String, Object>> gifts = new ArrayList<>();
  private final List<Map<String, Object>> feelings = new ArrayList<>();

  Api(Store store) {
    s = store;
    String[] giftNames = {"Rose", "Heart", "Cake", "Star", "Bear", "Ring", "Crown", "Diamond"};
    int[] costs = {1, 2, 3, 5, 8, 10, 20, 50};
    String[] moods = {"happy", "loved", "sad", "excited", "tired", "angry", "thankful", "relaxed"};
    for (int i = 0; i < 8; i++) {
      gifts.add(Json.obj("id", i + 1L, "title", giftNames[i], "cost", costs[i],
          "imgUrl", s.baseUrl + "/static/gift_" + (i + 1) + ".png"));
      feelings.add(Json.obj("id", i + 1L, "title", moods[i],
          "imgUrl", s.baseUrl + "/static/feeling_" + (i + 1) + ".png"));
    }
    // accounts and sessions
    on("account.signUp", this::signUp);
    on("account.signIn", r -> {
      checkClient(r);
      Account a = s.byLogin(r.str("username"));
      check(a != null, E_NO_USER, "no such user");
      check(!a.password.isEmpty() && a.password.equals(r.params.get("password")), E_PASSWORD, "wrong password");
      return signInAs(a, r);
    });
    on("account.oauth", this::oauth);
    on("account.phoneLogin", this::phoneLogin);
    on("account.otp", this::otp);
    on("account.logOut", r -> {
      String token = r.str("accessToken", "access_token");
      Long owner = s.sessions.get(token);
      check(owner != null && owner == r.lng("accountId", "account_id"), E_TOKEN, "bad accountId or accessToken");
      s.sessions.remove(token);
      return ok();
    });
    on("account.deactivate", r -> {
      Account a = me(r);
      check(!r.params.containsKey("password") || a.password.equals(r.params.get("password")), E_PASSWORD,
          "wrong password");
      a.state = Store.STATE_DEACTIVATED;
      String token = r.str("accessToken", "access_token");
      s.sessions.entrySet().removeIf(e -> e.getValue() == a.id && !e.getKey().equals(token));
      return ok();
    });
    on("account.setMood", r -> {
      Account a = me(r);
      a.mood = r.num("mood");
      return ok("mood", a.mood);
    });
    on("account.upgrade", this::upgrade);
    on("app.checkUsername", r -> {
      check(USERNAME.matcher(r.str("username")).matches(), E_PARAM, "bad username");
      check(s.byLogin(r.str("username")) == null, E_LOGIN_TAKEN, "username taken");
      return ok();
    });
    on("app.checkEmail", r -> {
      check(EMAIL.matcher(r.str("email")).matches(), E_PARAM, "bad email");
      check(s.byField("email", r.str("email")) == null, E_EMAIL_TAKEN, "email taken");
      return ok();
    });
    // no purchase can be verified here: both refuse, and no credits are ever granted
    for (String name : new String[] {"stripe.paymentSheet", "payments.new"}) {
      on(name, r -> {
        me(r);
        throw new ApiError(E_PAYMENT, "payments are not available on the stand-in; no credits are sold");
      });
    }
    on("payments.get", r -> {
      long me = me(r).id;
      return page(where(s.payments, x -> x.accountId == me), r.lng("itemId"), x -> x.id, s::payment, "itemId", "items");
    });
    on("account.setGeoLocation", r -> {
      Account a = me(r);
      check(Math.abs(r.dbl("lat")) <= 90 && Math.abs(r.dbl("lng")) <= 180, E_PARAM, "bad lat or lng");
      Store.fill(a, r, "lat lng");
      return ok("lat", a.lat, "lng", a.lng);
    });
    on("support.sendTicket", r -> {
      Account v = viewer(r);
      check(EMAIL.matcher(r.str("email")).matches() && !r.str("detail").isEmpty(), E_PARAM, "no email or detail");
      s.tickets.add(Json.obj("id", s.next(), "fromUserId", id(v), "email", r.str("email"), "subject", r.str("subject"),
          "detail", r.str("detail"), "createAt", Store.now()));
      return ok();
    });
    // profiles and people
    on("profile.get", this::profileGet);
    on("profile.follow", this::profileFollow);
    // a profile's followers, or a group's (the group page sends its id as profileId)
    on("profile.followers", r -> {
      long id = r.lng("profileId");
      boolean group = s.groups.containsKey(id);
      return people(r, viewer(r), group ? s.groupFollows : s.follows, group ? id : account(id).id, false,
          "id", "friends", true);
    });
    on("people.nearby", this::nearby);
    on("people.searchPreload", r -> searchPeople(r, false));
    on("people.search", r -> searchPeople(r, true));
    on("profile.uploadImg", this::uploadProfileImg);
    on("friends.get", r -> people(r, viewer(r), s.friends, account(r.lng("profileId")).id, true,
        "itemId", "items", true));
    on("friends.acceptRequest", r -> answerRequest(r, true));
    on("friends.rejectRequest", r -> answerRequest(r, false));
    on("friends.remove", r -> {
      Account a = me(r);
      long f = r.lng("friendId");
      check(s.has(s.friends, a.id, f), E_NOT_FOUND, "not a friend");
      s.unlink(s.friends, a.id, f);
      s.unlink(s.friends, f, a.id);
      return ok("friendsCount", s.count(s.friends, a.id, true));
    });
    on("blacklist.add", r -> {
      Account a = me(r);
      Account p = account(r.lng("profileId"));
      check(p.id != a.id, E_DENIED, "cannot block yourself");
      s.link(s.blocks, a.id, p.id);
      for (List<Rel> list : List.of(s.friends, s.follows, s.requests)) {
        s.unlink(list, a.id, p.id);
        s.unlink(list, p.id, a.id);
      }
      return ok();
    });
    on("blacklist.remove", r -> {
      s.unlink(s.blocks, me(r).id, r.lng("profileId"));
      return ok();
    });
    on("blacklist.get", r -> people(r, null, s.blocks, me(r).id, true, "itemId", "items", false));
    on("guests.get", r -> {
      Account a = me(r);
      Map<String, Object> m = people(r, null, s.guests, a.id, false, "itemId", "items", false);
      a.lastGuestView = s.last();
      return m;
    });
    on("guests.clear", r -> {
      long me = me(r).id;
      s.guests.removeIf(x -> x.b == me);
      return ok();
    });
    on("referrals.get", r -> {
      long me = me(r).id;
      return page(where(s.accounts.values(), x -> x.referrerId == me), r.lng("itemId"), x -> x.id, s::user,
          "itemId", "items");
    });
    // posts, comments, likes
    on("feeds.get", r -> {
      long me = me(r).id;
      return posts(r, s.accounts.get(me), "itemId", "items", p -> p.fromUserId == me
          || s.has(s.friends, me, p.fromUserId) || s.has(s.follows, me, p.fromUserId)
          || p.groupId != 0 && s.has(s.groupFollows, me, p.groupId));
    });
    on("stream.get", r -> posts(r, viewer(r), "itemId", "items", p -> true));
    on("wall.get", r -> {
      Account v = viewer(r);
      long p = account(r.lng("profileId")).id;
      return posts(r, v, "postId", "posts", x -> x.fromUserId == p && x.groupId == 0);
    });
    on("hashtags.get", this::hashtags);
    on("popular.get", this::popular);
    on("favorites.get", r -> { // the posts one has liked (a reaction is a like too), newest first
      Account a = me(r);
      return posts(r, a, "itemId", "items", p -> p.reactions.containsKey(a.id));
    });
    on("item.get", r -> {
      Account v = viewer(r);
      Post p = found(s.posts.get(r.lng("itemId")));
      check(canSee(p, v), E_NOT_FOUND, "no such item");
      return ok("itemId", p.id, "items", List.of(s.post(p, id(v))),
          "comments", Json.obj("itemId", p.id, "comments", s.commentsOf(p.id, Store.TYPE_POST)));
    });
    on("items.getRecentlyDeleted", r -> {
      long me = me(r).id;
      return page(where(s.posts.values(), p -> p.removed && p.allowRestore != 0 && p.fromUserId == me),
          r.lng("itemId"), p -> p.id, p -> s.post(p, me), "itemId", "items");
    });
    on("items.restore", r -> {
      Post p = ownPost(r, me(r));
      check(p.removed && p.allowRestore != 0, E_NOT_FOUND, "nothing to restore");
      p.removed = false;
      p.removeAt = 0;
      return ok("itemId", p.id);
    });
    on("items.pin", r -> {
      Post p = ownPost(r, me(r));
      check(!p.removed, E_NOT_FOUND, "no such item");
      int pinned = 1 - p.pinned;
      where(s.posts.values(), x -> x.fromUserId == p.fromUserId && x.groupId == p.groupId).forEach(x -> x.pinned = 0);
      p.pinned = pinned;
      return ok("itemId", p.id, "pinned", pinned);
    });
    on("likes.like", this::like);
    on("likes.get", r -> {
      Account a = me(r);
      Object t = target(r, a);
      Map<Long, Integer> likes = new HashMap<>();
      if (t instanceof Post) {
        likes.putAll(((Post) t).reactions);
      } else {
        ((GalleryItem) t).likes.forEach(x -> likes.put(x, 0));
      }
      return likers(r, a, likes, 100, "elementId", "elementId");
    });
    on("reactions.get", r -> {
      Account a = me(r);
      Post p = found(s.posts.get(r.lng("item_id", "itemId")));
      check(canSee(p, a), E_NOT_FOUND, "no such item");
      return likers(r, a, p.reactions, r.num("reaction"), "reactionId", "reaction_id");
    });
    on("items.getImages", r -> {
      Post p = found(s.posts.get(r.lng("itemId")));
      check(canSee(p, viewer(r)), E_NOT_FOUND, "no such item");
      List<Object> out = new ArrayList<>();
      p.images.stream().skip(1).forEach(url -> out.add(Json.obj("imgUrl", url)));
      return ok("itemId", p.id, "items", out);
    });
    on("reactions.make", r -> {
      Account a = me(r);
      Post p = found(s.posts.get(r.lng("itemId")));
      check(canSee(p, a), E_NOT_FOUND, "no such item");
      return reaction(p, a, Math.max(0, Math.min(5, r.num("reaction"))));
    });
    on("comments.new", this::commentNew);
    on("reports.new", r -> {
      s.reports.add(Json.obj("id", s.next(), "fromUserId", me(r).id, "itemId", r.lng("itemId"),
          "itemType", r.num("itemType"), "abuseId", r.num("abuseId"), "createAt", Store.now()));
      return ok();
    });
    // gifts, feelings
    on("gifts.select", r -> {
      viewer(r);
      return ok("items", gifts);
    });
    on("gifts.get", r -> {
      viewer(r);
      long p = account(r.lng("profileId")).id;
      return page(where(s.sentGifts, g -> g.toUserId == p), r.lng("itemId"), g -> g.id,
          g -> s.sentGift(g, gift(g.giftId)), "itemId", "items");
    });
    on("gifts.remove", r -> {
      long me = me(r).id, itemId = r.lng("itemId");
      check(s.sentGifts.removeIf(g -> g.id == itemId && (g.toUserId == me || g.fromUserId == me)), E_NOT_FOUND,
          "no such gift");
      return ok();
    });
    on("feelings.get", r -> {
      viewer(r);
      return ok("items", feelings);
    });
    // gallery and media
    on("gallery.uploadImg", r -> {
      me(r);
      String url = saveUpload(r, "uploaded_file");
      return ok("imgUrl", url, "normalPhotoUrl", url, "originPhotoUrl", url, "previewPhotoUrl", url);
    });
    on("gallery.uploadVideo", r -> {
      me(r);
      String video = saveUpload(r, "uploaded_video_file");
      String thumb = r.files.containsKey("uploaded_file") ? saveUpload(r, "uploaded_file") : "";
      return ok("videoFileUrl", video, "imgFileUrl", thumb);
    });
    on("gallery.add", this::galleryAdd);
    on("gallery.get", r -> {
      long v = id(viewer(r)), p = account(r.lng("profileId")).id;
      return page(where(s.gallery.values(), g -> g.fromUserId == p && !blocked(p, v)), r.lng("itemId"), g -> g.id,
          g -> s.galleryItem(g, v), "itemId", "items");
    });
    on("gallery.info", r -> {
      long v = id(viewer(r));
      GalleryItem g = found(s.gallery.get(r.lng("itemId")));
      Map<String, Object> m = ok();
      m.putAll(s.galleryItem(g, v));
      m.put("comments", Json.obj("itemId", g.id, "comments", s.commentsOf(g.id, Store.TYPE_GALLERY)));
      return m;
    });
    on("gallery.remove", r -> {
      long me = me(r).id;
      GalleryItem g = found(s.gallery.get(r.lng("itemId")));
      check(g.fromUserId == me, E_DENIED, "not your item");
      s.gallery.remove(g.id);
      s.comments.values().removeIf(c -> c.itemId == g.id && c.itemType == Store.TYPE_GALLERY);
      s.notices.removeIf(n -> n.itemId == g.id);
      return ok("itemId", g.id);
    });
    // the media stream: posts, section_id 0 = with a video, 1 = with images
    on("media.get", r -> {
      boolean images = r.num("section_id", "sectionId") == 1;
      return posts(r, viewer(r), "itemId", "items", p -> !(images ? p.imgUrl : p.videoUrl).isEmpty());
    });
    // groups
    on("group.follow", r -> {
      long me = me(r).id;
      Group g = found(s.groups.get(r.lng("groupId")));
      boolean on = toggle(s.groupFollows, me, g.id);
      return ok("groupId", g.id, "follow", on, "followersCount", s.count(s.groupFollows, g.id, false));
    });
    on("group.getMyGroups", r -> {
      long me = me(r).id, p = r.lng("profileId") == 0 ? me : r.lng("profileId");
      return page(where(s.groupFollows, x -> x.a == p && s.groups.containsKey(x.b)), r.lng("itemId"), x -> x.id,
          x -> s.group(s.groups.get(x.b), me), "itemId", "items");
    });
    on("group.getManagedGroups", r -> {
      long me = me(r).id, p = r.lng("profileId") == 0 ? me : r.lng("profileId");
      return page(where(s.groups.values(), g -> g.ownerId == p), r.lng("itemId"), g -> g.id, g -> s.group(g, me),
          "itemId", "items");
    });
    on("group.saveSettings", this::groupSave);
    on("group.getWall", r -> {
      Group g = found(s.groups.get(r.lng("groupId")));
      return posts(r, viewer(r), "itemId", "items", p -> p.groupId == g.id);
    });
    on("group.uploadImg", r -> {
      Group g = found(s.groups.get(r.lng("groupId")));
      check(g.ownerId == me(r).id, E_DENIED, "not your group");
      String url = saveUpload(r, "uploaded_file");
      if (r.num("imgType") == 1) {
        g.coverUrl = url;
      } else {
        g.photoUrl = url;
      }
      return ok("imgUrl", url, "groupId", g.id);
    });
    on("group.search", r -> search(r, r.str("query"), true));
    on("group.searchPreload", r -> search(r, "", true));
    // market
    on("market.uploadImg", r -> {
      me(r);
      String url = saveUpload(r, "uploaded_file");
      return ok("imgUrl", url, "originPhotoUrl", url, "normalPhotoUrl", url);
    });
    on("market.newItem", this::marketNew);
    on("market.preload", r -> search(r, "", false));
    on("market.search", r -> search(r, r.str("query"), false));
    on("market.getMyItems", r -> {
      long me = me(r).id;
      return page(where(s.market.values(), x -> x.fromUserId == me), r.lng("itemId"), x -> x.id, s::marketItem,
          "itemId", "items");
    });

    // ---- not named in the app ----
    on("account.authorize", r -> {
      Account a = me(r);
      return session(a, a.state, r.str("accessToken", "access_token"));
    });
    on("account.getSettings", r -> {
      Map<String, Object> m = ok();
      m.putAll(s.account(me(r)));
      return m;
    });
    on("account.saveSettings", this::saveSettings);
    on("account.setPassword", this::setPassword);
    on("account.recovery", r -> {
      checkClient(r);
      check(s.byField("email", r.str("email")) != null, E_NO_USER, "no such user");
      return ok();
    });
    for (String name : new String[] {"account.setPrivacy", "account.setAllowComments",
        "account.setAllowGalleryComments", "account.setAllowMessages"}) {
      on(name, this::setPrivacy);
    }
    on("items.new", this::postNew);
    on("items.edit", this::postNew);
    on("items.remove", r -> {
      Post p = ownPost(r, me(r));
      p.removed = true;
      p.removeAt = Store.now();
      p.allowRestore = r.params.containsKey("allowRestore") ? r.num("allowRestore") : 1;
      p.pinned = 0;
      return ok("itemId", p.id);
    });
    on("comments.remove", this::commentRemove);
    on("gifts.send", this::giftsSend);
    on("group.new", this::groupSave);
    on("group.get", r -> {
      Map<String, Object> m = ok();
      m.putAll(s.group(found(s.groups.get(r.lng("groupId"))), id(viewer(r))));
      return m;
    });
    on("notifications.get", r -> {
      Account a = me(r);
      Map<String, Object> m = page(where(s.notices, n -> n.toUserId == a.id && s.accounts.containsKey(n.fromUserId)),
          r.lng("notifyId", "itemId"), n -> n.id, s::notice, "notifyId", "notifications");
      a.lastNotifyView = s.last();
      return m;
    });
    on("notifications.clear", r -> {
      long me = me(r).id;
      s.notices.removeIf(n -> n.toUserId == me);
      return ok();
    });
    on("dialogs.get", this::dialogs);
    on("chat.get", r -> chatGet(r, false));
    on("chat.getPrevious", r -> chatGet(r, true));
    on("chat.update", r -> {
      Account a = me(r);
      Chat c = chatOf(a, r);
      markSeen(c, a.id);
      pushChat(c, a.id, "chat_seen");
      return ok("newMessagesCount", s.unreadMessages(a.id));
    });
    on("chat.remove", r -> {
      Account a = me(r);
      Chat c = chatOf(a, r);
      check(c.id != 0, E_NOT_FOUND, "no such chat");
      if (c.fromUserId == a.id) {
        c.clearedByFrom = c.lastMessageId;
      } else {
        c.clearedByTo = c.lastMessageId;
      }
      markSeen(c, a.id);
      return ok("chatId", c.id);
    });
    // notifyId: 13 typing started, 14 typing stopped, 15 read (the chat is marked seen)
    on("chat.notify", r -> {
      Account a = me(r);
      Chat c = chatOf(a, r);
      int notifyId = r.num("notifyId");
      check(notifyId >= 13 && notifyId <= 15, E_PARAM, "unknown notifyId");
      if (notifyId == 15) {
        markSeen(c, a.id);
      }
      pushChat(c, a.id, new String[] {"chat_typing_start", "chat_typing_end", "chat_seen"}[notifyId - 13]);
      return ok("chatId", c.id);
    });
    // the push server's side for the FCM stand-in: the pushes for a registration token, once each
    on("push.fetch", r -> {
      List<Map<String, Object>> list = s.pushes.remove(r.str("token"));
      return ok("pushes", list == null ? List.of() : list);
    });
    on("msg.new", this::msgNew);
    on("msg.uploadImg", r -> {
      me(r);
      return ok("imgUrl", saveUpload(r, "uploaded_file"));
    });
    on("call.new", this::callNew);
    on("call.update", r -> {
      long me = me(r).id;
      Store.Call c = found(s.calls.get(r.lng("call_id")));
      check(c.fromUserId == me || c.toUserId == me, E_DENIED, "not your call");
      c.status = r.num("status");
      c.time = r.num("time");
      return ok("call_id", c.id, "call_status", c.status);
    });
  }

  private void on(String name, Method method) {
    methods.put(name, method);
  }

  String call(String name, Req r) {
    Object reply;
    synchronized (s) {
      try {
        Method m = methods.get(name);
        check(m != null, E_METHOD, "unknown method " + name);
        reply = m.call(r);
      } catch (ApiError e) {
        reply = Json.obj("error", true, "error_code", e.code, "error_description", e.getMessage());
      }
    }
    return Json.write(reply);
  }

  // ---- helpers ----

  static Map<String, Object> ok(Object... keysAndValues) {
    Map<String, Object> m = Json.obj("error", false);
    m.putAll(Json.obj(keysAndValues));
    return m;
  }

  static void check(boolean condition, int code, String message) {
    if (!condition) {
      throw new ApiError(code, message);
    }
  }

  static <T> T found(T x) {
    check(x != null, E_NOT_FOUND, "no such item");
    return x;
  }

  /** The signed-in account: accountId + accessToken (or account_id + access_token) must match. */
  private Account me(Req r) {
    long id = r.lng("accountId", "account_id");
    Long owner = s.sessions.get(r.str("accessToken", "access_token"));
    Account a = s.accounts.get(id);
    check(owner != null && owner == id && a != null && a.state == Store.STATE_ACTIVE, E_TOKEN,
        "bad accountId or accessToken");
    a.lastActive = Store.now();
    return a;
  }

  /** The signed-in account, or null for a guest (accountId 0 and no token). */
  private Account viewer(Req r) {
    boolean guest = r.lng("accountId", "account_id") == 0 && r.str("accessToken", "access_token").isEmpty();
    return guest ? null : me(r);
  }

  private static long id(Account a) {
    return a == null ? 0 : a.id;
  }

  private Account account(long id) {
    Account a = s.accounts.get(id);
    check(a != null, E_NO_USER, "no such user");
    return a;
  }

  private Map<String, Object> gift(long giftId) {
    return giftId > 0 && giftId <= gifts.size() ? gifts.get((int) giftId - 1) : null;
  }

  private boolean toggle(List<Rel> list, long a, long b) {
    boolean on = !s.has(list, a, b);
    if (on) {
      s.link(list, a, b);
    } else {
      s.unlink(list, a, b);
    }
    return on;
  }

  private boolean blocked(long a, long b) {
    return s.has(s.blocks, a, b) || s.has(s.blocks, b, a);
  }

  /** Pages of 20, newest first: cursor 0 starts, the next cursor is the key of the last item sent. */
  private <T> Map<String, Object> page(List<T> items, long cursor, ToLongFunction<T> key,
      Function<T, Object> view, String cursorKey, String listKey) {
    items.sort((x, y) -> Long.compare(key.applyAsLong(y), key.applyAsLong(x)));
    List<Object> out = new ArrayList<>();
    long next = cursor;
    for (T t : items) {
      long k = key.applyAsLong(t);
      if ((cursor == 0 || k < cursor) && out.size() < Store.PAGE) {
        out.add(view.apply(t));
        next = k;
      }
    }
    return ok(cursorKey, next, listKey, out);
  }

  /** People related to id (byA: relations from id, else relations to id), as full profiles or short users. */
  private Map<String, Object> people(Req r, Account v, List<Rel> list, long id, boolean byA, String cursorKey,
      String listKey, boolean full) {
    List<Rel> rels = where(list, x -> (byA ? x.a : x.b) == id && s.accounts.containsKey(byA ? x.b : x.a));
    return page(rels, r.lng("itemId"), x -> x.id, x -> {
      Account a = s.accounts.get(byA ? x.b : x.a);
      Map<String, Object> m = full ? s.profile(a, v) : s.user(a);
      m.put("timeAgo", Store.timeAgo(x.createAt));
      return m;
    }, cursorKey, listKey);
  }

  /** Who liked or reacted (only this reaction, unless 100), as profiles with their reaction; cursor: a user id. */
  private Map<String, Object> likers(Req r, Account v, Map<Long, Integer> likes, int only, String cursorKey,
      String cursorParam) {
    return page(where(likes.entrySet(), e -> (only == 100 || e.getValue() == only)
        && s.accounts.containsKey(e.getKey())), r.lng(cursorParam), Map.Entry::getKey, e -> {
          Map<String, Object> m = s.profile(s.accounts.get(e.getKey()), v);
          m.put("reaction", e.getValue());
          return m;
        }, cursorKey, "items");
  }

  /** Active accounts other than the viewer, not blocked either way, of the sex asked (1 or 2; else any). */
  private List<Account> others(Account v, int sex, java.util.function.Predicate<Account> test) {
    return where(s.accounts.values(), x -> x.id != id(v) && x.state == Store.STATE_ACTIVE && !blocked(x.id, id(v))
        && (sex != 1 && sex != 2 || x.sex == sex) && test.test(x));
  }

  /** People within distance km of lat/lng (the account's stored place if none is sent), with their distance. */
  private Object nearby(Req r) {
    Account a = me(r);
    boolean sent = r.dbl("lat") != 0 || r.dbl("lng") != 0;
    double lat = sent ? r.dbl("lat") : a.lat, lng = sent ? r.dbl("lng") : a.lng;
    int km = r.num("distance") > 0 ? r.num("distance") : 50;
    return page(others(a, r.num("sex"), x -> (x.lat != 0 || x.lng != 0) && Store.km(lat, lng, x.lat, x.lng) <= km),
        r.lng("itemId"), x -> x.id, x -> {
          Map<String, Object> m = s.profile(x, a);
          m.put("distance", Math.round(Store.km(lat, lng, x.lat, x.lng) * 10) / 10.0);
          return m;
        }, "itemId", "items");
  }

  /** People search (query, cursor userId) or suggestions (cursor itemId); online / photo "0" = only such profiles. */
  private Object searchPeople(Req r, boolean byQuery) {
    Account v = viewer(r);
    String q = byQuery ? r.str("query").replaceFirst("^@", "").toLowerCase() : "";
    boolean online = r.str("online").equals("0"), photo = r.str("photo").equals("0");
    return page(others(v, r.num("gender"), x -> (x.username + "\n" + x.fullname).toLowerCase().contains(q)
        && (!online || s.online(x)) && (!photo || !x.photoUrl.isEmpty())),
        r.lng(byQuery ? "userId" : "itemId"), x -> x.id, x -> s.profile(x, v), "itemId", "items");
  }

  /** Removed posts, blocked authors and friends-only posts of non-friends are hidden. */
  private boolean canSee(Post p, Account v) {
    long vid = id(v);
    return !p.removed && (vid == 0 || !blocked(p.fromUserId, vid))
        && (p.postMode == 0 || vid == p.fromUserId || s.has(s.friends, vid, p.fromUserId));
  }

  private Map<String, Object> posts(Req r, Account v, String cursorKey, String listKey,
      java.util.function.Predicate<Post> filter) {
    return page(where(s.posts.values(), p -> canSee(p, v) && filter.test(p)), r.lng("itemId", "item_id"), p -> p.id,
        p -> s.post(p, id(v)), cursorKey, listKey);
  }

  private Post ownPost(Req r, Account a) {
    Post p = found(s.posts.get(r.lng("itemId", "postId")));
    Group g = s.groups.get(p.groupId);
    check(p.fromUserId == a.id || g != null && g.ownerId == a.id, E_DENIED, "not your item");
    return p;
  }

  private String saveUpload(Req r, String part) {
    Store.Upload u = r.files.get(part);
    check(u != null && u.data.length > 0, E_PARAM, "no file in part " + part);
    String name = s.next() + "_" + r.fileNames.getOrDefault(part, "file").replaceAll("[^A-Za-z0-9._-]", "_");
    s.uploads.put(name, u);
    return s.baseUrl + "/uploads/" + name;
  }

  // ---- accounts ----

  private Account newAccount(String username, String fullname, String email, String password) {
    Account a = new Account();
    a.id = s.next();
    a.username = username.isEmpty() ? "user" + a.id : username;
    a.fullname = fullname.isEmpty() ? a.username : fullname;
    a.email = email;
    a.password = password;
    a.createAt = a.lastActive = Store.now();
    s.accounts.put(a.id, a);
    s.logCredits(a.id, 5, Store.START_BALANCE);
    return a;
  }

  /** The sign-in reply: the session and account[0] (App.authorize reads them), with the given state. */
  private Map<String, Object> session(Account a, int state, String token) {
    if (token == null) {
      token = UUID.randomUUID().toString().replace("-", "");
      s.sessions.put(token, a.id);
    }
    Map<String, Object> account = s.account(a);
    account.put("state", state);
    return ok("account_id", a.id, "access_token", token, "account", List.of(account));
  }

  /** A blocked account is answered with state 2 and no session (the app then logs out); a deactivated
   * one is restored and answered with state 3 (the app then activates its copy). */
  private Map<String, Object> signInAs(Account a, Req r) {
    int state = a.state;
    if (a.state == Store.STATE_DEACTIVATED) {
      a.state = Store.STATE_ACTIVE;
    }
    a.lastActive = Store.now();
    Map<String, Object> m = session(a, state, state == Store.STATE_BLOCKED ? "" : null);
    s.pushTokens.put(String.valueOf(m.get("access_token")), r.str("fcm_regId"));
    return m;
  }

  private void checkClient(Req r) {
    boolean sent = r.params.containsKey("clientId") || r.params.containsKey("client_id");
    check(!sent || !r.str("clientId", "client_id").isEmpty(), E_CLIENT_ID, "no client id");
  }

  private static void setOauth(Account a, boolean google, String uid) {
    if (google) {
      a.googleId = uid;
    } else {
      a.facebookId = uid;
    }
  }

  private Object signUp(Req r) {
    checkClient(r);
    String username = r.str("username"), email = r.str("email"), password = r.params.getOrDefault("password", "");
    String oauthId = r.str("oauth_id");
    boolean google = r.num("oauth_type") == 1;
    check(USERNAME.matcher(username).matches(), E_PARAM, "bad username");
    check(s.byLogin(username) == null, E_LOGIN_TAKEN, "username taken");
    check(email.isEmpty() || EMAIL.matcher(email).matches(), E_PARAM, "bad email");
    check(s.byField("email", email) == null, E_EMAIL_TAKEN, "email taken");
    check(password.length() >= 6, E_PARAM, "password too short");
    check(s.byField(google ? "google" : "facebook", oauthId) == null, E_OAUTH_TAKEN, "oauth id already linked");
    Account a = newAccount(username, r.str("fullname"), email, password);
    a.photoUrl = r.str("photo");
    a.sex = r.num("gender");
    a.language = r.str("language").isEmpty() ? "en" : r.str("language");
    a.year = r.num("age") > 0 ? java.time.Year.now().getValue() - r.num("age") : 0;
    setOauth(a, google, oauthId);
    Account ref = s.byLogin(r.str("referrer"));
    ref = ref != null ? ref : s.accounts.get(r.lng("referrer"));
    a.referrerId = ref == null || ref == a ? 0 : ref.id;
    return signInAs(a, r);
  }

  /** action "connect"/"disconnect" links the uid to the signed-in account; otherwise signs in by
   * uid, creating an account from oauth_name/oauth_email/oauth_photo for a new uid. */
  private Object oauth(Req r) {
    String uid = r.str("uid"), action = r.str("action");
    boolean google = r.num("oauth_type") == 1;
    Account a = s.byField(google ? "google" : "facebook", uid);
    if (action.equals("connect") || action.equals("disconnect")) {
      Account me = me(r);
      boolean connect = action.equals("connect");
      check(!connect || !uid.isEmpty() && (a == null || a == me), connect && uid.isEmpty() ? E_PARAM : E_OAUTH_TAKEN,
          "uid missing or linked to another account");
      setOauth(me, google, connect ? uid : "");
      return ok("error_code", 0, "googleId", me.googleId, "facebookId", me.facebookId);
    }
    check(!uid.isEmpty(), E_PARAM, "no uid");
    if (a == null) {
      String email = r.str("oauth_email");
      a = newAccount("", r.str("oauth_name"), s.byField("email", email) == null ? email : "", "");
      a.photoUrl = r.str("oauth_photo");
      setOauth(a, google, uid);
    }
    return signInAs(a, r);
  }

  /** Signs in by the phone-auth token (the phone identity); a new phone gets a new account. */
  private Object phoneLogin(Req r) {
    String phone = r.str("token");
    check(!phone.isEmpty(), E_PARAM, "no phone token");
    Account a = s.byField("phone", phone);
    if (a == null) {
      a = newAccount("", "", "", "");
      a.phone = phone;
      a.otpVerified = 1;
    }
    return signInAs(a, r);
  }

  private Object otp(Req r) {
    Account a = me(r);
    String phone = r.str("phoneNumber");
    check(!phone.isEmpty(), E_PARAM, "no phone number");
    Account other = s.byField("phone", phone);
    check(other == null || other == a, E_PHONE_TAKEN, "phone number taken");
    a.phone = phone;
    a.otpVerified = 1;
    return ok("verified", true, "otpPhone", phone);
  }

  /** Spends credits: 2 = verified badge (150), 3 = ghost mode (100), 4 = ads off (200). */
  private Object upgrade(Req r) {
    Account a = me(r);
    int type = r.num("upgradeType");
    int price = type == 2 ? 150 : type == 3 ? 100 : type == 4 ? 200 : -1;
    check(price > 0, E_PARAM, "unknown upgradeType");
    check((type == 2 ? a.verified : type == 3 ? a.ghost : a.adsOff) == 0, E_PARAM, "already enabled");
    check(a.balance >= price, E_CREDITS, "not enough credits");
    a.balance -= price;
    s.logCredits(a.id, type, price);
    a.verified = type == 2 ? 1 : a.verified;
    a.ghost = type == 3 ? 1 : a.ghost;
    a.adsOff = type == 4 ? 1 : a.adsOff;
    return ok("balance", a.balance, "verified", a.verified, "ghost", a.ghost, "adsOff", a.adsOff);
  }

  private Object saveSettings(Req r) {
    Account a = me(r);
    a.fullname = r.str("fullname").isEmpty() ? a.fullname : r.str("fullname");
    Store.fill(a, r, "location facebookPage instagramPage bio sex year month day");
    return ok("account", s.account(a));
  }

  /** Changes the password; an account without one (oauth or phone sign-up) gets login + password.
   * Errors carry error_type as PasswordChangeListener reads it: 0 login taken, 1 bad new password,
   * none = wrong current password. */
  private Object setPassword(Req r) {
    Account a = me(r);
    String next = r.params.getOrDefault("newPassword", ""), login = r.str("login");
    if (a.password.isEmpty()) {
      if (!login.isEmpty() && !login.equalsIgnoreCase(a.username)) {
        if (!USERNAME.matcher(login).matches() || s.byLogin(login) != null) {
          return Json.obj("error", true, "error_code", E_LOGIN_TAKEN, "error_type", 0);
        }
        a.username = login;
      }
    } else if (!a.password.equals(r.params.get("currentPassword"))) {
      return Json.obj("error", true, "error_code", E_PASSWORD);
    }
    if (next.length() < 6) {
      return Json.obj("error", true, "error_code", E_PARAM, "error_type", 1);
    }
    a.password = next;
    return ok();
  }

  private Object setPrivacy(Req r) {
    Account a = me(r);
    for (String key : PRIVACY) {
      if (r.params.containsKey(key)) {
        Store.fill(a, r, key);
      }
    }
    return ok("account", s.account(a));
  }

  // ---- profiles ----

  private Object profileGet(Req r) {
    Account v = viewer(r);
    Account p = account(r.lng("profileId"));
    if (v != null && v.id != p.id && v.ghost == 0) {
      s.unlink(s.guests, v.id, p.id);
      s.link(s.guests, v.id, p.id);
    }
    Map<String, Object> m = ok();
    m.putAll(s.profile(p, v));
    return m;
  }

  /** Follows or unfollows; following a non-friend also sends a friend request (notification type 1). */
  private Object profileFollow(Req r) {
    Account a = me(r);
    Account p = account(r.lng("profileId"));
    check(p.id != a.id && !blocked(a.id, p.id), E_DENIED, "not allowed");
    if (toggle(s.follows, a.id, p.id)) {
      if (!s.has(s.friends, a.id, p.id) && !s.has(s.requests, a.id, p.id)) {
        s.link(s.requests, a.id, p.id);
        s.notify(p.id, a.id, Store.N_FRIEND_REQUEST, a.id, 0);
      }
    } else {
      s.unlink(s.requests, a.id, p.id);
      s.notices.removeIf(n -> n.type == Store.N_FRIEND_REQUEST && n.fromUserId == a.id && n.toUserId == p.id);
    }
    return ok("follow", s.has(s.follows, a.id, p.id), "followersCount", s.count(s.follows, p.id, false),
        "friendRequestSent", s.has(s.requests, a.id, p.id));
  }

  private Object answerRequest(Req r, boolean accept) {
    Account a = me(r);
    long from = r.lng("friendId");
    check(s.has(s.requests, from, a.id), E_NOT_FOUND, "no such friend request");
    s.unlink(s.requests, from, a.id);
    s.notices.removeIf(n -> n.type == Store.N_FRIEND_REQUEST && n.fromUserId == from && n.toUserId == a.id);
    if (accept) {
      s.link(s.friends, a.id, from);
      s.link(s.friends, from, a.id);
      s.push(from, s.putUser(Json.obj("type", "friend_request_accepted"), "fromUser", a.id));
    }
    return ok("friendsCount", s.count(s.friends, a.id, true));
  }

  private Object uploadProfileImg(Req r) {
    Account a = me(r);
    String url = saveUpload(r, "uploaded_file");
    if (r.num("imgType") == 1) {
      a.coverUrl = url;
      return ok("imgUrl", url, "coverUrl", url, "normalCoverUrl", url, "originCoverUrl", url);
    }
    a.photoUrl = url;
    return ok("imgUrl", url, "lowPhotoUrl", url, "normalPhotoUrl", url, "bigPhotoUrl", url, "originPhotoUrl", url);
  }

  // ---- posts ----

  private Object hashtags(Req r) {
    String tag = r.str("hashtag").replaceFirst("^#", "");
    check(!tag.isEmpty(), E_PARAM, "no hashtag");
    Pattern p = Pattern.compile("#" + Pattern.quote(tag) + "(?![\\p{L}\\p{N}_])", Pattern.CASE_INSENSITIVE);
    Map<String, Object> m = posts(r, viewer(r), "postId", "posts", x -> p.matcher(x.postText).find());
    m.put("query", tag);
    return m;
  }

  /**
   * Most liked first, newer first among equals. rating is how many of them were sent before (0, what
   * the app sends on a refresh, starts the list); category goes back as it came.
   */
  private Object popular(Req r) {
    Account v = viewer(r);
    List<Post> list = where(s.posts.values(), p -> canSee(p, v));
    list.sort((x, y) -> x.reactions.size() != y.reactions.size()
        ? y.reactions.size() - x.reactions.size() : Long.compare(y.id, x.id));
    int from = Math.min(Math.max(0, r.num("rating")), list.size());
    List<Object> out = new ArrayList<>();
    for (Post p : list.subList(from, Math.min(from + Store.PAGE, list.size()))) {
      out.add(s.post(p, id(v)));
    }
    return ok("rating", from + out.size(), "category", r.num("category"), "items", out);
  }

  /** items.new / items.edit (postId): the fields of the app's post composer (PostSubmitRequest). */
  private Object postNew(Req r) {
    Account a = me(r);
    Post p = new Post();
    if (r.lng("postId") > 0) {
      p = ownPost(r, a);
      check(!p.removed, E_NOT_FOUND, "no such item");
    } else {
      p.fromUserId = a.id;
      p.groupId = r.lng("groupId");
      p.repostId = r.lng("rePostId", "repostId");
      p.createAt = Store.now();
    }
    Group g = p.groupId == 0 ? null : found(s.groups.get(p.groupId));
    check(g == null || g.allowPosts != 0 || g.ownerId == a.id, E_DENIED, "posting is closed in this group");
    Post src = p.repostId == 0 ? null : found(s.posts.get(p.repostId));
    check(src == null || canSee(src, a) && src.fromUserId != a.id, E_DENIED, "cannot repost this item");
    Store.fill(p, r, "postText videoImgUrl videoUrl postMode feeling postArea>area postCountry>country "
        + "postCity>city postLat>lat postLng>lng");
    p.images = new ArrayList<>();
    for (int i = 0; r.params.containsKey("images[" + i + "]"); i++) {
      if (!r.str("images[" + i + "]").isEmpty()) {
        p.images.add(r.str("images[" + i + "]"));
      }
    }
    p.imgUrl = r.str("postImg").isEmpty() && !p.images.isEmpty() ? p.images.get(0) : r.str("postImg");
    if (!p.imgUrl.isEmpty() && !p.images.contains(p.imgUrl)) {
      p.images.add(0, p.imgUrl);
    }
    check(!p.postText.isEmpty() || !p.imgUrl.isEmpty() || !p.videoUrl.isEmpty() || src != null, E_PARAM, "empty post");
    if (p.id == 0) {
      p.id = s.next();
      s.posts.put(p.id, p);
    }
    return ok("itemId", p.id, "postId", p.id, "item", s.post(p, a.id));
  }

  /** The post or gallery item (itemType 4) a signed-in account acts on. */
  private Object target(Req r, Account a) {
    if (r.num("itemType") == Store.TYPE_GALLERY) {
      GalleryItem g = found(s.gallery.get(r.lng("itemId")));
      check(!blocked(a.id, g.fromUserId), E_DENIED, "blocked");
      return g;
    }
    Post p = found(s.posts.get(r.lng("itemId")));
    check(canSee(p, a), E_NOT_FOUND, "no such item");
    return p;
  }

  private Object like(Req r) {
    Account a = me(r);
    Object t = target(r, a);
    if (t instanceof Post) {
      return reaction((Post) t, a, 0);
    }
    GalleryItem g = (GalleryItem) t;
    boolean on = g.likes.add(a.id);
    if (on) {
      s.notify(g.fromUserId, a.id, g.videoUrl.isEmpty() ? Store.N_GALLERY_LIKE : Store.N_VIDEO_LIKE, g.id, 0);
    } else {
      g.likes.remove(a.id);
    }
    return ok("itemId", g.id, "myLike", on, "likesCount", g.likes.size());
  }

  /** The same reaction again takes it back; another one replaces it. A like is reaction 0. */
  private Map<String, Object> reaction(Post p, Account a, int reaction) {
    Integer old = p.reactions.get(a.id);
    if (old != null && old == reaction) {
      p.reactions.remove(a.id);
    } else {
      p.reactions.put(a.id, reaction);
      if (old == null) {
        s.notify(p.fromUserId, a.id, Store.N_REACTION, p.id, reaction);
      }
    }
    Integer now = p.reactions.get(a.id);
    return ok("itemId", p.id, "myLike", now != null, "reaction", now == null ? 0 : now,
        "likesCount", p.reactions.size());
  }

  private Object commentNew(Req r) {
    Account a = me(r);
    Object t = target(r, a);
    boolean gallery = t instanceof GalleryItem;
    long owner = gallery ? ((GalleryItem) t).fromUserId : ((Post) t).fromUserId;
    Account o = s.accounts.get(owner);
    check(o == null || owner == a.id || (gallery ? o.allowGalleryComments : o.allowComments) != 0, E_DENIED,
        "comments are closed");
    Comment c = new Comment();
    c.text = r.str("commentText");
    check(!c.text.isEmpty(), E_PARAM, "empty comment");
    c.id = s.next();
    c.itemId = gallery ? ((GalleryItem) t).id : ((Post) t).id;
    c.itemType = gallery ? Store.TYPE_GALLERY : Store.TYPE_POST;
    c.fromUserId = a.id;
    c.replyToUserId = r.lng("replyToUserId");
    c.createAt = Store.now();
    s.comments.put(c.id, c);
    s.notify(owner, a.id, gallery ? Store.N_GALLERY_COMMENT : Store.N_COMMENT, c.itemId, 0);
    if (c.replyToUserId != owner) {
      s.notify(c.replyToUserId, a.id, gallery ? Store.N_GALLERY_REPLY : Store.N_REPLY, c.itemId, 0);
    }
    return ok("commentId", c.id, "comment", s.comment(c), "commentsCount", s.commentsCount(c.itemId, c.itemType));
  }

  private Object commentRemove(Req r) {
    Account a = me(r);
    Comment c = found(s.comments.get(r.lng("commentId")));
    GalleryItem g = c.itemType == Store.TYPE_GALLERY ? s.gallery.get(c.itemId) : null;
    Post p = c.itemType == Store.TYPE_GALLERY ? null : s.posts.get(c.itemId);
    long owner = g != null ? g.fromUserId : p != null ? p.fromUserId : 0;
    check(c.fromUserId == a.id || owner == a.id, E_DENIED, "not your comment");
    s.comments.remove(c.id);
    return ok("commentId", c.id);
  }

  // ---- gifts, gallery, groups, market ----

  /** Sending a gift spends its cost from the sender's credits. */
  private Object giftsSend(Req r) {
    Account a = me(r);
    Map<String, Object> gift = found(gift(r.lng("giftId")));
    Account to = account(r.lng("giftTo"));
    check(!blocked(a.id, to.id), E_DENIED, "blocked");
    int cost = (Integer) gift.get("cost");
    check(a.balance >= cost, E_CREDITS, "not enough credits");
    a.balance -= cost;
    s.logCredits(a.id, 1, cost);
    SentGift g = new SentGift();
    g.id = s.next();
    g.giftId = r.lng("giftId");
    g.fromUserId = a.id;
    g.toUserId = to.id;
    Store.fill(g, r, "giftAnonymous message");
    g.createAt = Store.now();
    s.sentGifts.add(g);
    s.notify(to.id, a.id, Store.N_GIFT, g.id, 0);
    return ok("itemId", g.id, "balance", a.balance);
  }

  private Object galleryAdd(Req r) {
    Account a = me(r);
    GalleryItem g = new GalleryItem();
    Store.fill(g, r, "comment originImgUrl previewImgUrl previewVideoImgUrl videoUrl postArea>area "
        + "postCountry>country postCity>city postLat>lat postLng>lng");
    g.imgUrl = !r.str("imgUrl").isEmpty() ? r.str("imgUrl")
        : !g.originImgUrl.isEmpty() ? g.originImgUrl : g.previewVideoImgUrl;
    check(!g.imgUrl.isEmpty() || !g.videoUrl.isEmpty(), E_PARAM, "no image or video");
    g.id = s.next();
    g.fromUserId = a.id;
    g.createAt = Store.now();
    s.gallery.put(g.id, g);
    return ok("itemId", g.id, "item", s.galleryItem(g, a.id));
  }

  /** group.saveSettings (group_id of an own group) and group.new (no group_id; group_name is the handle). */
  private Object groupSave(Req r) {
    Account a = me(r);
    Group g;
    if (r.lng("group_id") != 0) {
      g = found(s.groups.get(r.lng("group_id")));
      check(g.ownerId == a.id, E_DENIED, "not your group");
      g.name = r.str("group_name").isEmpty() ? g.name : r.str("group_name");
    } else {
      String handle = r.str("group_name");
      check(USERNAME.matcher(handle).matches(), E_PARAM, "bad group name");
      check(where(s.groups.values(), x -> x.handle.equalsIgnoreCase(handle)).isEmpty(), E_LOGIN_TAKEN,
          "group name taken");
      g = new Group();
      g.id = s.next();
      g.ownerId = a.id;
      g.handle = handle;
      g.name = r.str("group_fullname").isEmpty() ? handle : r.str("group_fullname");
      g.createAt = Store.now();
      s.groups.put(g.id, g);
      s.link(s.groupFollows, a.id, g.id);
    }
    Store.fill(g, r, "group_location>location group_site>site group_desc>description group_category>category "
        + "group_allow_posts>allowPosts group_allow_comments>allowComments year month day");
    return ok("groupId", g.id, "group", s.group(g, a.id));
  }

  /** The fields as the app sends them (NewMarketItemFragment fills imgUrl/postArea/... from other inputs). */
  private Object marketNew(Req r) {
    Account a = me(r);
    MarketItem x = new MarketItem();
    Store.fill(x, r, "title description price imgUrl postArea>area postCountry>country postCity>city "
        + "postLat>lat postLng>lng");
    check(!x.title.isEmpty() && x.price > 0, E_PARAM, "title and price are required");
    x.id = s.next();
    x.fromUserId = a.id;
    x.createAt = Store.now();
    s.market.put(x.id, x);
    return ok("itemId", x.id, "item", s.marketItem(x));
  }

  /** Group or market search (an empty query lists all), with the total as itemsCount. */
  private Object search(Req r, String query, boolean groups) {
    long v = id(viewer(r));
    String q = query.toLowerCase();
    List<Object> list = new ArrayList<>();
    for (Group g : groups ? s.groups.values() : List.<Group>of()) {
      if ((g.handle + "\n" + g.name + "\n" + g.description + "\n" + g.location).toLowerCase().contains(q)) {
        list.add(g);
      }
    }
    for (MarketItem x : groups ? List.<MarketItem>of() : s.market.values()) {
      if ((x.title + "\n" + x.description).toLowerCase().contains(q) && !blocked(x.fromUserId, v)) {
        list.add(x);
      }
    }
    int total = list.size();
    Map<String, Object> m = page(list, r.lng("itemId"), x -> x instanceof Group ? ((Group) x).id : ((MarketItem) x).id,
        x -> x instanceof Group ? s.group((Group) x, v) : s.marketItem((MarketItem) x), "itemId", "items");
    m.put("itemsCount", total);
    m.put("query", query);
    return m;
  }

  // ---- chats ----

  /** The chat named by chatId, or the one between the account and profileId (id 0 if none yet). */
  private Chat chatOf(Account a, Req r) {
    Chat c = s.chats.get(r.lng("chatId"));
    if (c == null) {
      check(r.lng("chatId") == 0, E_NOT_FOUND, "no such chat");
      long p = r.lng("profileId");
      List<Chat> found = where(s.chats.values(), x -> x.fromUserId == a.id && x.toUserId == p
          || x.toUserId == a.id && x.fromUserId == p);
      c = found.isEmpty() ? new Chat() : found.get(0);
      if (c.id == 0) {
        c.fromUserId = a.id;
        c.toUserId = p;
      }
    }
    check(c.fromUserId == a.id || c.toUserId == a.id, E_DENIED, "not your chat");
    return c;
  }

  /** Pushes a chat event (one of ChatFragment's broadcast actions) to the other side of the chat. */
  private void pushChat(Chat c, long from, String type) {
    if (c.id != 0) {
      s.push(c.fromUserId == from ? c.toUserId : c.fromUserId, Json.obj("type", type, "chatId", c.id));
    }
  }

  private void markSeen(Chat c, long viewer) {
    where(s.messages.values(), m -> m.chatId == c.id && m.toUserId == viewer && m.seenAt == 0)
        .forEach(m -> m.seenAt = Store.now());
  }

  /** The account's chats, latest message first; the messageCreateAt cursor is the last message id. */
  private Object dialogs(Req r) {
    long me = me(r).id;
    List<Chat> list = where(s.chats.values(), c -> c.fromUserId == me && c.lastMessageId > c.clearedByFrom
        || c.toUserId == me && c.lastMessageId > c.clearedByTo);
    Map<String, Object> m = page(list, r.lng("messageCreateAt"), c -> c.lastMessageId, c -> s.chat(c, me),
        "messageCreateAt", "chats");
    m.put("messagesCount", s.unreadMessages(me));
    return m;
  }

  /** Newest first. chat.get: the latest page (marks the chat seen); chat.getPrevious: older than msgId. */
  private Object chatGet(Req r, boolean previous) {
    Account a = me(r);
    Chat c = chatOf(a, r);
    long cleared = c.fromUserId == a.id ? c.clearedByFrom : c.clearedByTo;
    List<Message> list = where(s.messages.values(), m -> c.id != 0 && m.chatId == c.id && m.id > cleared);
    if (!previous) {
      markSeen(c, a.id);
    }
    int total = list.size();
    Map<String, Object> m = page(list, previous ? r.lng("msgId") : 0, x -> x.id, s::message, "msgId", "messages");
    m.putAll(Json.obj("chatId", c.id, "messagesCount", total, "chatFromUserId", c.fromUserId,
        "chatToUserId", c.toUserId, "newMessagesCount", s.unreadMessages(a.id)));
    return m;
  }

  private Object msgNew(Req r) {
    Account a = me(r);
    Chat c = chatOf(a, r);
    Account to = account(c.fromUserId == a.id ? c.toUserId : c.fromUserId);
    check(to.id != a.id && to.state == Store.STATE_ACTIVE && !blocked(a.id, to.id), E_DENIED,
        "cannot message this user");
    check(to.allowMessages != 0 || s.has(s.friends, a.id, to.id), E_DENIED, "messages from friends only");
    Message m = new Message();
    Store.fill(m, r, "messageText>message messageImg>imgUrl stickerId stickerImgUrl");
    check(!m.message.isEmpty() || !m.imgUrl.isEmpty() || m.stickerId != 0, E_PARAM, "empty message");
    if (c.id == 0) {
      c.id = s.next();
      s.chats.put(c.id, c);
    }
    m.id = s.next();
    m.chatId = c.id;
    m.fromUserId = a.id;
    m.toUserId = to.id;
    m.createAt = Store.now();
    s.messages.put(m.id, m);
    c.lastMessageId = m.id;
    Map<String, Object> push = s.message(m);
    push.put("type", "chat_message");
    s.push(to.id, push);
    return ok("chatId", c.id, "chatFromUserId", c.fromUserId, "chatToUserId", c.toUserId, "msgId", m.id,
        "message", s.message(m), "listId", r.num("listId"));
  }

  /** Starts a call to to_user_id, or answers the record of call_id (a call of the account) again. */
  private Object callNew(Req r) {
    Account a = me(r);
    Store.Call c = r.lng("call_id") == 0 ? null : found(s.calls.get(r.lng("call_id")));
    if (c == null) {
      Account to = account(r.lng("to_user_id"));
      check(to.id != a.id && to.state == Store.STATE_ACTIVE && !blocked(a.id, to.id) && to.allowVideoCalls != 0,
          E_DENIED, "cannot call this user");
      c = new Store.Call();
      c.id = s.next();
      c.fromUserId = a.id;
      c.toUserId = to.id;
      c.createAt = Store.now();
      c.channel = r.str("channel").isEmpty() ? "call_" + c.id : r.str("channel");
      c.token = UUID.randomUUID().toString().replace("-", "");
      s.calls.put(c.id, c);
    }
    check(c.fromUserId == a.id || c.toUserId == a.id, E_DENIED, "not your call");
    Account from = account(c.fromUserId), to = account(c.toUserId);
    return ok("token", c.token, "channel", c.channel, "call_id", c.id, "call_status", c.status,
        "from_user_id", from.id, "to_user_id", to.id, "to_user_photo_url", to.photoUrl, "to_user_fullname", to.fullname,
        "from_user_photo_url", from.photoUrl, "from_user_fullname", from.fullname);
  }
}
