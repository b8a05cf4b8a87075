package app.catalog;

/**
 * A product sold by the platform's store, by its store id.
 */
public record Product(String sku) {
}
