/*
 * One object stands in for several unrelated callbacks: window-inset listeners,
 * key-to-editing-command mappers, offset translators for masked text input, holders of y.e0_2
 * spring specs, and Task completion listeners. The int kind fixed at construction picks which
 * branch every method runs, and obj holds the target that branch casts and acts on. The same kind
 * number means different things in different methods: kind 0 in a() expects an o0_2, in b() a
 * predicate, in c() a String. A kind paired with an obj of the wrong type only fails, with
 * ClassCastException, when the matching method is called.
 */
package app.ui4;

import app.ui.ActivityResponseHandler;
import app.ui.LocationPermissionFragment;
import app.ui.NearbyFragment;
import app.ui.OtpResponseHandler;
import app.ui.OtpVerificationFragment;
import app.ui.ParamsRequest;
import ui.PhoneLoginViews;
import app.ui.SocialRequest;
import compose.ChatListFragment;

import android.location.Location;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.GetTokenResult;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import app.ui5.m1_2;
import app.ui5.x0_2;
import app.ui5.y0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

import q3.f1_2;
import q3.o2_2;
import q3.q2_2;
import q3.z_2;

import r1.a_2;

import y.s_2;

// One class serving several callbacks; kind selects which behaviour an instance has.
public final class ActionDispatcher implements z_2, y0_2, OnCompleteListener, l2.r_2, ie.b_2, s_2 {
    /**
     * Branch selector shared by every method, fixed at construction; its meaning depends on which
     * interface method is invoked.
     */
    public final int kind;
    /**
     * Target of the selected branch; its runtime type must match the cast used by that branch for
     * the given kind.
     */
    public final Object obj;

    /**
     * Kind 2 makes e() return this handler for every index.
     */
    public ActionDispatcher(y.c0_2 handler) {
        kind = 2;
        obj = handler;
    }

    /**
     * Kind 1 holds a single y.e0_2 built with 0.01f as its third argument, so e() returns that
     * same object whatever index is asked for.
     */
    public ActionDispatcher(float dampingRatio, float stiffness) {
        kind = 1;
        obj = new y.e0_2(dampingRatio, stiffness, 0.01f);
    }

    /**
     * Kind 0 builds one y.e0_2 per index yielded by n7.h_2.d0(0, spec.b()), each taking
     * spec.a(index) as its third argument, so e(index) picks the spec for that position.
     */
    public ActionDispatcher(float dampingRatio, float stiffness, y.r_2 spec) {
        kind = 0;
        hj.e_2 range = n7.h_2.d0(0, spec.b());
        ArrayList arrayList = new ArrayList(pi.p_2.m1(range, 10));
        Iterator iterator = range.iterator();
        while (((hj.f_2) iterator).hasNext()) {
            int index = ((hj.f_2) iterator).c();
            arrayList.add(new y.e0_2(dampingRatio, stiffness, spec.a(index)));
        }
        obj = arrayList;
    }

