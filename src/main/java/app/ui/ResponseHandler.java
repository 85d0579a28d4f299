package app.ui;

import com.android.volley.Response;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.v1_2;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import org.json.JSONException;
import org.json.JSONObject;

import animator.HolderInfo;
import app.adapter.ResultListener;
import billing.BillingResponse;
import collection.IndexedMap;
import collection.LongKeyedArray;
import collection.SparseMarkers;
import imageloader.ImageCallback;
import tasks.FragmentRunnable;

public final class ResponseHandler implements Response.Listener, Callback, ResultListener, ImageCallback {

    public final int kind;
    public Object target;
    public Object extra;

    public ResponseHandler() {
        kind = 5;
    }

    public ResponseHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public ResponseHandler(androidx.recyclerview.widget.v0_2 callback) {
        kind = 2;
        this.target = callback;
        androidx.recyclerview.widget.y1_2 boundFlags = new androidx.recyclerview.widget.y1_2();
        boundFlags.a = 0;
        this.extra = boundFlags;
    }

    public void setPreLayoutFlag(androidx.recyclerview.widget.p1_2 viewHolder) {
        androidx.recyclerview.widget.a2_2 rvh = (androidx.recyclerview.widget.a2_2) ((IndexedMap) this.target).get(viewHolder);
        if (rvh == null) {
            rvh = androidx.recyclerview.widget.a2_2.a();
            ((IndexedMap) this.target).put(viewHolder, rvh);
        }
        rvh.a |= 1;
    }

    @Override
    public void onLoadError() {
        switch (kind) {
            case 0:
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
            case 2:
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;

            case 3:
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            default:
                Log.e("Share", "Image Load Error");
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                break;
        }
    }

