/*
 * Compile-time switches read by other screens. As interface fields they are implicitly public,
 * static and final, so callers get the values inlined and must be rebuilt when one changes.
 */
package app.common;

/**
 * Build-time switches of the app.
 */
public interface Constants {
    /** Shows the "copy link" / "open link" rows in the post menus. */
    boolean URL_ACTIONS_ENABLED = true;

    /** Shows the emoji button next to text inputs. */
    boolean EMOJI_ENABLED = true;

    /** Shows the market in the menu. */
    boolean MARKET_ENABLED = true;

    /** Shows the upgrades (ghost mode, no ads, verified badge) in the menu. */
    boolean UPGRADES_ENABLED = true;

    /** Linking a Facebook / Google account (settings "services", sign-in buttons). */
    boolean FACEBOOK_ENABLED = true;
    boolean GOOGLE_ENABLED = true;

    /** Buying credits: Stripe payment sheet; the Play Billing test product button. */
    boolean stripeEnabled = true;
    boolean iapEnabled = false;

    /** Start value of a screen opened from a notification. */
    int INIT = 0;
}
