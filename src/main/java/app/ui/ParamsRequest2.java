/*
 * Builds the form parameters of a POST request (method 1 in Volley) for many unrelated screens.
 * The caller passes a screen object and a requestType code; getParams switches on the code, casts
 * the payload to the type that case expects and reads its fields into a fresh map. Volley calls
 * getParams when it builds the request body, so the fields are read at send time, not at
 * construction, and any change made in between is what gets sent.
 */
package app.ui;

import com.android.volley.Response;

import braterix.social.finixapp.RecoveryFragment;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.SupportFragment;
import braterix.social.finixapp.app.App;

import app.listener.UnblockListener;
import app.model.BlockedUser;
import app.social.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class ParamsRequest2 extends BaseRequest {
    /**
     * Screen object whose fields getParams reads; a type that does not match the case chosen by
     * requestType fails with ClassCastException when the body is built.
     */
    public final Object payload;
    public final int requestType;

    /**
     * The int becomes requestType. It must match the payload type that the matching case of getParams()
     * casts to.
     */
    public ParamsRequest2(Object object, String str, Response.Listener responseListener, Response.ErrorListener errorListener, int i) {
        super(1, str, responseListener, errorListener);
        this.requestType = i;
        this.payload = object;
    }

    @Override
    public final Map getParams() {
        int i = this.requestType;
        Object obj = this.payload;
        HashMap hashMap;
        switch (i) {
            case 0:
                hashMap = new HashMap();
                // The helper is given the account id, the map and the key to use, and the
                // accessToken of the App it returns fills the token entry. Cases 1 and 5 pass
                // snake_case keys (account_id, access_token) where the other cases use camelCase,
                // so keys cannot be copied between cases unchanged.
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("profileId", Long.toString(((ProfileDialogClickListener) obj).profileFragment.profile.id));
                hashMap.put("reason", "example");
                return hashMap;
            case 1:
                hashMap = new HashMap();
                hashMap.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "account_id").accessToken);
                FilterFragment filterFragment = (FilterFragment) obj;
                hashMap.put("reaction_id", Long.toString(filterFragment.reactionId));
                hashMap.put("item_id", Long.toString(filterFragment.itemId));
                hashMap.put("reaction", Integer.toString(filterFragment.reaction));
                // This case and cases 4 and 11 send a fixed en, while cases 2 and 9 send the App's
                // current language.
                hashMap.put("language", "en");
                return hashMap;
            case 2:
                HashMap hashMap1 = new HashMap();
                hashMap1.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap1, "accountId").accessToken);
                hashMap1.put("itemId", Integer.toString(((RecentlyDeletedFragment) obj).itemId));
                hashMap1.put("language", App.getInstance().getLanguage());
                return hashMap1;
            case 3:
                // Cases 3, 6 and 7 send no account id or token; here singletonMap returns a
                // HashMap that then takes further entries.
                HashMap hashMap2 = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
                hashMap2.put("email", ((RecoveryFragment) obj).pendingEmail);
                return hashMap2;
            case 4:
                HashMap hashMap3 = new HashMap();
                hashMap3.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap3, "accountId").accessToken);
                // The position field of ReferralsFragment is sent under the itemId key.
                hashMap3.put("itemId", Long.toString(((ReferralsFragment) obj).position));
                hashMap3.put("language", "en");
                return hashMap3;
            case 5:
                HashMap hashMap4 = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
                hashMap4.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap4, "account_id").accessToken);
                hashMap4.put("app_type", Integer.toString(2));
                hashMap4.put("fcm_regId", App.getInstance().getFcmRegId());
                hashMap4.put("action", "");
                RegisterActivityResultHandler registerActivityResultHandler = (RegisterActivityResultHandler) obj;
                // All OAuth values come from the RegisterActivity reached through the handler's
                // activity field, read when the request is sent.
                hashMap4.put("uid", registerActivityResultHandler.activity.oauthId);
                RegisterActivity registerActivity = registerActivityResultHandler.activity;
                hashMap4.put("oauth_type", Integer.toString(registerActivity.oauthType));
                hashMap4.put("oauth_name", registerActivity.fullname);
                hashMap4.put("oauth_email", registerActivity.email);
                hashMap4.put("oauth_photo", registerActivity.photoUrl);
                return hashMap4;
            case 6:
                HashMap hashMap5 = new HashMap();
                // Cases 6 and 7 share the RegisterFieldWatcher payload and differ only in sending
                // its activity's username or its email.
                hashMap5.put("username", ((RegisterFieldWatcher) obj).activity.username);
                return hashMap5;
            case 7:
                HashMap hashMap6 = new HashMap();
                hashMap6.put("email", ((RegisterFieldWatcher) obj).activity.email);
                return hashMap6;
            case 8:
                HashMap hashMap12 = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
                hashMap12.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap12, "accountId").accessToken);
                return hashMap12;
            case 9:
                HashMap hashMap7 = new HashMap();
                hashMap7.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap7, "accountId").accessToken);
                // Used by StreamFragment2.loadStream, which passes itself, so its current itemId
                // and the App language go out.
                hashMap7.put("itemId", Integer.toString(((StreamFragment2) obj).itemId));
                hashMap7.put("language", App.getInstance().getLanguage());
                return hashMap7;
            case 10:
                HashMap hashMap8 = new HashMap();
                hashMap8.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap8, "accountId").accessToken);
                SupportFragment supportFragment = (SupportFragment) obj;
                hashMap8.put("email", supportFragment.email);
                hashMap8.put("subject", supportFragment.subject);
                hashMap8.put("detail", supportFragment.detailText);
                return hashMap8;
            case 11:
                hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("itemId", Long.toString(((StreamFragment) obj).itemId));
                hashMap.put("language", "en");
                return hashMap;
            // Every code not matched above, including negative ones, lands here and treats the
            // payload as an UnblockListener whose item is a BlockedUser.
            default:
                hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("profileId", Long.toString(((BlockedUser) ((UnblockListener) obj).item).id));
                return hashMap;
        }
    }
}
