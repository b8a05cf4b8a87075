/*
 * Groups the game's shared objects, so that one record is passed to each screen.
 */
package app.payment;

import app.assets.GameAssets;
import app.catalog.Catalog;
import app.net.ServerConnection;
import app.payment.service.PaymentService;
import app.player.Player;
import app.resources.Resources;

/**
 * What the game hands every screen.
 */
public record Services(Network network, Players players, Resources resources, Catalogs catalogs, Config config) {

    /**
     * The connection, which also holds the session once the player is logged in.
     */
    public record Network(ServerConnection server) {
    }

    public record Players(Player player) {
    }

    public record Catalogs(Catalog catalog, PaymentService paymentService) {
    }

    /**
     * Screen reads the asset cache and the renderer from here.
     */
    public record Config(GameAssets assets) {
    }
}
