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

    public PostSubmitRequest(NewItemFragment fragment, String url, TokenHolder tokenHolder,
                      TokenHolder tokenHolder1, int i) {
        super(1, url, tokenHolder, tokenHolder1);
        this.mode = i;
        this.fragment = fragment;
    }

    /**
     * Passing some request parameters
     */
    @Override
    public final Map<String, String> g(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", ParamsHelper.put(App.getInstance().accountId, params, "accountId").accessToken);
        // Modes other than 0 and 1 send only the item id and a fixed language and skip all post
        // fields. Modes 0 and 1 send the full post, with only mode 0 adding postId.
        if(mode != 0 && mode != 1){
            params.put("itemId", Long.toString(fragment.post.id));
            params.put("language", "en");
            return params;
        }
        params.put("groupId", Long.toString(fragment.groupId));
        // only an existing post is sent with its id
        if(mode == 0){
            params.put("postId", Long.toString(fragment.post.id));
        }
        params.put("rePostId", Long.toString(fragment.post.rePostId));
        params.put("postMode", Integer.toString(fragment.post.postMode));
        params.put("postText", fragment.post.getPostText());
        params.put("postImg", fragment.post.getPostImg());
        // A null area is written back into the post as "", so later reads of postArea also see an
        // empty string.
        if(fragment.post.postArea == null){
            fragment.post.postArea = "";
        }
        params.put("postArea", fragment.post.postArea);
        params.put("postCountry", fragment.post.getCountry());
        params.put("postCity", fragment.post.getCity());
        params.put("postLat", Double.toString(fragment.post.lat));
        params.put("postLng", Double.toString(fragment.post.lng));
        params.put("feeling", Integer.toString(fragment.post.feeling));
        if(fragment.post.mediaList.size() != 0){
            // The reverse changes the fragment's own list, so each call to g() flips the order
            // again. Two calls send the original order.
            Collections.reverse(fragment.post.mediaList);
            for (int index = 0; index < fragment.post.mediaList.size(); index++) {
                // The index counts every media entry, not just images, so image keys can skip
                // numbers. For example, [image, video, image] yields index 0 and index 2.
                if(fragment.post.mediaList.get(index).type == 0) {
                    params.put(kf.k4_2.r("images[", index, "]"),
                            fragment.post.mediaList.get(index).getUrl());
                }
            }
        }
        params.put("videoImgUrl", fragment.post.getVideoImgUrl());
        params.put("videoUrl", fragment.post.getVideoUrl());
        return params;
    }
}
