/*
 * Runs the game's lifecycle. create() loads the assets, opens the server connection and builds the
 * Services every screen receives, then waits for the server's LOGIN reply before it shows
 * HomeScreen. showScreen builds screens by reflection, with the same Game, RequestQueue and
 * Services each time. dispose closes the connection and frees the assets.
 */
package app.core;

import app.assets.GameAssets;
import app.assets.GameAssetsHolder;
import app.catalog.Catalog;
import app.net.RequestQueue;
import app.net.ServerConnection;
import app.payment.HomeScreen;
import app.payment.Screen;
import app.payment.Services;
import app.payment.flow.ServerRequest;
import app.payment.service.PaymentService;
import app.player.Player;
import app.proto.ClientMessage;
import app.resources.Resources;

import com.badlogic.gdx.utils.GdxRuntimeException;

import rendering.Renderer;

/**
 * The game: loads the assets, connects to the game server and, once logged in, shows HomeScreen.
 */
public class Game extends com.badlogic.gdx.Game {

    private final PaymentService paymentService;
    private final String host;
    private final int port;
    private final GameAssetsHolder assets = new GameAssetsHolder();
    private RequestQueue requests;
    private ServerConnection connection;
    private Services services;

    public Game(PaymentService paymentService, String host, int port) {
        this.paymentService = paymentService;
        this.host = host;
        this.port = port;
    }

    @Override
    public void create() {
        GameAssets gameAssets = new GameAssets();
        assets.set(gameAssets);
        // Screen constructors take their stage's renderer from the frames, so the renderer must be
        // set before any screen is built.
        gameAssets.getFrames().setRenderer(new Renderer());
        gameAssets.getLoader().load(gameAssets.getRegistry());

        requests = new RequestQueue();
        // The queue must exist before the connection, because the reader thread starts in the
        // constructor and passes replies to it at once.
        connection = new ServerConnection(host, port, requests);
        Player player = new Player();
        services = new Services(new Services.Network(connection), new Services.Players(player), new Resources(),
            new Services.Catalogs(new Catalog(), paymentService), new Services.Config(gameAssets));

        // The server sends the login as soon as the client connects.
        requests.send(new ServerRequest.Handler(ClientMessage.Response.Type.LOGIN) {
            // This runs on the render thread, after ServerConnection has already opened the
            // session for this reply, so every later screen can encrypt.
            @Override
            protected void handle(ClientMessage.Response response) {
                player.login(response);
                showScreen(HomeScreen.class);
            }
        });
    }

    /**
     * Every Screen subclass needs a public constructor taking (Game, RequestQueue, Services).
     * Without one, getConstructor fails and the failure is rethrown as a GdxRuntimeException that
     * names the type.
     */
    public void showScreen(Class<? extends Screen> type) {
        try {
            setScreen(type.getConstructor(Game.class, RequestQueue.class, Services.class)
                .newInstance(this, requests, services));
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException("Could not create " + type.getSimpleName(), e);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Closing the socket makes the reader thread's blocked read fail, which ends that thread.
        connection.close();
        assets.disposeCurrent();
    }
}
