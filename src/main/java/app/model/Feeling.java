/*
 * Holds one catalogue feeling, meaning its id, title and picture, read from a JSON object.
 */
package app.model;

import org.json.JSONObject;

/** A feeling (mood) of the catalogue (feelings.get "items"); id 0 = no feeling. */
public class Feeling extends Model {

    public static final Creator<Feeling> CREATOR = new Creator<>(Feeling.class);

    public long id;
    public String title = "", imgUrl = "";

    public Feeling() {
    }

    public Feeling(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        imgUrl = json.optString("imgUrl");
    }
}
