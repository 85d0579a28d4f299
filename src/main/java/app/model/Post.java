/*
 * Holds one feed row. The JSON constructor fills the post's own fields, the repost's fields and
 * the image list. hidden and viewType are never read from JSON and are set by the feed for its
 * extra rows. The getters return the stored strings unchanged, except getPostImg, which searches
 * the picked media first. Model parcels the whole row, mediaList included.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A feed item (post, repost, group post; also the feed's extra rows, told apart by viewType).
 * Built from one entry of the items/posts arrays of feeds.get, stream.get, wall.get, item.get, ...
 */
public class Post extends Model {

    public static final Creator<Post> CREATOR = new Creator<>(Post.class);

    /**
     * repostId and the repostFrom fields describe the original post when this row is a repost;
     * they read 0 or empty otherwise.
     */
    public long id, fromUserId, groupId, repostId, repostFromUserId, createAt;
    public String fromUserUsername = "", fromUserFullname = "", fromUserPhotoUrl = "";
    public int fromUserVerified, fromUserState;
    public boolean fromUserOnline;
    public String groupName = "", groupPhotoUrl = "";
    public String postText = "", imgUrl = "", videoImgUrl = "", videoUrl = "", videoFileUrl = "", url = "", link = "";
    public String area = "", country = "", city = "", timeAgo = "", date = "";
    public double lat, lng;
    /**
     * pinned and editLock are integer flags as sent. imagesCount is the server's count and is not
     * taken from the size of mediaList.
     */
    public int postMode, feeling, pinned, editLock, imagesCount, commentsCount, likesCount, repostsCount;
    /**
     * myLike and reaction are boxed and start at false and 0, so neither is null until a caller
     * assigns null. setReaction autoboxes the new value.
     */
    public Boolean myLike = false;
    public Integer reaction = 0;
    public boolean reposted;
    public String repostFromUserUsername = "", repostFromUserFullname = "", repostFromUserPhotoUrl = "";
    public String repostText = "", repostImgUrl = "", repostVideoUrl = "", repostVideoFileUrl = "", repostUrl = "";
    public int repostImagesCount;
    /** 1 = a feed alert shown with only the hide action (set by the feed, not the server). */
    public int hidden;
    /** Feed row kind: 0 post, 1 ad slot, 2 feed-mode switch, 3 new-post prompt, 4 tooltip, 5 empty feed. */
    public int viewType;
    /** The images of the post (composer: picked/uploaded media; server: "images"). */
    public ArrayList<Media> mediaList = new ArrayList<>();

    public Post() {
    }

    /**
     * viewType is not read here, so every parsed row has viewType 0, an ordinary post, and hidden
     * is 0 as well.
     */
    public Post(JSONObject json) {
        id = json.optLong("id");
        fromUserId = json.optLong("fromUserId");
        fromUserUsername = json.optString("fromUserUsername");
        fromUserFullname = json.optString("fromUserFullname");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl");
        fromUserVerified = json.optInt("fromUserVerified");
        fromUserState = json.optInt("fromUserState");
        fromUserOnline = json.optBoolean("fromUserOnline");
        groupId = json.optLong("groupId");
        groupName = json.optString("groupName");
        groupPhotoUrl = json.optString("groupPhotoUrl");
        postText = json.optString("postText");
        imgUrl = json.optString("imgUrl");
        videoImgUrl = json.optString("videoImgUrl");
        videoUrl = json.optString("videoUrl");
        videoFileUrl = json.optString("videoFileUrl");
        url = json.optString("url");
        link = json.optString("link");
        area = json.optString("area");
        country = json.optString("country");
        city = json.optString("city");
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
        postMode = json.optInt("postMode");
        feeling = json.optInt("feeling");
        pinned = json.optInt("pinned");
        editLock = json.optInt("editLock");
        imagesCount = json.optInt("imagesCount");
        commentsCount = json.optInt("commentsCount");
        likesCount = json.optInt("likesCount");
        repostsCount = json.optInt("repostsCount");
        myLike = json.optBoolean("myLike");
        reaction = json.optInt("reaction");
        // The JSON key is "myRePost", stored as reposted.
        reposted = json.optBoolean("myRePost");
        repostId = json.optLong("repostId");
        repostFromUserId = json.optLong("repostFromUserId");
        repostFromUserUsername = json.optString("repostFromUserUsername");
        repostFromUserFullname = json.optString("repostFromUserFullname");
        repostFromUserPhotoUrl = json.optString("repostFromUserPhotoUrl");
        repostText = json.optString("repostText");
        repostImgUrl = json.optString("repostImgUrl");
        repostImagesCount = json.optInt("repostImagesCount");
        repostVideoUrl = json.optString("repostVideoUrl");
        repostVideoFileUrl = json.optString("repostVideoFileUrl");
        repostUrl = json.optString("repostUrl");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
        date = json.optString("date");
        // Each string in "images" becomes an image Media with only imageUrl set: ["a.jpg","b.jpg"]
        // adds two entries. A missing array adds nothing.
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            mediaList.add(new Media(0, "", "", images.optString(i), ""));
        }
    }

    public String getPostText() {
        return postText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /** The composer's post image: the first picked image once uploaded. */
    public String getPostImg() {
        // Takes the first image entry whose imageUrl is non-empty. For [video, image with "",
        // image "x.jpg"] the result is "x.jpg", and with no such entry it falls back to imgUrl.
        for (Media media : mediaList) {
            if (media.type == 0 && media.imageUrl.length() != 0) return media.imageUrl;
        }
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public String getUrl() {
        return url;
    }

    /** The web address of the post, for copy/open/share. */
    public String getLink() {
        return link;
    }

    public String getRepostVideoUrl() {
        return repostVideoUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    /**
     * Overwrites the stored reaction without touching myLike or likesCount; keeping those in step
     * is the caller's job.
     */
    public void setReaction(int reaction) {
        this.reaction = reaction;
    }
}
