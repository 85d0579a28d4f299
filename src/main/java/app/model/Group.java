/*
 * Holds one community group read from a JSON object: identity, texts, pictures, posting and
 * comment settings, a date, counters, and whether the viewer follows it.
 */
package app.model;

import org.json.JSONObject;

/** A community group (group lists, group page, group settings). */
public class Group extends Model {

    public static final Creator<Group> CREATOR = new Creator<>(Group.class);

    public long id, ownerId, createAt;
    public String handle = "", name = "", description = "", location = "", site = "", photoUrl = "", coverUrl = "";
    /**
     * year, month and day are separate integers as sent, each 0 when absent. allowPosts and
     * allowComments stay integer flags.
     */
    public int category, allowPosts, allowComments, year, month, day, verified, followersCount, postsCount;
    /** The viewer follows the group. */
    public boolean follow;

    public Group() {
    }

    public Group(JSONObject json) {
        id = json.optLong("id");
        ownerId = json.optLong("ownerId");
        handle = json.optString("handle");
        name = json.optString("name");
        description = json.optString("description");
        location = json.optString("location");
        site = json.optString("site");
        photoUrl = json.optString("photoUrl");
        coverUrl = json.optString("coverUrl");
        category = json.optInt("category");
        allowPosts = json.optInt("allowPosts");
        allowComments = json.optInt("allowComments");
        year = json.optInt("year");
        month = json.optInt("month");
        day = json.optInt("day");
        verified = json.optInt("verified");
        followersCount = json.optInt("followersCount");
        postsCount = json.optInt("postsCount");
        // follow reads false when the key is absent, the same as not following.
        follow = json.optBoolean("follow");
        createAt = json.optLong("createAt");
    }

    /**
     * Returns the stored text unchanged, an empty string when the group has none.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the site as stored; it is not checked or normalised as an address.
     */
    public String getSite() {
        return site;
    }
}
