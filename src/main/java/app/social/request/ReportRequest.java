/*
 * Sends a POST that files a report on an item, with the item type and the abuse reason chosen by
 * the caller, and routes the reply and any failure to ReportListener instances.
 */
package app.social.request;

import braterix.social.finixapp.app.App;

import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public final class ReportRequest extends BaseRequest {
    public final long itemId;
    public final int itemType;
    public final int abuseId;

    public ReportRequest(ReportListener reportListener, ReportListener reportListener2, long itemId, int itemType, int abuseId) {
        super(1, "https://api.example/api/v2/method/reports.new", reportListener, reportListener2);
        this.itemId = itemId;
        this.itemType = itemType;
        this.abuseId = abuseId;
    }

    @Override
    public final Map getParams() {
        // The field values are built at each call, so the account and token in effect when Volley
        // builds the body are the ones sent.
        HashMap params = new HashMap();
        params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
        params.put("itemId", Long.toString(this.itemId));
        params.put("itemType", Integer.toString(this.itemType));
        params.put("abuseId", Integer.toString(this.abuseId));
        return params;
    }
}
