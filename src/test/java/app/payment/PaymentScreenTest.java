/*
 * Drives the real `Game` from start to finish. Each start writes a payment as properties to the
 * file the shared server reads at every login, runs the game on its own thread with `StoreStandIn`
 * as its store, and waits for `HomeScreen`. Every read or touch of an actor goes through `call`,
 * which runs it on the game's render thread and waits up to 10 seconds. `await` polls such a
 * check, and `click` waits for fresh frames before it sends a left touch at the actor's centre.
 * `stop` exits the game and rethrows any error the game thread caught.
 */
package app.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import app.core.DesktopLauncher;
import app.core.Game;
import app.proto.ClientMessage;
import app.resources.DateFormats;
import app.resources.LabelStyles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.GameServer;
import store.StoreStandIn;

/**
 * Runs the real game against the game server stand-in, clicking through the stage.
 */
class PaymentScreenTest {

    /**
     * Tests build their other cases from this pending coin-pack payment by replacing one value,
     * such as STORE with WEB or BANK_TRANSFER, or COIN_PACK with GIFT_CARD.
     */
    private static final String PENDING_COINS = "status=PENDING\ntype=COIN_PACK\nmethod=STORE\ncoins=true\n"
        + "age_minutes=90\nprovider=webpay\n";

    /**
     * Static, so one server and its set of seen receipts last for the whole class, while each test
     * gets a new store with its own instance.
     */
    private static GameServer server;
    private static Path paymentFile;

    private final StoreStandIn store = new StoreStandIn();
    private Game game;
    private Thread thread;
    /**
     * Volatile because the game thread writes it and the test thread reads it in `checkFailure`.
     */
    private volatile Throwable failure;

    @BeforeAll
    static void startServer() throws Exception {
        paymentFile = Files.createTempFile("payment", ".properties");
        // Port 0 lets the system choose a free port, which is read back through `server.port()`.
        server = new GameServer(0, paymentFile);
        server.start();
    }

    @Test
    void showsThePaymentByItsStatus() throws Exception {
        start(PENDING_COINS);
        // The server dates the payment 90 minutes back, and the label is read between `before` and
        // `after`. The label must therefore match the formatted time of one of them, which allows
        // for the formatted value changing during the click.
        long before = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(90);
        click("paymentButton");
        long after = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(90);
        assertEquals("pending", text("statusLabel"));
        assertEquals(Color.WHITE, call(() -> find("statusLabel").getColor()));
        assertTrue(showsIcon("icon_kakele_coins"));
        assertEquals("$4.99", text("productNameLabel"));
        assertEquals("Coin pack", text("paymentTypeLabel"));
        String date = text("dateLabel");
        assertTrue(date.equals(DateFormats.format(before, ZoneId.systemDefault()))
            || date.equals(DateFormats.format(after, ZoneId.systemDefault())), date);
        assertEquals(false, call(() -> ((Button) find("payButton")).isDisabled()));
        assertTrue(call(() -> find("pendingLabel") != null && find("cancelButton") != null));
        click("backButton");
        await(() -> game.getScreen() instanceof HomeScreen);
        stop();

        start("status=COMPLETED\ntype=ITEM_PACK\nmethod=WEB\ncoins=false\nitem_id=1\namount=3\nage_minutes=5\n");
        click("paymentButton");
        assertEquals("completed", text("statusLabel"));
        assertEquals(LabelStyles.SUCCESS, call(() -> find("statusLabel").getColor()));
        assertEquals("3 Iron sword", text("productNameLabel"));
        assertTrue(showsIcon("item_1"));
        assertTrue(call(() -> find("pendingLabel") == null && find("cancelButton") == null));
        // Clicking pay on a completed payment must open no payment flow dialog.
        click("payButton");
        assertNull(call(() -> find("paymentFlowDialog")));
        click("backButton");
        await(() -> game.getScreen() instanceof HomeScreen);
        stop();

        start("status=CANCELLED\ntype=GIFT_CARD\nmethod=WEB\ncoins=true\nage_minutes=5\n");
        click("paymentButton");
        assertEquals(LabelStyles.ERROR, call(() -> find("statusLabel").getColor()));
    }

