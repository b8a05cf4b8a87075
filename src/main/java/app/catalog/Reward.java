package app.catalog;

/**
 * What an offer gives the player: an amount of one item.
 */
public record Reward(int itemId, int amount) {
}