    /**
     * Generic constructor used by the callback kinds; the caller must pair kind with an obj of the
     * type that the intended method's branch casts to.
     */
    public ActionDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    /**
     * Inset listener: each branch applies the incoming insets to obj and returns the insets to
     * pass on; cases 1 to 4 return the same object they received, so nothing is consumed there.
     */
    @Override
    public q2_2 a(View view, q2_2 windowInsetsCompat) {
        int kind = this.kind;
        boolean flag = false;
        Object obj = this.obj;
        switch (kind) {
            case 0:
                // Case 0 lets the o0_2 owner compute an adjusted top value; only when it differs
                // from d() are the insets rebuilt with newTop as the second argument, e.g. d() 24
                // and L() 0 gives rebuilt insets, while 24 and 24 passes the original object on to
                // f1_2.k.
                int currentTop = windowInsetsCompat.d();
                int newTop = ((o0_2) obj).L(windowInsetsCompat, null);
                if (currentTop != newTop) {
                    windowInsetsCompat = windowInsetsCompat.f(windowInsetsCompat.b(), newTop, windowInsetsCompat.c(), windowInsetsCompat.a());
                }
                return f1_2.k(view, windowInsetsCompat);
            case 1:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) obj;
                // Work is done only when the insets differ from the ones stored in h0, so repeated
                // identical dispatches skip the relayout.
                if (!Objects.equals(coordinatorLayout.h0, windowInsetsCompat)) {
                    coordinatorLayout.h0 = windowInsetsCompat;
                    if (windowInsetsCompat.d() > 0) {
                        flag = true;
                    }
                    // i0 is true only when d() is above zero; drawing is turned off only when that
                    // flag is false and there is no background, so the view still draws when
                    // either is present.
                    coordinatorLayout.i0 = flag;
                    coordinatorLayout.setWillNotDraw(!flag && coordinatorLayout.getBackground() == null);
                    o2_2 insetsImpl = windowInsetsCompat.a;
                    if (!insetsImpl.n()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View childAt = coordinatorLayout.getChildAt(index);
                            WeakHashMap weakHashMap = f1_2.a;
                            if (childAt.getFitsSystemWindows() && ((c3.e_2) childAt.getLayoutParams()).a != null) {
                                flag = insetsImpl.n();
                                if (flag) {
                                    break;
                                }
                            }
                        }
                    }
                    // The layout is requested only on a change, after h0 and i0 are updated, so
                    // children are laid out against the new values.
                    coordinatorLayout.requestLayout();
                }
                return windowInsetsCompat;
            case 2:
                AppBarLayout appBarLayout = (AppBarLayout) obj;
                WeakHashMap weakHashMap2 = f1_2.a;
                q2_2 appliedInsets;
                // Insets are kept only when the app bar fits system windows; otherwise null is
                // stored, so the equality check below compares against null and a bar that never
                // fits stays at null without relayouts.
                if (appBarLayout.getFitsSystemWindows()) {
                    appliedInsets = windowInsetsCompat;
                } else {
                    appliedInsets = null;
                }
                if (!Objects.equals(appBarLayout.a0, appliedInsets)) {
                    appBarLayout.a0 = appliedInsets;
                    // Drawing is skipped when o0 is null or the top inset is zero or less; the bar
                    // draws only when both an o0 value and a positive top inset exist.
                    if (appBarLayout.o0 == null || appBarLayout.getTopInset() <= 0) {
                        flag = true;
                    }
                    appBarLayout.setWillNotDraw(flag);
                    appBarLayout.requestLayout();
                }
                return windowInsetsCompat;
            case 3:
                n9.g_2 bottomSheetDialog = (n9.g_2) obj;
                // The previous n9.f_2 callback is removed from the behaviour's W list before a new
                // one is built from Z and the fresh insets, so stale callbacks from earlier inset
                // passes do not stay registered.
                n9.f_2 previousCallback = bottomSheetDialog.d0;
                if (previousCallback != null) {
                    bottomSheetDialog.f.W.remove(previousCallback);
                }
                bottomSheetDialog.d0 = new n9.f_2(bottomSheetDialog.Z, windowInsetsCompat);
                bottomSheetDialog.d0.e(bottomSheetDialog.getWindow());
                n9.f_2 callback = bottomSheetDialog.d0;
                BottomSheetBehavior bottomSheetBehavior = bottomSheetDialog.f;
                ArrayList arrayList = bottomSheetBehavior.W;
                // The contains check keeps the new callback from being added twice to W.
                if (!arrayList.contains(callback)) {
                    arrayList.add(callback);
                }
                return windowInsetsCompat;
            default:
                // Default kind copies a(), b() and c() into m, n and o, then calls e() to apply
                // them; d() is not copied.
                ha.j_2 insetTarget = (ha.j_2) obj;
                insetTarget.m = windowInsetsCompat.a();
                insetTarget.n = windowInsetsCompat.b();
                insetTarget.o = windowInsetsCompat.c();
                insetTarget.e();
                return windowInsetsCompat;
        }
    }

    /**
     * Maps a key event to an editing command, or null when nothing matches; the order of the
     * modifier checks decides which mapping wins.
     */
    @Override
    public x0_2 b(KeyEvent keyEvent) {
        x0_2 command = null;
        int kind = this.kind;
        Object obj = this.obj;
        switch (kind) {
            case 0:
                // Kind 0: obj is a predicate invoked on the wrapped event; when it holds and Shift
                // is down only m1_2.g is mapped (to REDO), and any other key returns null without
                // trying the later groups. When this test fails the predicate is invoked again
                // below, so it can run twice for one event.
                if (((Boolean) ((bj.b_2) obj).invoke(new r1.b_2(keyEvent))).booleanValue() && keyEvent.isShiftPressed()) {
                    if (a_2.a(androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode()), m1_2.g)) {
                        return x0_2.REDO;
                    }
                    return null;
                } else if (((Boolean) ((bj.b_2) obj).invoke(new r1.b_2(keyEvent))).booleanValue()) {
                    long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                    if (a_2.a(key, m1_2.b) || a_2.a(key, m1_2.q)) {
                        return x0_2.COPY;
                    }
                    if (a_2.a(key, m1_2.d)) {
                        return x0_2.PASTE;
                    }
                    if (a_2.a(key, m1_2.f)) {
                        return x0_2.CUT;
                    }
                    if (a_2.a(key, m1_2.a)) {
                        return x0_2.SELECT_ALL;
                    }
                    if (a_2.a(key, m1_2.e)) {
                        return x0_2.REDO;
                    }
                    if (a_2.a(key, m1_2.g)) {
                        return x0_2.UNDO;
                    }
                    return null;
                } else if (keyEvent.isCtrlPressed()) {
                    return null;
                } else {
                    // Shift alone gives the selecting variants of the movement keys; m1_2.q here
                    // gives PASTE, whereas with the predicate it gives COPY.
                    if (keyEvent.isShiftPressed()) {
                        long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                        if (a_2.a(key, m1_2.i)) {
                            return x0_2.SELECT_LEFT_CHAR;
                        }
                        if (a_2.a(key, m1_2.j)) {
                            return x0_2.SELECT_RIGHT_CHAR;
                        }
                        if (a_2.a(key, m1_2.k)) {
                            return x0_2.SELECT_UP;
                        }
                        if (a_2.a(key, m1_2.l)) {
                            return x0_2.SELECT_DOWN;
                        }
                        if (a_2.a(key, m1_2.m)) {
                            return x0_2.SELECT_PAGE_UP;
                        }
                        if (a_2.a(key, m1_2.n)) {
                            return x0_2.SELECT_PAGE_DOWN;
                        }
                        if (a_2.a(key, m1_2.o)) {
                            return x0_2.SELECT_LINE_START;
                        }
                        if (a_2.a(key, m1_2.p)) {
                            return x0_2.SELECT_LINE_END;
                        }
                        if (a_2.a(key, m1_2.q)) {
                            return x0_2.PASTE;
                        }
                        return null;
                    }
                    // No modifier matched: plain movement, editing and clipboard keys, including
                    // m1_2.u, m1_2.v and m1_2.w for PASTE, CUT and COPY.
                    long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                    if (a_2.a(key, m1_2.i)) {
                        return x0_2.LEFT_CHAR;
                    }
                    if (a_2.a(key, m1_2.j)) {
                        return x0_2.RIGHT_CHAR;
                    }
                    if (a_2.a(key, m1_2.k)) {
                        return x0_2.UP;
                    }
                    if (a_2.a(key, m1_2.l)) {
                        return x0_2.DOWN;
                    }
                    if (a_2.a(key, m1_2.m)) {
                        return x0_2.PAGE_UP;
                    }
                    if (a_2.a(key, m1_2.n)) {
                        return x0_2.PAGE_DOWN;
                    }
                    if (a_2.a(key, m1_2.o)) {
                        return x0_2.LINE_START;
                    }
                    if (a_2.a(key, m1_2.p)) {
                        return x0_2.LINE_END;
                    }
                    if (a_2.a(key, m1_2.r)) {
                        return x0_2.NEW_LINE;
                    }
                    if (a_2.a(key, m1_2.s)) {
                        return x0_2.DELETE_PREV_CHAR;
                    }
                    if (a_2.a(key, m1_2.t)) {
                        return x0_2.DELETE_NEXT_CHAR;
                    }
                    if (a_2.a(key, m1_2.u)) {
                        return x0_2.PASTE;
                    }
                    if (a_2.a(key, m1_2.v)) {
                        return x0_2.CUT;
                    }
                    if (a_2.a(key, m1_2.w)) {
                        return x0_2.COPY;
                    }
                    if (a_2.a(key, m1_2.x)) {
                        return x0_2.TAB;
                    }
                    return null;
                }
            default:
                // Other kinds: obj is another y0_2 mapper; modifier groups are tried Ctrl+Shift,
                // Ctrl, Shift, Alt, and only the first group whose modifiers are held is checked,
                // e.g. Ctrl+Shift with m1_2.s matches nothing here and goes to the wrapped mapper
                // rather than to DELETE_PREV_WORD.
                if (keyEvent.isShiftPressed() && keyEvent.isCtrlPressed()) {
                    long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                    if (a_2.a(key, m1_2.i)) {
                        command = x0_2.SELECT_LEFT_WORD;
                    } else if (a_2.a(key, m1_2.j)) {
                        command = x0_2.SELECT_RIGHT_WORD;
                    } else if (a_2.a(key, m1_2.k)) {
                        command = x0_2.SELECT_PREV_PARAGRAPH;
                    } else if (a_2.a(key, m1_2.l)) {
                        command = x0_2.SELECT_NEXT_PARAGRAPH;
                    }
                } else if (keyEvent.isCtrlPressed()) {
                    long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                    if (a_2.a(key, m1_2.i)) {
                        command = x0_2.LEFT_WORD;
                    } else if (a_2.a(key, m1_2.j)) {
                        command = x0_2.RIGHT_WORD;
                    } else if (a_2.a(key, m1_2.k)) {
                        command = x0_2.PREV_PARAGRAPH;
                    } else if (a_2.a(key, m1_2.l)) {
                        command = x0_2.NEXT_PARAGRAPH;
                    } else if (a_2.a(key, m1_2.c)) {
                        command = x0_2.DELETE_PREV_CHAR;
                    } else if (a_2.a(key, m1_2.t)) {
                        command = x0_2.DELETE_NEXT_WORD;
                    } else if (a_2.a(key, m1_2.s)) {
                        command = x0_2.DELETE_PREV_WORD;
                    } else if (a_2.a(key, m1_2.h)) {
                        command = x0_2.DESELECT;
                    }
                } else if (keyEvent.isShiftPressed()) {
                    long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                    if (a_2.a(key, m1_2.o)) {
                        command = x0_2.SELECT_LINE_LEFT;
                    } else if (a_2.a(key, m1_2.p)) {
                        command = x0_2.SELECT_LINE_RIGHT;
                    }
                } else if (keyEvent.isAltPressed()) {
                    long key = androidx.compose.ui.input.key.a_2.a(keyEvent.getKeyCode());
                    if (a_2.a(key, m1_2.s)) {
                        command = x0_2.DELETE_FROM_LINE_START;
                    } else if (a_2.a(key, m1_2.t)) {
                        command = x0_2.DELETE_TO_LINE_END;
                    }
                }
                // Falls back to the wrapped key mapping when no command matched.
                if (command == null) {
                    return ((y0_2) obj).b(keyEvent);
                }
                return command;
        }
    }

    /**
     * Translates an offset in the displayed text back to an offset in the raw text; d() is the
     * reverse mapping for the same kind.
     */
    @Override
    public int c(int offset) {
        int kind = this.kind;
        Object obj = this.obj;
        switch (kind) {
            case 0:
                // Kind 0: obj is an inserted String; offsets above 3 are shifted down by its
                // length, e.g. with a one-character string offset 5 gives 4 and offset 3 stays 3,
                // which undoes d(3) = 4.
                if (offset > 3) {
                    return offset - ((String) obj).length();
                }
                return offset;
            default:
                // Zero maps to zero without reading the mask.
                if (offset == 0) {
                    return 0;
                }
                String str = ((ChatListFragment) obj).mask.pattern;
                String substring = str.substring(0, Math.min(offset, str.length()));
                // Counts the characters before the offset that are not mask placeholders.
                StringBuilder builder = new StringBuilder();
                int length = substring.length();
                for (int index = 0; index < length; index++) {
                    char charAt = substring.charAt(index);
                    if (charAt != '#') {
                        builder.append(charAt);
                    }
                }
                String filtered = builder.toString();
                int filteredLength = filtered.length();
                // The count of literal mask characters before the offset is subtracted, plus one
                // when the offset lies past the mask; e.g. pattern "(##)": offset 3 takes "(##",
                // one literal, gives 2; offset 6 takes "(##)", two literals plus one, gives 3.
                return offset - (offset > str.length() ? filteredLength + 1 : filteredLength);
        }
    }

    /**
     * Translates a raw-text offset to a displayed offset; c() maps it back for the same kind.
     */
    @Override
    public int d(int offset) {
        int kind = this.kind;
        Object obj = this.obj;
        switch (kind) {
            case 0:
                // Kind 0 shifts offsets above 2 up by the length of the String in obj, e.g. with a
                // one-character string offset 3 becomes 4 and offset 2 stays 2.
                if (offset > 2) {
                    return offset + ((String) obj).length();
                }
                return offset;
            default:
                String str = ((ChatListFragment) obj).mask.pattern;
                if (offset == 0) {
                    return 0;
                }
                int position = 0;
                int placeholderCount = 0;
                int match = -1;
                // Finds the mask position just after the offset-th placeholder.
                for (int index = 0; index < str.length(); index++) {
                    char charAt = str.charAt(index);
                    // The position is counted before the test, so match is the index just after
                    // the matching placeholder.
                    position++;
                    if (charAt == '#') {
                        placeholderCount++;
                        if (placeholderCount == offset) {
                            match = position;
                        }
                    }
                }
                // With fewer placeholders than the offset, the result lies past the mask, e.g.
                // pattern "(##)": d(1) is 2, d(2) is 3, and d(3) is (3 - 2) + 4 + 1 = 6, which
                // c(6) maps back to 3.
                return match == -1 ? (offset - placeholderCount) + str.length() + 1 : match;
        }
    }

    /**
     * Returns the spring spec for an index: kind 0 looks it up in the per-index list, so index
     * must be within its size; kind 1 returns the single spec for any index; other kinds,
     * including the kind 2 constructor, return obj as a y.c0_2.
     */
    public y.c0_2 e(int index) {
        Object obj = this.obj;
        int kind = this.kind;
        switch (kind) {
            case 0:
            case 1:
                switch (kind) {
                    case 0:
                        return (y.e0_2) ((List) obj).get(index);
                    default:
                        return (y.e0_2) obj;
                }
            default:
                return (y.c0_2) obj;
        }
    }

    /**
     * Task listener; each kind reports the finished task to a different target held in obj.
     */
    @Override
    public void onComplete(Task task) {
        Object value;
        int kind = this.kind;
        Object owner = this.obj;
        switch (kind) {
            case 0:
                // Kind 0: obj is an m3.a_2 whose b is the request and d its ic.c_2 owner; the
                // request's b receives the task's exception, its result, or a
                // CancellationException when the task was cancelled, and each outcome is logged
                // with the request name in upper case.
                Exception exception = task.getException();
                if (exception != null) {
                    ic.c_2.e.b(2, ((ic.b_2) ((m3.a_2) owner).b).a.toUpperCase(), "- Finished with ERROR.", exception);
                    ic.b_2 baseActionRequest = (ic.b_2) ((m3.a_2) owner).b;
                    // The failure is also passed to ac.a0_2.d only when the request's d flag is
                    // set.
                    if (baseActionRequest.d) {
                        ic.a_2 sapi = ((ic.c_2) ((m3.a_2) owner).d).a;
                        String msg = baseActionRequest.a;
                        ac.a0_2.d(((ac.x_2) sapi).a, exception, false);
                    }
                    ((ic.b_2) ((m3.a_2) owner).b).b.trySetException(exception);
                } else if (!task.isCanceled()) {
                    ic.c_2.e.b(1, ((ic.b_2) ((m3.a_2) owner).b).a.toUpperCase(), "- Finished.");
                    ((ic.b_2) ((m3.a_2) owner).b).b.trySetResult(task.getResult());
                } else {
                    ic.c_2.e.b(1, ((ic.b_2) ((m3.a_2) owner).b).a.toUpperCase(), "- Finished because ABORTED.");
                    ((ic.b_2) ((m3.a_2) owner).b).b.trySetException(new CancellationException());
                }
                // Every outcome then runs ic.c_2.a on the request while holding the owner's d
                // lock.
                synchronized (((ic.c_2) ((m3.a_2) owner).d).d) {
                    ic.c_2.a((ic.c_2) ((m3.a_2) owner).d, (ic.b_2) ((m3.a_2) owner).b);
                }
                return;
            case 1:
                // Kind 1: on a token, shows the progress view (VISIBLE), hides the other three
                // (GONE) and queues a phone-login request carrying the token, with response
                // handler kinds 4 and 5; a failed token task leaves the views as they were.
                if (task.isSuccessful()) {
                    GetTokenResult getTokenResult = (GetTokenResult) task.getResult();
                    String token = getTokenResult.getToken();
                    PhoneLoginViews views = (PhoneLoginViews) owner;
                    AppActivity appActivity = views.activity;
                    View firstView = views.firstView;
                    View secondView = views.secondView;
                    View progressView = views.progressView;
                    View thirdView = views.thirdView;
                    progressView.setVisibility(0);
                    firstView.setVisibility(8);
                    secondView.setVisibility(8);
                    thirdView.setVisibility(8);
                    SocialRequest loginRequest = new SocialRequest(appActivity, "https://backend.example/api/v2/method/account.phoneLogin", new ActivityResponseHandler(appActivity, 4), new ActivityResponseHandler(appActivity, 5), token, 1);
                    App.getInstance().addToRequestQueue(loginRequest);
                    return;
                }
                return;
            case 2:
                // Kind 2: a non-null location is stored on the fragment and in App's coordinates,
                // then saved and sent through updateLocation; a failure or null result is only
                // logged.
                if (task.isSuccessful() && task.getResult() != null) {
                    LocationPermissionFragment locationFragment = (LocationPermissionFragment) owner;
                    locationFragment.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = locationFragment.lastLocation.getLatitude();
                    App.getInstance().longitude = locationFragment.lastLocation.getLongitude();
                    App.getInstance().saveData();
                    App.getInstance().updateLocation(App.getInstance().latitude, App.getInstance().longitude);
                    return;
                }
                Log.d("GPS", "New Item getLastLocation:exception", task.getException());
                return;
            case 3:
                // Kind 3 does the same as kind 2 and then calls onLocationReady, which never runs
                // when no location came back.
                if (task.isSuccessful() && task.getResult() != null) {
                    NewItemFragment newItemFragment = (NewItemFragment) owner;
                    newItemFragment.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = newItemFragment.lastLocation.getLatitude();
                    App.getInstance().longitude = newItemFragment.lastLocation.getLongitude();
                    App.getInstance().saveData();
                    App.getInstance().updateLocation(App.getInstance().latitude, App.getInstance().longitude);
                    newItemFragment.onLocationReady();
                    return;
                }
                Log.d("GPS", "New Item getLastLocation:exception", task.getException());
                return;
            case 4:
                // Kind 4: obj is the kind 5 dispatcher created below, whose obj is the OTP
                // fragment; the fresh token is stored, loading is set and the OTP request is
                // queued with the fragment handling both responses.
                if (task.isSuccessful()) {
                    ((OtpVerificationFragment) ((ActionDispatcher) owner).obj).token = ((GetTokenResult) task.getResult()).getToken();
                    ((OtpVerificationFragment) ((ActionDispatcher) owner).obj).loading = Boolean.TRUE;
                    ((OtpVerificationFragment) ((ActionDispatcher) owner).obj).showProgress();
                    ParamsRequest otpRequest = new ParamsRequest((OtpVerificationFragment) ((ActionDispatcher) owner).obj, "https://backend.example/api/v2/method/account.otp", new OtpResponseHandler((OtpVerificationFragment) ((ActionDispatcher) owner).obj), new OtpResponseHandler((OtpVerificationFragment) ((ActionDispatcher) owner).obj), 26);
                    App.getInstance().addToRequestQueue(otpRequest);
                    return;
                }
                return;
            case 5:
                if (task.isSuccessful()) {
                    // Kind 5 follows a sign-in task: on success it requests a forced-refresh ID
                    // token and chains a kind 4 dispatcher wrapping this one, so the token reaches
                    // the fragment through this.obj.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new ActionDispatcher(this, 4));
                    return;
                }
                // Only invalid-credential failures show the field error and a long toast; every
                // failure, whatever its type, ends with updateView.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    value = owner;
                    ((OtpVerificationFragment) value).loading = Boolean.FALSE;
                    ((OtpVerificationFragment) value).hideProgress();
                    ((OtpVerificationFragment) value).codeInput.setError(((OtpVerificationFragment) value).getString(R.string.otp_verification_code_error_msg_2));
                    Toast.makeText(((OtpVerificationFragment) value).getActivity(), ((OtpVerificationFragment) value).getString(R.string.otp_verification_code_error_msg), 1).show();
                } else {
                    value = owner;
                }
                ((OtpVerificationFragment) value).updateView();
                return;
            case 6:
                // Kind 6: updateLocation and proceed run whether or not a location arrived, so the
                // flow continues without a fix; only on success are the coordinates stored and
                // logged.
                if (task.isSuccessful() && task.getResult() != null) {
                    NearbyFragment nearbyFragment = (NearbyFragment) owner;
                    nearbyFragment.lastLocation = (Location) task.getResult();
                    Log.d("GPS", "WelcomeActivity onComplete" + Double.toString(nearbyFragment.lastLocation.getLatitude()));
                    Log.d("GPS", "WelcomeActivity onComplete" + Double.toString(nearbyFragment.lastLocation.getLongitude()));
                    App.getInstance().latitude = nearbyFragment.lastLocation.getLatitude();
                    App.getInstance().longitude = nearbyFragment.lastLocation.getLongitude();
                    value = owner;
                } else {
                    Log.d("GPS", "WelcomeActivity getLastLocation:exception", task.getException());
                    value = owner;
                }
                ((NearbyFragment) value).updateLocation();
                ((NearbyFragment) value).proceed();
                return;
            case 7:
                // Kind 7 keeps the location in memory on the activity and in App, without saveData
                // or updateLocation.
                if (task.isSuccessful() && task.getResult() != null) {
                    RegisterActivity registerActivity = (RegisterActivity) owner;
                    registerActivity.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = registerActivity.lastLocation.getLatitude();
                    App.getInstance().longitude = registerActivity.lastLocation.getLongitude();
                    return;
                }
                Log.d("GPS", "getLastLocation:exception", task.getException());
                return;
            default:
                // Resumes the waiting continuation with the task's outcome.
                Exception error = task.getException();
                // A cancelled task with no exception goes to k(null) instead of resumeWith; an
                // exception is first passed through w7.f_2.O, and a result is passed as it is.
                if (error == null) {
                    if (task.isCanceled()) {
                        ((mj.l_2) owner).k(null);
                        return;
                    }
                    value = task.getResult();
                } else {
                    value = w7.f_2.O(error);
                }
                ((mj.l_2) owner).resumeWith(value);
                return;
        }
    }
}
