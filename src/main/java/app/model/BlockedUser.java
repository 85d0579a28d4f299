/*
 * Holds one blocked user read from a JSON object; absent keys leave 0 or an empty string, and
 * Model supplies the parcel support.
 */
package app.model;

import org.json.JSONObject;

/** A row of the blacklist (blacklist.get "items"): the blocked user. */
public class BlockedUser extends Model {

    public static final Creator<BlockedUser> CREATOR = new Creator<>(BlockedUser.class);

    public long id;
    public String username = "", fullname = "", photoUrl = "", timeAgo = "";
    public int verify;

    public BlockedUser() {
    }

    public BlockedUser(JSONObject json) {
        id = json.optLong("id");
        username = json.optString("username");
        fullname = json.optString("fullname");
        photoUrl = json.optString("photoUrl");
        // The JSON key is "verified", but the value is stored in the field verify.
        verify = json.optInt("verified");
        timeAgo = json.optString("timeAgo");
    }
}