    @Override
    public void onResponse(RealCall call, Response response) {
        ChatFragment fragment = (ChatFragment)target;

        String responseData = response.Y.k();
        Log.e("response", responseData);
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (!jsonObject.getBoolean("error")) {
                fragment.imageUrl = jsonObject.getString("imgUrl");
            }

            Log.d("My App", response.toString());

        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + t.getMessage() + "\"");
        } finally {
            fragment.getActivity().runOnUiThread(new FragmentRunnable(this, 8));
        }
    }

    @Override
    public void onLoadSuccess() {
        switch (kind) {
            case 0:
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
            case 2:
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            default:
                Log.e("Share", "Image Load Success");
                break;
        }
    }

    public void setPostLayoutInfo(androidx.recyclerview.widget.p1_2 viewHolder, HolderInfo itemHolderInfo) {
        androidx.recyclerview.widget.a2_2 rvh = (androidx.recyclerview.widget.a2_2) ((IndexedMap) this.target).get(viewHolder);
        if (rvh == null) {
            rvh = androidx.recyclerview.widget.a2_2.a();
            ((IndexedMap) this.target).put(viewHolder, rvh);
        }
        rvh.c = itemHolderInfo;
        rvh.a |= 8;
    }

    @Override
    public void onFailure(RealCall call, IOException e) {
        ChatFragment fragment = (ChatFragment)target;

        fragment.loading = false;
        fragment.hideProgress();

        Log.e("failure", ((Request) extra).toString());
    }

    public void setPreLayoutInfo(androidx.recyclerview.widget.p1_2 viewHolder, HolderInfo itemHolderInfo) {
        androidx.recyclerview.widget.a2_2 rvh = (androidx.recyclerview.widget.a2_2) ((IndexedMap) this.target).get(viewHolder);
        if (rvh == null) {
            rvh = androidx.recyclerview.widget.a2_2.a();
            ((IndexedMap) this.target).put(viewHolder, rvh);
        }
        rvh.b = itemHolderInfo;
        rvh.a |= 4;
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 0:
                handleResponse((JSONObject) data);
                break;
            default:
                handleResponse((JSONObject) data);
                break;
        }
    }

    public ResponseHandler(int kind) {
        this.kind = kind;

        if (kind != 1) {
            target = new IndexedMap();
            extra = new LongKeyedArray();
        }
    }

    public void handleResponse(JSONObject jsonObject) {
        switch (kind) {
            case 0: {
                BalanceActivity activity = (BalanceActivity)target;
                try {
                    if (!jsonObject.getBoolean("error")) {
                        if (jsonObject.has("balance")) {
                            App.getInstance().balance = jsonObject.getInt("balance");
                        }
                        if ((Boolean)extra) {
                            Toast.makeText(activity, activity.getString(R.string.msg_success_purchase), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    activity.loading = false;
                    activity.hideProgress();
                    activity.updateCreditsLabel();
                }
                break;
            }
            default: {
                ServicesFragment fragment = (ServicesFragment)target;
                try {
                    if (jsonObject.has("error") ) {
                        if  (!jsonObject.getBoolean("error")) {
                            if (((String) extra).equals("connect")) {
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_google_success), Toast.LENGTH_SHORT).show();
                                App.getInstance().googleId = fragment.pendingToken;
                            }
                            if (((String) extra).equals("disconnect")) {
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_google_removed), Toast.LENGTH_SHORT).show();
                                App.getInstance().googleId = "";
                            }
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_google_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    fragment.pendingToken = "";
                    fragment.updateConnectionViews();
                    fragment.signingIn = false;
                    fragment.dismissProgress();
                }
                break;
            }
        }
    }

    public void clearAll() {
        switch (kind) {
            case 0:
                ((IndexedMap)this.target).clear();
                ((LongKeyedArray)this.extra).clear();
                break;
            default:
                int[] tarr = (int[])this.target;
                if (tarr != null) {
                    Arrays.fill(tarr, -1);
                }
                this.extra = null;
        }
    }


    public void ensureCapacity(int numItems) {
        if (((int[])this.target) == null) {
            int[] o = new int[Math.max(numItems, 10) + 1];
            Arrays.fill(o, -1);
            this.target = o;
        } else if (numItems >= ((int[])this.target).length) {
            int[] oldArray = (int[])this.target;
            int newSize = ((int[])this.target).length;
            while (newSize <= numItems) {
                newSize *= 2;
            }
            this.target = new int[newSize];
            System.arraycopy(oldArray, 0, this.target, 0, oldArray.length);
            Arrays.fill((int[])this.target, oldArray.length, ((int[])this.target).length, -1);
        }
    }

    public View findViewInRange(int start, int end, int ELEMENT_START, int ELEMENT_END) {
        androidx.recyclerview.widget.v0_2 callback = (androidx.recyclerview.widget.v0_2) this.target;
        int start2;
        switch (callback.a) {
            case 0:
                start2 = callback.b.I();
                break;
            default:
                start2 = callback.b.K();
                break;
        }
        int end2;
        int endPadding;
        switch (callback.a) {
            case 0:
                end2 = callback.b.n;
                endPadding = callback.b.J();
                break;
            default:
                end2 = callback.b.o;
                endPadding = callback.b.H();
                break;
        }
        int diff = end2 - endPadding;
        int next = end > start ? 1 : -1;
        View story = null;
        int i = start;
        while (i != end) {
            View view = callback.b.u(i);
            int left = callback.b(view);
            int right = callback.a(view);
            androidx.recyclerview.widget.y1_2 boundFlags = (androidx.recyclerview.widget.y1_2) this.extra;
            boundFlags.b = start2;
            boundFlags.c = diff;
            boundFlags.d = left;
            boundFlags.e = right;
            if (ELEMENT_START != 0) {
                boundFlags.a = ELEMENT_START;
                if (boundFlags.a()) {
                    return view;
                }
            }
            if (ELEMENT_END != 0) {
                boundFlags.a = ELEMENT_END;
                if (boundFlags.a()) {
                    story = view;
                }
            }
            i += next;
        }
        return story;
    }

    public int findNextPosition (int fromPosition) {
        boolean found;
        int promotedPosition;
        if (((int[]) this.target) == null) {
            return -1;
        }
        if (fromPosition >= ((int[])this.target).length) {
            return -1;
        }
        if (((List<v1_2>)this.extra) == null) {
            promotedPosition = -1;
        } else {
            int size = ((List<v1_2>) this.extra).size();
            v1_2 srs = null;
            int i = size - 1;
            while (true) {
                if (i >= 0) {
                    v1_2 record = (v1_2) ((List<v1_2>) this.extra).get(i);
                    if (record.a == fromPosition) {
                        srs = record;
                        break;
                    }
                    i--;
                } else {
                    break;
                }
            }
            if (srs != null) {
                ((List<v1_2>) this.extra).remove(srs);
            }
            int recordSize = ((List<v1_2>) this.extra).size();
            int i2 = 0;
            while (true) {
                if (i2 >= recordSize) {
                    found = false;
                    break;
                } else if (((v1_2) ((List<v1_2>) this.extra).get(i2)).a >= fromPosition) {
                    found = true;
                    break;
                } else {
                    i2++;
                }
            }
            if (found) {
                v1_2 sr = (v1_2) ((List<v1_2>) this.extra).get(i2);
                ((List<v1_2>) this.extra).remove(i2);
                promotedPosition = sr.a;
            } else {
                promotedPosition = -1;
            }
        }
        if (promotedPosition == -1) {
            Arrays.fill((int[]) this.target, fromPosition, ((int[]) this.target).length, -1);
            return ((int[]) this.target).length;
        }
        int nextPos = promotedPosition + 1;
        if (nextPos > ((int[]) this.target).length) {
            nextPos = ((int[]) this.target).length;
        }
        Arrays.fill((int[]) this.target, fromPosition, nextPos, -1);
        return nextPos;
    }

    public boolean isViewWithinBounds(View child) {
        androidx.recyclerview.widget.y1_2 boundFlags = (androidx.recyclerview.widget.y1_2) this.extra;
        androidx.recyclerview.widget.v0_2 callback = (androidx.recyclerview.widget.v0_2) this.target;
        int start;
        switch (callback.a) {
            case 0:
                start = callback.b.I();
                break;
            default:
                start = callback.b.K();
                break;
        }
        int end;
        int endPadding;
        switch (callback.a) {
            case 0:
                end = callback.b.n;
                endPadding = callback.b.J();
                break;
            default:
                end = callback.b.o;
                endPadding = callback.b.H();
                break;
        }
        int diff = end - endPadding;

        int childStart = callback.b(child);
        int childEnd = callback.a(child);

        boundFlags.b = start;
        boundFlags.c = diff;
        boundFlags.d = childStart;
        boundFlags.e = childEnd;

        boundFlags.a = 24579;

        return boundFlags.a();
    }

    // Multiplies the 16-byte block in place, using the precomputed 256-entry table held in extra
    public void hashBytes(byte[] bytes) {
        long[][] table = (long[][]) extra;
        long hash = table[ bytes[ 15 ] & 0xFF ][ 0 ];
        long hash_byte2 = table[ bytes[ 15 ] & 0xFF ][ 1 ];

        for (int idx = 14; idx >= 0; idx--) {
            long[] entry = table[ bytes[ idx ] & 0xff ];
            long shift_byte2 = hash_byte2 << 56;
            hash_byte2 = (hash_byte2 >>> 8 | hash << 56) ^ entry[ 1 ];
            hash = hash >>> 8 ^ entry[ 0 ] ^ shift_byte2 ^ shift_byte2 >>> 1 ^ shift_byte2 >>> 2 ^ shift_byte2 >>> 7;
        }

        com.bumptech.glide.d_2.f0(bytes, 0, hash);
        com.bumptech.glide.d_2.f0(bytes, 8, hash_byte2);
    }

    public void onPurchaseResult(BillingResponse billingResponse) {
        if (billingResponse.responseCode == 0) {

            switch ((String)extra) {
                case "android.test.purchased":
                    Log.e("Payment", "Call");
                    App.getInstance().balance = App.getInstance().balance + 100;
                    ((BalanceActivity)target).requestCreditGrant(100, 0, 3, true);
                    break;
                case "network.ifsoft.ru.iap1":
                    App.getInstance().balance = App.getInstance().balance + 30;
                    ((BalanceActivity)target).requestCreditGrant(30, 100, 3, true);
                    break;
                case "network.ifsoft.ru.iap2":
                    App.getInstance().balance = App.getInstance().balance + 70;
                    ((BalanceActivity)target).requestCreditGrant(70, 200, 3, true);
                    break;
                case "network.ifsoft.ru.iap3":
                    App.getInstance().balance = App.getInstance().balance + 120;
                    ((BalanceActivity)target).requestCreditGrant(120, 300, 3, true);
                    break;
            }
        }
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (((int[])this.target) != null && positionStart < ((int[])this.target).length) {
            int i;
            int endPosition = positionStart + itemCount;
            ensureCapacity(endPosition);

            System.arraycopy((int[])this.target, positionStart, (int[])this.target, endPosition, (((int[])this.target).length - positionStart) - itemCount);
            Arrays.fill((int[])this.target, positionStart, endPosition, -1);

            if (((List<v1_2>)this.extra) != null) {
                for (i = ((List<v1_2>) this.extra).size() - 1; i >= 0; i--) {
                    v1_2 r = (v1_2) ((List<v1_2>) this.extra).get(i);
                    if (r.a >= positionStart) {
                        r.a += itemCount;
                    }
                }
            }
        }
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (((int[])this.target) != null && positionStart < ((int[])this.target).length) {
            int i;
            v1_2 r;
            int endPosition = positionStart + itemCount;
            ensureCapacity(endPosition);

            System.arraycopy((int[])this.target, endPosition, (int[])this.target, positionStart, (((int[])this.target).length - positionStart) - itemCount);
            Arrays.fill((int[])this.target, ((int[])this.target).length - itemCount, ((int[])this.target).length, -1);

            if (((List<v1_2>)this.extra) != null) {
                for (i = ((List<v1_2>) this.extra).size() - 1; i >= 0; i--) {
                    r = (v1_2) ((List<v1_2>) this.extra).get(i);
                    if (r.a >= positionStart) {
                        if (r.a < endPosition) {
                            ((List<v1_2>) this.extra).remove(i);
                        } else {
                            r.a -= itemCount;
                        }
                    }
                }
            }
        }
    }


    public HolderInfo popFlagged(androidx.recyclerview.widget.p1_2 viewHolder, int itemFlag) {
        int index = ((IndexedMap) this.target).indexOfKey(viewHolder);
        if (index < 0) {
            return null;
        }
        androidx.recyclerview.widget.a2_2 info = (androidx.recyclerview.widget.a2_2) ((IndexedMap) this.target).valueAt(index);
        if (info == null || (info.a & itemFlag) == 0) {
            return null;
        }
        info.a &= ~itemFlag;
        HolderInfo result;
        if (itemFlag == 4) {
            result = info.b;
        } else if (itemFlag == 8) {
            result = info.c;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        if ((info.a & 12) == 0) {
            ((IndexedMap) this.target).removeAt(index);
            info.a = 0;
            info.b = null;
            info.c = null;
            androidx.recyclerview.widget.a2_2.d.a(info);
        }
        return result;
    }

    public void clearPreLayoutFlag(androidx.recyclerview.widget.p1_2 viewHolder) {
        androidx.recyclerview.widget.a2_2 record = (androidx.recyclerview.widget.a2_2) ((IndexedMap) this.target).get(viewHolder);
        if (record != null) {
            record.a &= -2;
        }
    }

    public void removeViewHolder(androidx.recyclerview.widget.p1_2 viewHolder) {
        for (int i = ((LongKeyedArray) this.extra).size() - 1; i >= 0; i--) {
            if (viewHolder == ((LongKeyedArray) this.extra).valueAt(i)) {
                LongKeyedArray holders = (LongKeyedArray) this.extra;
                Object[] values = holders.values;
                Object deleted = SparseMarkers.DELETED;
                if (values[i] != deleted) {
                    values[i] = deleted;
                    holders.garbage = true;
                }
                break;
            }
        }
        androidx.recyclerview.widget.a2_2 rvh = (androidx.recyclerview.widget.a2_2) ((IndexedMap) this.target).remove(viewHolder);
        if (rvh != null) {
            rvh.a = 0;
            rvh.b = null;
            rvh.c = null;
            androidx.recyclerview.widget.a2_2.d.a(rvh);
        }
    }
}
