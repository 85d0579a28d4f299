/*
 * Builds the form parameters for several account and social actions that share one request class.
 * The constructor only stores its arguments. getParams() then combines them with the App
 * singleton's account id, access token and FCM registration id to fill the map for the chosen
 * requestType. Types 0, 2 and 4 start from the client_id map and use snake_case keys. Type 1 sends
 * a token without any account credentials. Types 3, 5 and the default start from an empty HashMap
 * and use accessToken and accountId.
 */
package app.ui;

import com.android.volley.Response;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import app.model.Gift;
import app.model.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * requestType picks the form and fixes what payload and source must hold. Types 0 and 2 take a
 * GoogleSignInAccount, 1 a String token, 3 a SendGiftHandler source with a String message, 4 a
 * ServicesFragment source with a String action, 5 a Post, and others a String. A wrong type throws
 * ClassCastException in getParams().
 */
public final class SocialRequest extends BaseRequest {

	public final int requestType;
	public final Object source;
	public final Object payload;

	@SuppressWarnings("unchecked")
	public SocialRequest(Object source, String url, Response.Listener listener, Response.ErrorListener errorListener, Object payload, int requestType) {
		super(1, url, listener, errorListener);
		this.requestType = requestType;
		this.payload = payload;
		this.source = source;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final Map getParams() {
		switch (requestType) {
			case 0: {
				// Type 0 differs from type 2 only by also sending oauth_photo. That value falls
				// back to an empty string when the account has no photo URL, so the key is always
				// present.
				Map params = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
				params.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "account_id").accessToken);
				params.put("app_type", Integer.toString(2));
				params.put("fcm_regId", App.getInstance().getFcmRegId());
				params.put("action", "");
				GoogleSignInAccount account = (GoogleSignInAccount) payload;
				params.put("uid", account.getId());
				params.put("oauth_type", Integer.toString(1));
				params.put("oauth_name", account.getDisplayName());
				params.put("oauth_email", account.getEmail());
				params.put("oauth_photo", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
				return params;
			}
			case 1: {
				// Type 1 sends no account id or access token. The payload token goes with a fixed
				// app type and the language "en".
				Map params = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
				params.put("app_type", Integer.toString(2));
				params.put("fcm_regId", App.getInstance().getFcmRegId());
				params.put("lang", "en");
				params.put("token", (String) payload);
				return params;
			}
			case 2: {
				Map params = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
				params.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "account_id").accessToken);
				params.put("app_type", Integer.toString(2));
				params.put("fcm_regId", App.getInstance().getFcmRegId());
				params.put("action", "");
				GoogleSignInAccount account = (GoogleSignInAccount) payload;
				params.put("uid", account.getId());
				params.put("oauth_type", Integer.toString(1));
				params.put("oauth_name", account.getDisplayName());
				params.put("oauth_email", account.getEmail());
				return params;
			}
			case 3: {
				// The gift id is looked up in the App gift list at the fragment's selected
				// giftPosition, so that position must be a valid index or get() throws
				// IndexOutOfBoundsException. The recipient is the id of the profile shown in the
				// fragment, and giftAnonymous is always sent as 0.
				SendGiftClickListener h = (SendGiftClickListener) source;
				Map params = new HashMap<>();
				params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
				params.put("giftAnonymous", Integer.toString(0));
				params.put("message", (String) payload);
				ArrayList gifts = App.getInstance().getGifts();
				params.put("giftId", Long.toString(((Gift) gifts.get(h.fragment.giftPosition)).id));
				params.put("giftTo", Long.toString(h.fragment.profile.id));
				return params;
			}
			case 4: {
				Map params = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
				params.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "account_id").accessToken);
				params.put("app_type", Integer.toString(2));
				params.put("fcm_regId", App.getInstance().getFcmRegId());
				params.put("action", (String) payload);
				// uid is read from the fragment's pendingToken when the body is built, and name
				// and email are sent empty. The action comes from the payload string.
				params.put("uid", ((ServicesFragment) source).pendingToken);
				params.put("oauth_type", Integer.toString(1));
				params.put("oauth_name", "");
				params.put("oauth_email", "");
				return params;
			}
			case 5: {
				Map params = new HashMap<>();
				params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
				Post requestPost = (Post) payload;
				// The post's current reaction value and its id are sent as decimal strings. The
				// reaction must be set on the Post before the request runs.
				params.put("reaction", Integer.toString(requestPost.reaction));
				params.put("itemId", Long.toString(requestPost.id));
				return params;
			}
			// Type 6 and any unknown type send only the account credentials, with the payload as
			// the new FCM registration id.
			case 6:
			default: {
				Map params = new HashMap<>();
				params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
				params.put("fcm_regId", (String) payload);
				return params;
			}
		}
	}
}
