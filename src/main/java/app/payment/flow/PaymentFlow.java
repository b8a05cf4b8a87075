/*
 * Runs one purchase in two steps. run() shows a confirm dialog, and its result either cancels or
 * calls purchase(). purchase() sends a PurchaseRequest that carries the player's id, encrypted
 * under the session key, and queues a handler for the next PURCHASE reply, which reports success
 * or failure to the Listener. Exactly one Listener method runs for each confirmed or cancelled
 * dialog.
 */
package app.payment.flow;

import app.assets.GameAssets;
import app.catalog.Offer;
import app.catalog.Reward;
import app.core.Game;
import app.net.RequestQueue;
import app.net.ServerConnection;
import app.player.Player;
import app.proto.ClientMessage;
import app.proto.PaymentProto;
import app.proto.PaymentProto.Payment;
import app.text.DialogText;
import app.ui.ActionButton;
import app.ui.AppDialog;
import app.ui.Buttons;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.google.protobuf.ByteString;

/**
 * Buys an offer: the player confirms, the purchase goes to the server, and its reply decides.
 */
public class PaymentFlow {

    public interface Listener {

        /**
         * Gets the server's purchase together with the offer's reward from the catalog.
         */
        void onSuccess(PaymentProto.Purchase purchase, Reward reward);

        void onFailure();

        void onCancel();
    }

    private final ServerConnection client;
    private final RequestQueue requests;
    private final Player player;
    private final GameAssets gameAssets;
    private final Stage stage;

    public PaymentFlow(ServerConnection client, RequestQueue requests, Player player, GameAssets gameAssets,
                       Game game, Stage stage) {
        this.client = client;
        this.requests = requests;
        this.player = player;
        this.gameAssets = gameAssets;
        this.stage = stage;
    }

    public void run(Offer offer, Payment.Method method, Payment.Type type, Listener listener) {
        DialogText text = new DialogText(gameAssets.getCache(), "PaymentFlow");
        Skin skin = gameAssets.getCache().getSkin();
        // Dialog passes result() the object registered with the clicked button, true for confirm
        // and false for cancel, and then hides itself.
        AppDialog dialog = new AppDialog(text.get("title"), skin) {
            @Override
            protected void result(Object confirmed) {
                if ((Boolean) confirmed) {
                    purchase(offer, method, type, listener);
                } else {
                    listener.onCancel();
                }
            }
        };
        dialog.setName("paymentFlowDialog");
        // The text reads as the "confirm" text, a space and the offer's name.
        dialog.text(new Label(text.get("confirm") + " " + offer.name(), skin, "small"));
        ActionButton confirmButton = Buttons.primary(text.get("buy"), skin);
        confirmButton.setName("confirmPurchaseButton");
        ActionButton cancelButton = Buttons.plain(text.get("cancel"), skin);
        cancelButton.setName("cancelPurchaseButton");
        dialog.button(confirmButton, true);
        dialog.button(cancelButton, false);
        dialog.show(stage);
    }

    private void purchase(Offer offer, Payment.Method method, Payment.Type type, Listener listener) {
        // The session exists only after the LOGIN reply, which comes before any screen is shown.
        // Each call draws a fresh IV, so the same user id gives a different payment id every time.
        byte[] idBytes = client.session().cipher().encrypt(player.userId().toByteArray());
        PaymentProto.PurchaseRequest request = PaymentProto.PurchaseRequest.newBuilder()
            .setPaymentId(ByteString.copyFrom(idBytes))
            .setType(type)
            .setMethod(method)
            .build();
        // The request goes out before the handler is queued. This is safe because replies are
        // matched on the render thread, which is busy running this method.
        client.send(ClientMessage.newBuilder().setPurchase(request).build());

        // The server sets the purchase only when it accepts it.
        requests.send(new ServerRequest.Handler(ClientMessage.Response.Type.PURCHASE) {
            // The queue gives each reply to the earliest waiting handler of its type, so two
            // purchases in flight are answered in the order they were sent.
            @Override
            protected void handle(ClientMessage.Response response) {
                if (response.hasPurchase()) {
                    listener.onSuccess(response.getPurchase(), offer.reward());
                } else {
                    listener.onFailure();
                }
            }
        });
    }
}
