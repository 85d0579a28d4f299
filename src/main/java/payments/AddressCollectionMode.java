/*
 * Three ways of collecting an address; BillingDetailsCollection parcels the chosen constant by its
 * name.
 */
package payments;

public enum AddressCollectionMode {
    Automatic,
    Never,
    Full
}
