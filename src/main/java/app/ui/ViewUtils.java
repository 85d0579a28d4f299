/*
 * Stateless static helpers in three groups. Visibility helpers convert between Android View
 * visibility constants and a 1-based state code (1 remove, 2 VISIBLE, 3 GONE, 4 INVISIBLE) and
 * apply that state to a view. Ordinal converters turn 1-based codes into names, short codes,
 * numbers or brackets; the *ValueOf methods go the other way, and the *Name methods and their
 * *ToString twins differ only in how they treat unknown input. The rest build strings or log
 * messages, so callers can assemble text and maps in one call.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Log;

import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;


public abstract class ViewUtils {
    /**
     * State 0 throws a NullPointerException through throw null; codes above 4 fall through and
     * change nothing.
     */
    public static final void applyVisibility(int state, View view) {
        if (state == 0) {
            throw null;
        }
        int stateIndex = state - 1;
        if (stateIndex == 0) {
            // Removing a view with no parent is a silent no-op.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                // Priority 2 is Log.VERBOSE, so the message string is built only when verbose
                // logging is enabled for that tag.
                if (android.util.Log.isLoggable("FragmentManager", 2)) {
                    android.util.Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
                return;
            }
            return;
        }
        if (stateIndex == 1) {
            if (android.util.Log.isLoggable("FragmentManager", 2)) {
                android.util.Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (stateIndex == 2) {
            if (android.util.Log.isLoggable("FragmentManager", 2)) {
                android.util.Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
            }
            view.setVisibility(View.GONE);
            return;
        }
        // Only code 4 reaches INVISIBLE; any other remaining value returns without touching the
        // view.
        if (stateIndex != 3) {
            return;
        }
        if (android.util.Log.isLoggable("FragmentManager", 2)) {
            android.util.Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
        }
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e);
    }

    /**
     * Returns a mutable HashMap holding one entry, so callers may add more keys afterwards.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }


    /**
     * Never returns normally, whatever the argument.
     */
    public static void throwClassCast(Object obj) {
        throw new ClassCastException();
    }

    /**
     * The tag comes last here, but Log.w receives it first; the message is prefix followed by the
     * int, e.g. ("count=", 3, tag) logs "count=3".
     */
    public static void warnWithInt(String prefix, int value, String tag) {
        Log.w(tag, prefix + value);
    }

    public static void warnWithString(String prefix, String value, String tag) {
        Log.w(tag, prefix + value);
    }

    /**
     * Codes 1 to 7 map to names in order; any other code throws NullPointerException. The inverse
     * is cancelReasonValueOf, so cancelReasonValueOf(cancelReasonName(6)) gives 6.
     */
    public static String cancelReasonName(int reason) {
        switch (reason) {
            case 1:
                return "UserSelected";
            case 2:
                return "Reserved";
            case 3:
                return "TransactionTimedOutDecoupled";
            case 4:
                return "TransactionTimedOutOther";
            case 5:
                return "TransactionTimedOutFirstCreq";
            case 6:
                return "TransactionError";
            case 7:
                return "Unknown";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 to 4 give ThreeDsSdk, ThreeDsServer, DirectoryServer and Acs; anything else throws
     * NullPointerException.
     */
    public static String errorComponentName(int component) {
        if (component != 1) {
            if (component != 2) {
                if (component != 3) {
                    if (component != 4) {
                        throw null;
                    }
                    return "Acs";
                }
                return "DirectoryServer";
            }
            return "ThreeDsServer";
        }
        return "ThreeDsSdk";
    }

    /**
     * Codes 1 to 5 map in order from Text to Html; any other code throws NullPointerException.
     */
    public static String uiTypeName(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            throw null;
                        }
                        return "Html";
                    }
                    return "OutOfBand";
                }
                return "MultiSelect";
            }
            return "SingleSelect";
        }
        return "Text";
    }

    /**
     * Unknown codes yield the four-character string "null", not a null reference.
     */
    public static String lifecycleImpactToString(int impact) {
        if (impact != 1) {
            if (impact != 2) {
                if (impact != 3) {
                    return "null";
                }
                return "REMOVING";
            }
            return "ADDING";
        }
        return "NONE";
    }

    /**
     * Uses the same numbering as applyVisibility, e.g. 3 gives "GONE" and 1 gives "REMOVED".
     */
    public static String finalStateToString(int state) {
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 4) {
                        return "null";
                    }
                    return "INVISIBLE";
                }
                return "GONE";
            }
            return "VISIBLE";
        }
        return "REMOVED";
    }

    /**
     * 1 is EXPONENTIAL and 2 is LINEAR; other values give the string "null".
     */
    public static String backoffPolicyToString(int policy) {
        if (policy != 1) {
            if (policy != 2) {
                return "null";
            }
            return "LINEAR";
        }
        return "EXPONENTIAL";
    }

    public static String outOfQuotaPolicyToString(int policy) {
        if (policy != 1) {
            if (policy != 2) {
                return "null";
            }
            return "DROP_WORK_REQUEST";
        }
        return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
    }

    /**
     * Same table as cancelReasonName, but lenient: out-of-range codes return "null" instead of
     * throwing, which makes it usable in log output.
     */
    public static String cancelReasonToString(int reason) {
        switch (reason) {
            case 1:
                return "UserSelected";
            case 2:
                return "Reserved";
            case 3:
                return "TransactionTimedOutDecoupled";
            case 4:
                return "TransactionTimedOutOther";
            case 5:
                return "TransactionTimedOutFirstCreq";
            case 6:
                return "TransactionError";
            case 7:
                return "Unknown";
            default:
                return "null";
        }
    }

    /**
     * Lenient twin of errorComponentName.
     */
    public static String errorComponentToString(int component) {
        if (component != 1) {
            if (component != 2) {
                if (component != 3) {
                    if (component != 4) {
                        return "null";
                    }
                    return "Acs";
                }
                return "DirectoryServer";
            }
            return "ThreeDsServer";
        }
        return "ThreeDsSdk";
    }

    /**
     * Lenient twin of uiTypeName.
     */
    public static String uiTypeToString(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            return "null";
                        }
                        return "Html";
                    }
                    return "OutOfBand";
                }
                return "MultiSelect";
            }
            return "SingleSelect";
        }
        return "Text";
    }

    /**
     * Matching is exact and case-sensitive, so "userselected" is rejected with
     * IllegalArgumentException; a null name throws NullPointerException before any comparison.
     */
    public static int cancelReasonValueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("UserSelected")) {
            return 1;
        }
        if (name.equals("Reserved")) {
            return 2;
        }
        if (name.equals("TransactionTimedOutDecoupled")) {
            return 3;
        }
        if (name.equals("TransactionTimedOutOther")) {
            return 4;
        }
        if (name.equals("TransactionTimedOutFirstCreq")) {
            return 5;
        }
        if (name.equals("TransactionError")) {
            return 6;
        }
        if (!name.equals("Unknown")) {
            throw new IllegalArgumentException("No enum constant com.stripe.android.stripe3ds2.transactions.ChallengeRequestData.CancelReason."
                    .concat(name));
        }
        return 7;
    }

    /**
     * Inverse of errorComponentName: "Acs" gives 4, and any unlisted name throws
     * IllegalArgumentException.
     */
    public static int errorComponentValueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("ThreeDsSdk")) {
            return 1;
        }
        if (name.equals("ThreeDsServer")) {
            return 2;
        }
        if (name.equals("DirectoryServer")) {
            return 3;
        }
        if (!name.equals("Acs")) {
            throw new IllegalArgumentException("No enum constant com.stripe.android.stripe3ds2.transactions.ErrorData.ErrorComponent."
                    .concat(name));
        }
        return 4;
    }

    /**
     * Inverse of uiTypeName: "MultiSelect" gives 3.
     */
    public static int uiTypeValueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("Text")) {
            return 1;
        }
        if (name.equals("SingleSelect")) {
            return 2;
        }
        if (name.equals("MultiSelect")) {
            return 3;
        }
        if (name.equals("OutOfBand")) {
            return 4;
        }
        if (!name.equals("Html")) {
            throw new IllegalArgumentException("No enum constant com.stripe.android.stripe3ds2.transactions.UiType."
                    .concat(name));
        }
        return 5;
    }




    /**
     * Always throws; the class argument is never read.
     */
    public static void throwCreateNotImplemented(Class modelClass) {
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
    }


    // Maps a View visibility constant to its state value
    public static int stateFromVisibility(int visibility) {
        // VISIBLE (0) gives 2, INVISIBLE (4) gives 4 and GONE (8) gives 3, so the result can be
        // passed straight back to applyVisibility.
        if (visibility != 0) {
            if (visibility != 4) {
                if (visibility != 8) {
                    throw new IllegalArgumentException("Unknown visibility " + visibility);
                }
                return 3;
            }
            return 4;
        }
        return 2;
    }

    // A visible view with zero alpha counts as invisible
    public static int stateFromView(View view) {
        // A fully transparent view is reported as state 4 even though its visibility is VISIBLE.
        if (view.getAlpha() == 0.0F && view.getVisibility() == 0) {
            return 4;
        }
        return stateFromVisibility(view.getVisibility());
    }

    /**
     * Odd kinds (1, 3) open with '{' and even kinds (2, 4) with '['; closingBracket returns the
     * matching closer for the same kind.
     */
    public static char openingBracket(int kind) {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        throw null;
                    }
                    return '[';
                }
                return '{';
            }
            return '[';
        }
        return '{';
    }

    /**
     * Ordinals 1 to 8 map to three-digit numbers, e.g. 3 gives 201 and 8 gives 402; others throw
     * NullPointerException.
     */
    public static int errorCodeNumber(int code) {
        switch (code) {
            case 1:
                return 101;
            case 2:
                return 102;
            case 3:
                return 201;
            case 4:
                return 202;
            case 5:
                return 203;
            case 6:
                return 301;
            case 7:
                return 302;
            case 8:
                return 402;
            default:
                throw null;
        }
    }

    /**
     * Ordinals 1 to 8 map to single letters, e.g. 4 gives "A"; others throw NullPointerException.
     */
    public static String statusLetter(int status) {
        switch (status) {
            case 1:
                return "Y";
            case 2:
                return "N";
            case 3:
                return "U";
            case 4:
                return "A";
            case 5:
                return "C";
            case 6:
                return "D";
            case 7:
                return "R";
            case 8:
                return "I";
            default:
                throw null;
        }
    }

    /**
     * Zero-padded two-digit form of the same 1 to 7 code, e.g. 5 gives "05".
     */
    public static String cancelReasonCode(int reason) {
        switch (reason) {
            case 1:
                return "01";
            case 2:
                return "02";
            case 3:
                return "03";
            case 4:
                return "04";
            case 5:
                return "05";
            case 6:
                return "06";
            case 7:
                return "07";
            default:
                throw null;
        }
    }

    /**
     * One-letter codes in the same order as errorComponentName, e.g. 3 gives "D".
     */
    public static String errorComponentCode(int component) {
        if (component != 1) {
            if (component != 2) {
                if (component != 3) {
                    if (component != 4) {
                        throw null;
                    }
                    return "A";
                }
                return "D";
            }
            return "S";
        }
        return "C";
    }

    /**
     * Zero-padded two-digit form of the 1 to 5 code.
     */
    public static String uiTypeCode(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            throw null;
                        }
                        return "05";
                    }
                    return "04";
                }
                return "03";
            }
            return "02";
        }
        return "01";
    }

    /**
     * Uses the same 1 to 8 ordinals as errorCodeNumber; unknown codes throw NullPointerException.
     */
    public static String errorCodeDescription(int code) {
        switch (code) {
            case 1:
                return "Message is not AReq, ARes, CReq, CRes, PReq, PRes, RReq, or RRes";
            case 2:
                return "Message Version Number received is not valid for the receiving component.";
            case 3:
                return "A message element required as defined in Table A.1 is missing from the message.";
            case 4:
                return "Critical message extension not recognised.";
            case 5:
                return "Data element not in the required format or value is invalid as defined in Table A.1";
            case 6:
                return "Transaction ID received is not valid for the receiving component.";
            case 7:
                return "Data could not be decrypted by the receiving system due to technical or other reason.";
            case 8:
                return "Transaction timed-out.";
            default:
                throw null;
        }
    }

    public static char closingBracket(int kind) {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        throw null;
                    }
                    return ']';
                }
                return '}';
            }
            return ']';
        }
        return '}';
    }

    /**
     * Returns value minus one as a long for 1 to 5, e.g. 4 gives 3L; other values throw
     * NullPointerException.
     */
    public static long zeroBasedIndex(int value) {
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    if (value != 4) {
                        if (value != 5) {
                            throw null;
                        }
                        return 4L;
                    }
                    return 3L;
                }
                return 2L;
            }
            return 1L;
        }
        return 0L;
    }

    /**
     * True for 1 to 3, false for 4 or 5, and a NullPointerException for anything else.
     */
    public static boolean isOneOfFirstThree(int value) {
        if (value != 1 && value != 2 && value != 3) {
            if (value != 4) {
                if (value != 5) {
                    throw null;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Only the second manager is used; the first argument is ignored.
     */
    public static FragmentTransaction newTransaction(FragmentManager manager, FragmentManager transactionManager) {
        return transactionManager.beginTransaction();
    }

    /**
     * Stores the value as a decimal string, e.g. 42L becomes "42", then returns the app singleton
     * for chaining.
     */
    public static App putLongAndGetApp(long value, Map map, String key) {
        map.put(key, Long.toString(value));
        return App.getInstance();
    }

    /**
     * Appends to the caller's builder, which is left modified, and returns the builder's entire
     * contents, not just the appended part.
     */
    public static String appendRecyclerInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    /**
     * The fragment is appended through its toString, and null appends "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(fragment);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Each append* helper mutates the passed builder and returns all of its contents; e.g. a
     * builder holding "n=" with (5, ';') returns "n=5;".
     */
    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        return builder.append(suffix).toString();
    }

    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        return builder.append(suffix).toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        return builder.append(b).toString();
    }

    /**
     * Returns the builder so further parts can be appended before toString.
     */
    public static StringBuilder newBuilderWithLong(String prefix, long value, String suffix) {
        return new StringBuilder(prefix)
                .append(value)
                .append(suffix);
    }
}
