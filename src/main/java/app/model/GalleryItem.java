/*
 * Holds one gallery picture or video read from a JSON object, including counters, the viewer's
 * like, location and the nested owner. Model parcels it by reflection.
 */
package app.model;

import org.json.JSONObject;

/**
 * A gallery picture or video (gallery.get rows, gallery.info; the gallery editor's new item).
 */
public class GalleryItem extends Model {

    public static final Creator<GalleryItem> CREATOR = new Creator<>(GalleryItem.class);

    public long id, fromUserId, createAt;
    /** 0 = picture, 1 = video. */
    public int itemType;
    public String comment = "", imgUrl = "", originImgUrl = "", previewImgUrl = "", previewVideoImgUrl = "";
    public String videoUrl = "", area = "", country = "", city = "", timeAgo = "", date = "";
    /**
     * The coordinates are boxed Doubles, so the parcel writes them as Double values and reads them
     * back as the same. The 0d start keeps them from being null.
     */
    public Double lat = 0d, lng = 0d;
    public int likesCount, commentsCount, allowComments;
    public boolean myLike;
    /** The author (gallery.info "owner"). */
    public NearbyUser owner = new NearbyUser();

    public GalleryItem() {
    }

    public GalleryItem(JSONObject json) {
        id = json.optLong("id");
        fromUserId = json.optLong("fromUserId");
        itemType = json.optInt("itemType");
        comment = json.optString("comment");
        imgUrl = json.optString("imgUrl");
        originImgUrl = json.optString("originImgUrl");
        previewImgUrl = json.optString("previewImgUrl");
        previewVideoImgUrl = json.optString("previewVideoImgUrl");
        videoUrl = json.optString("videoUrl");
        area = json.optString("area");
        country = json.optString("country");
        city = json.optString("city");
        // optDouble gives a primitive, which is autoboxed into the Double field; an absent or
        // non-numeric value becomes 0.
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
        likesCount = json.optInt("likesCount");
        commentsCount = json.optInt("commentsCount");
        // allowComments is kept as the server's integer flag, not turned into a boolean.
        allowComments = json.optInt("allowComments");
        myLike = json.optBoolean("myLike");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
        date = json.optString("date");
        JSONObject author = json.optJSONObject("owner");
        // owner keeps its empty default unless "owner" is a JSON object, so callers never see null
        // here.
        if (author != null) owner = new NearbyUser(author);
    }

    /**
     * Returns the stored imgUrl, which is empty when the key was missing.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /** The picture shown for a video item. */
    public String getPreviewVideoImgUrl() {
        return previewVideoImgUrl;
    }
}
