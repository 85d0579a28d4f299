/*
 * Holds a user profile read from a JSON object. It serves the full profile as well as the compact
 * rows of the people lists, where absent keys stay at 0, false or empty. A few JSON keys differ
 * from the field names, and two getters smooth the display.
 */
package app.model;

import org.json.JSONObject;

/**
 * A user profile as the viewer sees it: profile.get (full), and the rows of the people lists
 * (friends, followers, likers, nearby, referrals), which carry the same keys.
 */
public class NearbyUser extends Model {

    public static final Creator<NearbyUser> CREATOR = new Creator<>(NearbyUser.class);

    /**
     * lastActive and createAt are the raw numbers as sent; lastActiveString and timeAgo are the
     * server's ready-made texts.
     */
    public long id, lastActive, createAt;
    public String username = "", fullname = "", photoUrl = "", coverUrl = "", location = "", bio = "";
    public String facebookPage = "", instagramPage = "", lastActiveString = "", timeAgo = "";
    /** 0 = active, 2 = blocked by the service, 3 = deactivated. */
    public int state;
    /**
     * feeling holds a feeling id; per Feeling, 0 stands for no feeling.
     */
    public int verified, sex, year, month, day, feeling;
    public boolean online;
    public int allowMessages, allowVideoCalls, allowComments, allowGalleryComments;
    /** Viewer relations: friends, following, friend request sent, the viewer blocked this user. */
    public boolean friend, follow, friendRequestSent, blocked;
    /** This user blocked the viewer: no gifts can be sent. */
    public boolean giftsDisabled;
    public int followersCount, friendsCount, postsCount, photosCount, giftsCount;
    /** Who may see the gallery, gifts, friends, info: 0 = everyone, 1 = friends. */
    public int galleryPrivacy, giftsPrivacy, friendsPrivacy, infoPrivacy;
    /**
     * distance is 0 when the row carries none, as outside the nearby list.
     */
    public double distance;
    /** The reaction of this user (likers list). */
    public int reaction;

    public NearbyUser() {
    }

    public NearbyUser(JSONObject json) {
        id = json.optLong("id");
        username = json.optString("username");
        fullname = json.optString("fullname");
        // "lowPhotoUrl" is used only when "photoUrl" is absent, so the compact list rows still get
        // a picture.
        photoUrl = json.optString("photoUrl", json.optString("lowPhotoUrl"));
        coverUrl = json.optString("coverUrl");
        location = json.optString("location");
        bio = json.optString("bio");
        facebookPage = json.optString("facebookPage");
        instagramPage = json.optString("instagramPage");
        lastActive = json.optLong("lastActive");
        lastActiveString = json.optString("lastActiveString");
        timeAgo = json.optString("timeAgo");
        createAt = json.optLong("createAt");
        state = json.optInt("state");
        verified = json.optInt("verified");
        sex = json.optInt("sex");
        year = json.optInt("year");
        month = json.optInt("month");
        day = json.optInt("day");
        feeling = json.optInt("feeling");
        online = json.optBoolean("online");
        allowMessages = json.optInt("allowMessages");
        allowVideoCalls = json.optInt("allowVideoCalls");
        allowComments = json.optInt("allowComments");
        allowGalleryComments = json.optInt("allowGalleryComments");
        friend = json.optBoolean("friend");
        follow = json.optBoolean("follow");
        friendRequestSent = json.optBoolean("friendRequestSent");
        blocked = json.optBoolean("blocked");
        // The JSON key is "inBlackList"; its value is stored as giftsDisabled.
        giftsDisabled = json.optBoolean("inBlackList");
        followersCount = json.optInt("followersCount");
        friendsCount = json.optInt("friendsCount");
        postsCount = json.optInt("postsCount");
        photosCount = json.optInt("photosCount");
        giftsCount = json.optInt("giftsCount");
        galleryPrivacy = json.optInt("galleryPrivacy");
        giftsPrivacy = json.optInt("giftsPrivacy");
        friendsPrivacy = json.optInt("friendsPrivacy");
        infoPrivacy = json.optInt("infoPrivacy");
        // The explicit 0 fallback also covers a non-numeric value.
        distance = json.optDouble("distance", 0);
        reaction = json.optInt("reaction");
    }

    /** The full name, or the username when no full name is set. */
    public String getFullname() {
        // An empty fullname falls back to username: fullname "" with username "anna_k" gives
        // "anna_k".
        return fullname.length() != 0 ? fullname : username;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isVerified() {
        // Only the value 1 counts as verified; any other number returns false.
        return verified == 1;
    }
}
