/*
 * Builds the form parameters for one of two search-style requests, using the fields of a
 * SearchFilter. Both variants send the account id and access token along with gender, online and
 * photo filters. The request type picks between an item-based lookup and a text query with a user
 * id.
 */
package app.ui;

import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class ItemSearchRequest extends BaseRequest {
    /**
     * 0 selects the itemId form; any other value selects the query form.
     */
    public final int requestType;
    public final SearchFilter filter;

    public ItemSearchRequest(SearchFilter itemSearchFilter, String url, ResponseCallback responseCallback, ResponseCallback errorCallback, int requestType) {
        super(1, url, responseCallback, errorCallback);
        this.requestType = requestType;
        this.filter = itemSearchFilter;
    }

    /**
     * Builds a new map on each call. Example: requestType 0 sends itemId, while requestType 3
     * falls through to query and userId. The integer filters are sent as decimal strings, such as
     * online 1 becoming "1".
     */
    @Override
    public final Map getParams() {
        int requestType = this.requestType;
        SearchFilter itemSearchFilter = this.filter;
        if (requestType == 0) {
            HashMap map = new HashMap();
            map.put("accountId", Long.toString(App.getInstance().accountId));
            map.put("accessToken", App.getInstance().accessToken);
            map.put("itemId", Integer.toString(itemSearchFilter.itemId));
            map.put("gender", Integer.toString(itemSearchFilter.gender));
            map.put("online", Integer.toString(itemSearchFilter.online));
            map.put("photo", Integer.toString(itemSearchFilter.photo));
            return map;
        }
        HashMap map2 = new HashMap();
        map2.put("accountId", Long.toString(App.getInstance().accountId));
        map2.put("accessToken", App.getInstance().accessToken);
        map2.put("query", itemSearchFilter.query);
        map2.put("userId", Integer.toString(itemSearchFilter.userId));
        map2.put("gender", Integer.toString(itemSearchFilter.gender));
        map2.put("online", Integer.toString(itemSearchFilter.online));
        map2.put("photo", Integer.toString(itemSearchFilter.photo));
        return map2;
    }
}
