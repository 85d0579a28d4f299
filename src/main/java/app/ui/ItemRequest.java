/*
 * Builds the form parameters for a market request made for MarketSearchFragment, chosen by kind.
 * Kind 0 sends the fragment's itemId; any other kind sends its trimmed query, with searchId sent
 * as "itemId".
 */
package app.ui;

import app.social.request.BaseRequest;
import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class ItemRequest extends BaseRequest
{
    public final MarketSearchFragment source;
    public final int kind;

    public ItemRequest(MarketSearchFragment source, String url, MarketSearchCallback listener, MarketSearchCallback errorListener, int kind)
    {
        // Passes 1 as the method argument and hands both callbacks to the base request.
        super(1, url, listener, errorListener);

        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Map getParams()
    {
        MarketSearchFragment source = this.source;

        switch (kind)
        {
            case 0:

                HashMap map2 = new HashMap<>();
                // The helper gets accountId, this map and the key "accountId". The accessToken of
                // the object it returns is stored under "accessToken".
                map2.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map2, "accountId").accessToken);
                map2.put("itemId", Integer.toString(source.itemId));
                return map2;
            default:

                HashMap map = new HashMap<>();
                map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
                map.put("query", source.trimmedQuery);
                map.put("itemId", Integer.toString(source.searchId));
                return map;
        }
    }
}
