/*
 * Builds the form parameters for profile requests, chosen by mode, from the fields of the
 * ProfileFragment it was made for. Every mode puts accessToken. Modes 0 and 4 add only profileId,
 * and modes 1 and 2 add profileId, itemId 0 and a fixed en language. Mode 3 sends friendId, mode 5
 * adds the wall item id, access mode and app language, and any other mode sends profileId taken
 * from the loaded profile.
 */
package app.ui;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class ProfileRequest extends BaseRequest {

    /**
     * Read when getParams runs, not at construction, so the current values of its profileId,
     * profile, itemId and wallAccess are sent.
     */
    public final ProfileFragment fragment;
    public final int mode;

    public ProfileRequest(ProfileFragment fragment, String url, ProfileFragmentCallback listener, ProfileFragmentCallback errorListener, int mode) {

        super(1, url, listener, errorListener);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public Map getParams() {

        ProfileFragment fragment = this.fragment;
        int mode = this.mode;
        Map params = null;

        switch(mode) {

            case 0: {
                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                // Modes 0, 1, 2 and 4 read fragment.profileId, while modes 3, 5 and the default
                // read fragment.profile.id, so those need fragment.profile to be non-null.
                params.put("profileId", Long.toString(fragment.profileId));
                break;
            }
            case 1: {

                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("profileId", Long.toString(fragment.profileId));
                // itemId is fixed at 0 in modes 1 and 2; only mode 5 sends the fragment's own
                // itemId.
                params.put("itemId", Integer.toString(0));
                params.put("language", "en");
                break;
            }
            case 2: {

                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("profileId", Long.toString(fragment.profileId));
                params.put("itemId", Integer.toString(0));
                params.put("language", "en");
                break;
            }
            case 3: {

                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("friendId", Long.toString(fragment.profile.id));
                break;
            }
            case 4: {

                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("profileId", Long.toString(fragment.profileId));
                break;
            }
            case 5: {

                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("profileId", Long.toString(fragment.profile.id));
                params.put("itemId", Integer.toString(fragment.itemId));
                params.put("accessMode", Integer.toString(fragment.wallAccess));
                // Unlike modes 1 and 2, the language here comes from the app rather than being
                // fixed to en.
                params.put("language", App.getInstance().getLanguage());
                break;
            }
            default: {

                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("profileId", Long.toString(fragment.profile.id));
            }
        }
        return params;
    }
}
