/*
 * Holds one sticker of the picker, namely its id and picture address, read from a JSON object.
 */
package app.model;

import org.json.JSONObject;

/** A sticker of the chat's sticker picker. */
public class StickerItem extends Model {

    public static final Creator<StickerItem> CREATOR = new Creator<>(StickerItem.class);

    public long id;
    public String imgUrl = "";

    public StickerItem() {
    }

    public StickerItem(JSONObject json) {
        id = json.optLong("id");
        imgUrl = json.optString("imgUrl");
    }
}
