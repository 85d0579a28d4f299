/*
 * Builds the POST form for the NewItemFragment's item, with mode choosing its shape. Modes 0 and 1
 * send the full post, covering group, repost, text, image, place, coordinates, feeling, images and
 * video; mode 0 also sends postId. Any other mode sends only itemId and a fixed language. Every
 * mode first adds accountId and accessToken.
 */
package app.ui;

import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PostSubmitRequest extends BaseRequest {
    public final int mode;
    public final NewItemFragment fragment;

    public PostSubmitRequest(NewItemFragment fragment, String url, NewItemCallbacks tokenHolder,
                      NewItemCallbacks tokenHolder1, int i) {
        // Method 1 is Volley's Request.Method.POST.
        super(1, url, tokenHolder, tokenHolder1);
        this.mode = i;
        this.fragment = fragment;
    }

    /**
     * Passing some request parameters
     */
    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // putLongAndGetApp receives params and the key "accountId", and the object it returns
        // supplies accessToken.
        params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
        if(mode != 0 && mode != 1){
            params.put("itemId", Long.toString(fragment.item.id));
            params.put("language", "en");
            return params;
        }
        params.put("groupId", Long.toString(fragment.groupId));
        // only an existing post is sent with its id
        if(mode == 0){
            params.put("postId", Long.toString(fragment.item.id));
        }
        params.put("rePostId", Long.toString(fragment.item.repostId));
        params.put("postMode", Integer.toString(fragment.item.postMode));
        params.put("postText", fragment.item.getPostText());
        params.put("postImg", fragment.item.getPostImg());
        // A null area is replaced with "" on the item itself, so it stays empty after this call
        // and the form never carries null.
        if(fragment.item.area == null){
            fragment.item.area = "";
        }
        params.put("postArea", fragment.item.area);
        params.put("postCountry", fragment.item.getCountry());
        params.put("postCity", fragment.item.getCity());
        params.put("postLat", Double.toString(fragment.item.lat));
        params.put("postLng", Double.toString(fragment.item.lng));
        params.put("feeling", Integer.toString(fragment.item.feeling));
        if(fragment.item.mediaList.size() != 0){
            // The list is read in reverse order without changing the fragment's own list.
            int last = fragment.item.mediaList.size() - 1;
            for (int index = 0; index < fragment.item.mediaList.size(); index++) {
                // Only type 0 entries are sent, but index also counts skipped entries, so the keys
                // can have gaps; e.g. types 0,1,0 read from the back give images[0] and images[2].
                if(fragment.item.mediaList.get(last - index).type == 0) {
                    params.put("images[" + index + "]",
                            fragment.item.mediaList.get(last - index).getImageUrl());
                }
            }
        }
        // The video fields are sent in both post modes, whatever the media list held.
        params.put("videoImgUrl", fragment.item.getVideoImgUrl());
        params.put("videoUrl", fragment.item.getVideoUrl());
        return params;
    }
}
