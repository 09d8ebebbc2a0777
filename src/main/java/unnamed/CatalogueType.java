/*
 * Lists two catalogue kinds, BASE_CATALOGUE and MY_BOTS.
 */
package unnamed;

public enum CatalogueType {
    BASE_CATALOGUE,
    MY_BOTS
}
