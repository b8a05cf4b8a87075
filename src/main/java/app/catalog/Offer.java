package app.catalog;

/**
 * What the game offers for a payment type.
 */
public record Offer(String name, Reward reward) {
}
