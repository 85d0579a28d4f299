package app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftSentCallback implements Response.Listener, Response.ErrorListener {
    public final SendGiftClickListener owner;

    public GiftSentCallback(SendGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            if (!json.getBoolean("error")) {
                App storeApp = App.getInstance();
                // The balance drops by the cost of the gift chosen in the dialog (giftPosition),
                // and only when error is false.
                storeApp.balance -= App.getInstance().getGifts().get(owner.fragment.giftPosition).cost;
                Toast.makeText(owner.fragment.getActivity(), owner.fragment.getText(R.string.msg_gift_sent), Toast.LENGTH_SHORT).show();
                ++owner.fragment.profile.giftsCount;
                owner.fragment.updateGiftsCount();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An error reply, or one that can't be read, sent no gift.
        onErrorResponse(null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The gift was not sent: the balance and the gift count stay unchanged.
        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getText(R.string.error_action), Toast.LENGTH_SHORT).show();
    }
}
