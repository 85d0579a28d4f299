/*
 * Holds one market listing read from a JSON object: seller, text, picture, price and place. Absent
 * keys default to 0 or an empty string.
 */
package app.model;

import org.json.JSONObject;

/** A market item (market.preload / market.search "items"). */
public class EntryItem extends Model {

    public static final Creator<EntryItem> CREATOR = new Creator<>(EntryItem.class);

    public long id, fromUserId, createAt;
    public String fromUserUsername = "", fromUserFullname = "", fromUserPhotoUrl = "";
    public String title = "", description = "", imgUrl = "", area = "", country = "", city = "", timeAgo = "";
    /**
     * price is read with optInt, so a decimal value from the server is truncated to its whole
     * part.
     */
    public int price;
    public double lat, lng;

    public EntryItem() {
    }

    public EntryItem(JSONObject json) {
        id = json.optLong("id");
        fromUserId = json.optLong("fromUserId");
        fromUserUsername = json.optString("fromUserUsername");
        fromUserFullname = json.optString("fromUserFullname");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl");
        title = json.optString("title");
        description = json.optString("description");
        imgUrl = json.optString("imgUrl");
        price = json.optInt("price");
        area = json.optString("area");
        country = json.optString("country");
        city = json.optString("city");
        // The fallback of 0 covers an absent or non-numeric coordinate, so a listing without a
        // place reads as 0,0.
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
    }

    /**
     * Returns imgUrl unchanged, an empty string when the listing has no picture.
     */
    public String getImageUrl() {
        return imgUrl;
    }
}