    @Test
    void cancelsAPendingPaymentOnce() throws Exception {
        start(PENDING_COINS);
        click("paymentButton");
        click("cancelButton");
        // Closing by the close button leaves the payment pending, so the cancel button can be used
        // again just after.
        click("cancelPaymentDialog", "closeButton");
        await(() -> find("cancelPaymentDialog") == null);
        click("cancelButton");
        click("cancelPaymentDialogCancelButton");
        await(() -> find("cancelCloseButton") != null);
        // The result text is the first child of the group that holds `cancelCloseButton` inside
        // the dialog.
        assertEquals("cancelled", call(() -> ((Label) ((Group) find("cancelPaymentDialog", "cancelCloseButton")
            .getParent()).getChild(0)).getText().toString()));
        click("cancelCloseButton");
        await(() -> game.getScreen() instanceof HomeScreen);

        // The server now holds a cancelled payment, while the client still shows it pending.
        click("paymentButton");
        click("cancelButton");
        click("cancelPaymentDialogCancelButton");
        assertEquals("This payment is no longer pending.", text("errorLabel"));
        assertEquals(LabelStyles.ERROR, call(() -> find("errorLabel").getColor()));
        click("cancelCloseButton");
        await(() -> find("cancelPaymentDialog") == null);
        assertTrue(game.getScreen() instanceof PaymentScreen);
        // Nor does the server sell a payment that is no longer pending.
        click("payButton");
        click("confirmPurchaseButton");
        click("outOfSyncHomeButton");
        await(() -> game.getScreen() instanceof HomeScreen);
    }

    @Test
    void cancelAfterAnotherLoginIsOutOfSync() throws Exception {
        start(PENDING_COINS);
        // A second connection makes the server log in again and replace its session key. Reading
        // the login reply ensures this has happened before the game's cancel, which the server
        // then answers as out of sync.
        try (Socket other = new Socket("localhost", server.port())) {
            ClientMessage.Response.parseDelimitedFrom(other.getInputStream());
        }
        click("paymentButton");
        click("cancelButton");
        click("cancelPaymentDialogCancelButton");
        click("outOfSyncHomeButton");
        await(() -> game.getScreen() instanceof HomeScreen);
    }

    @Test
    void paysAPendingStorePaymentWithTheStoresReceipt() throws Exception {
        // Set before `start`, so every buy in this test is paid with this receipt.
        store.payWith("receipt-store-test");
        start(PENDING_COINS);
        pay();
        assertEquals("Your payment is complete.", text("updatePaymentDialog", "statusLabel"));
        assertEquals(LabelStyles.SUCCESS, call(() -> find("updatePaymentDialog", "statusLabel").getColor()));
        // After the server accepts the update, the game passes the store's pending payment to
        // `complete`.
        assertEquals("receipt-store-test", store.completed.get(0).getReceipt());
        click("closeUpdatePaymentDialogButton");
        await(() -> game.getScreen() instanceof HomeScreen);
        stop();

        // A new login reads the pending payment again; the receipt is one the server has seen.
        start(PENDING_COINS);
        pay();
        // The server keeps seen receipts across logins, so the same receipt is rejected this time,
        // yet the store's `complete` still runs, which makes two entries.
        assertEquals("This purchase was already used.", text("updatePaymentDialog", "statusLabel"));
        assertEquals(LabelStyles.ERROR, call(() -> find("updatePaymentDialog", "statusLabel").getColor()));
        assertEquals(2, store.completed.size());
    }

