/*
 * Holds one catalogue gift read from a JSON object: id, title, picture and cost.
 */
package app.model;

import org.json.JSONObject;

/** A gift of the catalogue (gifts.select "items"): picture and price in credits. */
public class Gift extends Model {

    public static final Creator<Gift> CREATOR = new Creator<>(Gift.class);

    public long id;
    public String title = "", imgUrl = "";
    /**
     * The cost comes from optInt, so it is 0 when the key is missing.
     */
    public int cost;

    public Gift() {
    }

    public Gift(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        imgUrl = json.optString("imgUrl");
        cost = json.optInt("cost");
    }
}
