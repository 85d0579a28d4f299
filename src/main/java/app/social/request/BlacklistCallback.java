/*
 * Lets the blacklist adapter ask its screen to remove a row by its list position.
 */
package app.social.request;

/**
 * Implemented by the blocked-users screen: the adapter calls it to drop a row once its user has
 * been unblocked.
 */
public interface BlacklistCallback {

    /**
     * The position is the adapter index of the row whose user has just been unblocked.
     */
    void removeItem(int position);
}
