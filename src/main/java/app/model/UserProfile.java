/*
 * Holds one guests-list row read from a JSON object: the visitor's identity and status, and a
 * caption for when the visit happened.
 */
package app.model;

import org.json.JSONObject;

/** A row of the guests list: the visitor and when the visit was (caption). */
public class UserProfile extends Model {

    public static final Creator<UserProfile> CREATOR = new Creator<>(UserProfile.class);

    public long id;
    public String username = "", fullname = "", photoUrl = "", caption = "";
    public boolean online;
    public int verify;

    public UserProfile() {
    }

    public UserProfile(JSONObject json) {
        id = json.optLong("id");
        username = json.optString("username");
        fullname = json.optString("fullname");
        photoUrl = json.optString("photoUrl");
        // caption is filled from the "timeAgo" key, so it shows the server's ready-made time text.
        caption = json.optString("timeAgo");
        online = json.optBoolean("online");
        // The "verified" key is stored as verify.
        verify = json.optInt("verified");
    }
}