    @Test
    void sendsAPendingWebPaymentToTheProvidersPage() throws Exception {
        start(PENDING_COINS.replace("STORE", "WEB"));
        // Thread-safe, because the logger adds on the game thread while the test reads here.
        List<String> logged = new CopyOnWriteArrayList<>();
        // The logger is replaced on the render thread after start, so only messages from the
        // payment steps are caught. The one expected entry carries the provider named in the
        // properties.
        call(() -> {
            Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
                @Override
                public void log(String tag, String message) {
                    logged.add(tag + ": " + message);
                }
            });
            return null;
        });
        pay();
        click("updateUrlPaymentDialog", "closeButton");
        await(() -> find("updateUrlPaymentDialog") == null);
        assertEquals(List.of("Analytics: payment_url_webpay"), logged);
        // Paying the same web payment a second time goes through confirm to a dialog whose update
        // button leads home.
        click("payButton");
        click("confirmPurchaseButton");
        click("updateButton");
        await(() -> game.getScreen() instanceof HomeScreen);
    }

    @Test
    void paysOtherPaymentsByTheirMethodAndType() throws Exception {
        // A gift card through the store: cancelling the confirmation closes the flow dialog, while
        // confirming ends in the invalid platform dialog.
        start(PENDING_COINS.replace("COIN_PACK", "GIFT_CARD"));
        click("paymentButton");
        click("payButton");
        click("cancelPurchaseButton");
        await(() -> find("paymentFlowDialog") == null);
        click("payButton");
        click("confirmPurchaseButton");
        await(() -> find("invalidPlatformDialog") != null);
        stop();

        // A bank transfer ends in the processing dialog.
        start(PENDING_COINS.replace("STORE", "BANK_TRANSFER"));
        pay();
        await(() -> find("paymentProcessingDialog") != null);
        stop();

        // The store answers unpaid: nothing is sent to the server.
        start(PENDING_COINS);
        pay();
        await(() -> find("paymentFlowDialog") == null);
        assertNull(call(() -> find("updatePaymentDialog")));
    }

    /**
     * Opens the payment screen and confirms a purchase; what follows depends on the payment's
     * method and type and on the store's answer.
     */
    private void pay() throws Exception {
        click("paymentButton");
        click("payButton");
        click("confirmPurchaseButton");
    }

    private void start(String payment) throws Exception {
        Files.writeString(paymentFile, payment);
        game = new Game(store, "localhost", server.port());
        // The `Lwjgl3Application` constructor runs the game loop until exit and blocks this thread
        // meanwhile; any error it throws is kept for `checkFailure`.
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, DesktopLauncher.config());
            } catch (Throwable t) {
                failure = t;
            }
        });
        thread.start();
        // Reads `getScreen` directly rather than through `call`, since `Gdx.app` may not be set
        // yet. It polls up to 300 rounds of 50 ms and fails early if the game thread died; `await`
        // then confirms on the render thread.
        for (int i = 0; i < 300 && !(game.getScreen() instanceof HomeScreen); i++) {
            checkFailure();
            Thread.sleep(50);
        }
        await(() -> game.getScreen() instanceof HomeScreen);
    }

    @AfterEach
    void stop() throws Exception {
        // Tests call this before a new start and JUnit calls it again after each test; clearing
        // `thread` makes the second call do nothing.
        if (thread != null) {
            Gdx.app.exit();
            thread.join(10_000);
            thread = null;
            checkFailure();
        }
    }

    private void checkFailure() {
        if (failure != null) {
            throw new AssertionError("The game failed", failure);
        }
    }

    private <T> T call(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Actors and `Gdx` state belong to the render thread, so the step runs there. A thrown
        // exception reaches `get` wrapped in `ExecutionException`, and a stuck or exited game
        // gives a `TimeoutException` after 10 seconds.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 checks 50 ms apart, about 10 seconds plus the time each call takes.
        // `checkFailure` runs first, so a crashed game reports its cause instead of a timeout.
        for (int i = 0; i < 200; i++) {
            checkFailure();
            if (call(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Timed out");
    }

    private Stage stage() {
        return ((Screen) game.getScreen()).stage;
    }

    /** The actor of the last name, each name looked up inside the one before. */
    private Actor find(String... names) {
        // `Group.findActor` searches all descendants, not only direct children. A null along the
        // way stays null, but a found actor that is not a `Group` makes the next lookup throw
        // `ClassCastException`.
        Actor actor = stage().getRoot();
        for (String name : names) {
            actor = actor == null ? null : ((Group) actor).findActor(name);
        }
        return actor;
    }

    private boolean showsIcon(String region) throws Exception {
        return call(() -> {
            // The icon is taken as the second child of the product label's parent, and it must be
            // the very region object the skin returns for that name.
            Image icon = (Image) find("productNameLabel").getParent().getChildren().get(1);
            Screen screen = (Screen) game.getScreen();
            return ((TextureRegionDrawable) icon.getDrawable()).getRegion() == screen.assets.getSkin().getRegion(region);
        });
    }

    private String text(String... names) throws Exception {
        await(() -> find(names) != null);
        return call(() -> ((Label) find(names)).getText().toString());
    }

    /** Clicks the actor's centre once it has been laid out and drawn. */
    private void click(String... names) throws Exception {
        // Waiting until the frame id passes `frame + 1` lets at least one whole frame update and
        // draw after the previous step, so the actor has its size and place.
        long frame = call(() -> Gdx.graphics.getFrameId());
        await(() -> Gdx.graphics.getFrameId() > frame + 1 && find(names) != null);
        call(() -> {
            Actor actor = find(names);
            // `stageToScreenCoordinates` turns the y-up stage point into the y-down screen point
            // that `touchDown` expects; a down and up at one spot make a single click.
            Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Vector2 at = stage().stageToScreenCoordinates(centre);
            stage().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
            stage().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
            return null;
        });
    }
}
