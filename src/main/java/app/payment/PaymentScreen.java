/*
 * Shows the player's current payment and drives its pay and cancel actions through dialogs and
 * encrypted server requests. buildContent reads the payment from the player's payment state, lists
 * its status, product, type and creation time, and wires the pay button to processPayment and the
 * cancel button to showCancelConfirm. After PaymentFlow succeeds, handlePayment chooses one of
 * three follow-ups by payment status: a store submission that sends an update-pending request, a
 * URL dialog, or a processing notice. The cancel path reuses a single cancelDialog for its
 * confirm, wait and result views, so showCancelConfirm has to run before the other cancel methods.
 * Server replies arrive through handlers queued on requests and matched by response type.
 */
package app.payment;

import app.payment.flow.PaymentFlow;
import app.payment.flow.ProductLabels;
import app.payment.flow.ServerRequest;

import app.net.RequestQueue;
import app.net.ServerConnection;

import app.player.Player;

import app.resources.DateFormats;
import app.resources.LabelStyles;
import app.resources.PaymentFormatter;
import app.resources.Resources;

import app.text.Analytics;
import app.text.Clock;
import app.text.DialogText;
import app.text.ErrorMessages;
import app.text.Formatter;
import app.text.Money;

import app.catalog.Catalog;
import app.catalog.PaymentCallback;
import app.catalog.PaymentStatuses;
import app.catalog.Product;
import app.catalog.Offer;
import app.catalog.Reward;

import app.payment.service.PaymentService;
import app.payment.pending.PendingPayment;

import app.ui.layout.Layouts;

import app.ui.ActionButton;
import app.ui.AppDialog;
import app.ui.Buttons;
import app.ui.ClickAction;

import app.assets.GameAssets;

import app.crypto.Cipher;

import app.core.Game;

import app.proto.ClientMessage;
import app.proto.PaymentProto;
import app.proto.PaymentProto.Payment;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.concurrent.TimeUnit;

public class PaymentScreen extends DetailScreen {

    private final ServerConnection client;
    private final Player player;
    private final Resources resources;
    private final Catalog catalog;
    private final PaymentService paymentService;
    private final GameAssets gameAssets;
    private final PaymentFlow paymentFlow;
    private final Clock clock;
    /**
     * Created by showCancelConfirm and then refilled in place by showCancelWaiting, showCancelled
     * and showCancelResult. It stays null until the first confirm.
     */
    private AppDialog cancelDialog;
    /**
     * Assigned by showUpdateDialog. showUpdateResult clears and refills its content table, so the
     * update dialog has to be created before a reply is handled.
     */
    private AppDialog updateDialog;

    /**
     * Gets the collaborators from services once. PaymentFlow shares this screen's request queue
     * and stage, so its dialogs appear on the same stage.
     */
    public PaymentScreen(Game game, RequestQueue requests, Services services) {
        super(game, requests, services);

        client = services.network().server();
        player = services.players().player();
        resources = services.resources();
        catalog = services.catalogs().catalog();
        paymentService = services.catalogs().paymentService();
        gameAssets = services.config().assets();

        paymentFlow = new PaymentFlow(client, requests, player, gameAssets, game, stage);
        clock = new Clock();
    }

    /**
     * The payment id field carries the player's user id bytes, encrypted with the session cipher.
     * The message is sent first, and then a handler is queued that routes the CANCEL_PAYMENT
     * response to showCancelResult.
     */
    private void requestCancelPayment() {
        byte[] idBytes = client.session().cipher().encrypt(player.userId().toByteArray());
        ByteString paymentId = ByteString.copyFrom(idBytes);
        PaymentProto.CancelPaymentRequest request = PaymentProto.CancelPaymentRequest.newBuilder()
            .setPaymentId(paymentId)
            .build();
        ClientMessage message = ClientMessage.newBuilder().setCancelPayment(request).build();
        client.send(message);

        requests.send(new ServerRequest.Handler(ClientMessage.Response.Type.CANCEL_PAYMENT) {
            @Override
            protected void handle(ClientMessage.Response response) {
                showCancelResult(response.getCancelResult());
            }
        });
    }

    /**
     * Replaces the confirm view with a wait message before the request goes out, so the reply
     * later overwrites this same content table.
     */
    private void showCancelWaiting() {
        DialogText text = new DialogText(assets, "CancelPaymentDialog");
        Skin skin = assets.getSkin();
        cancelDialog.contentTable().clearChildren();
        cancelDialog.text(new Label(text.get("pleaseWait"), skin, "small"));
        requestCancelPayment();
    }

    /**
     * Decides what happens after a successful PaymentFlow run. The external id is decrypted and
     * parsed before any branch, so an unparsable id throws even when only the URL branch would use
     * it. A payment that needs an update takes precedence over one that needs a URL, and any other
     * payment gets the processing notice.
     */
    private void handlePayment(Payment payment) {
        PaymentProto.Payment.ExternalId externalId = parseExternalId(payment);
        if (PaymentStatuses.needsUpdate(payment)) {
            beginUpdatePayment(payment);
        } else if (PaymentStatuses.needsUrl(payment)) {
            openUrlPayment(externalId);
        } else {
            showProcessing();
        }
    }

    /**
     * Success view of the shared cancel dialog. Its close button leaves for the home screen, while
     * the error view in showCancelResult only hides the dialog.
     */
    private void showCancelled() {
        DialogText text = new DialogText(assets, "CancelPaymentDialog");
        Skin skin = assets.getSkin();
        Label cancelledLabel = new Label(text.get("cancelled"), skin, "small");
        ActionButton closeButton = Buttons.primary(text.get("close"), skin);
        closeButton.setName("cancelCloseButton");

        Table content = cancelDialog.contentTable();
        content.clearChildren();
        content.add(Layouts.wrap(cancelledLabel)).prefWidth(302).row();
        content.add(closeButton).padTop(4).row();

        closeButton.addListener(new ClickAction() {
            @Override
            public void run() {
                showScreen(HomeScreen.class);
            }
        });
    }

    /**
     * Decrypts the payment's external id with the session cipher and parses the bytes as an
     * ExternalId message. A protobuf parse failure is rethrown as an unchecked GdxRuntimeException
     * that carries the still-encrypted bytes.
     */
    private PaymentProto.Payment.ExternalId parseExternalId(Payment payment) {
        Cipher cipher = client.session().cipher();
        ByteString encryptedExternalId = payment.getExternalId();
        PaymentProto.Payment.ExternalId externalId;
        try {
            byte[] externalIdBytes = cipher.decrypt(encryptedExternalId.toByteArray());
            externalId = PaymentProto.Payment.ExternalId.parseFrom(externalIdBytes);
        } catch (InvalidProtocolBufferException e) {
            throw new GdxRuntimeException("Could not parse payment external ID bytes: " + encryptedExternalId);
        }
        return externalId;
    }

    /**
     * Coin payments get the fixed coin icon region from the skin. Other payments get an icon that
     * ProductLabels builds from the product's item id and amount.
     */
    private Actor getProductIcon(Payment payment) {
        if (payment.getCoins()) {
            return new Image(assets.getSkin().getRegion("icon_kakele_coins"));
        }
        ProductLabels productLabels = new ProductLabels(assets, resources, gameAssets);
        Payment.Product product = payment.getProduct();
        return productLabels.createIcon(product.getItemId(), product.getAmount());
    }

    /**
     * Coin payments are named by the formatted price of their payment method. Other payments are
     * named by ProductLabels from the item id and amount, matching the icon from getProductIcon.
     */
    private String getProductName(Payment payment) {
        if (payment.getCoins()) {
            return Money.format(PaymentStatuses.price(payment.getMethod())).toString();
        }
        ProductLabels productLabels = new ProductLabels(assets, resources, gameAssets);
        Payment.Product product = payment.getProduct();
        return productLabels.formatName(product.getItemId(), product.getAmount());
    }

    /**
     * Builds the product row from the payment held in player state. The caption sits on the left,
     * and an empty growX cell pushes the icon and the name to the right edge.
     */
    private Table buildProductTable(DialogText text) {
        Skin skin = assets.getSkin();
        Payment payment = player.paymentState().payment();
        String productName = getProductName(payment);
        Actor productIcon = getProductIcon(payment);
        Actor productLabel = new Label(productName, skin, "small");
        productLabel.setName("productNameLabel");

        Table table = new Table();
        table.add(new Label(text.get("product"), skin, "small"));
        table.add().growX();
        table.add(productIcon).padRight(2);
        table.add(productLabel);

        return table;
    }

    /**
     * There are three outcomes. OUT_OF_SYNC hands over to the session's out-of-sync handling,
     * SUCCESSFUL shows the cancelled view, and every other result shows an error text whose key
     * comes from the result's enum number. The error view only hides the dialog, so the player
     * stays on this screen.
     */
    private void showCancelResult(PaymentProto.CancelResult result) {
        if (result.getResult() == PaymentProto.CancelResult.Result.OUT_OF_SYNC) {
            Sessions.handleOutOfSync(this, assets);
        } else if (result.getResult() == PaymentProto.CancelResult.Result.SUCCESSFUL) {
            showCancelled();
        } else {
            DialogText text = new DialogText(assets, "CancelPaymentDialog");
            Skin skin = assets.getSkin();
            String errorKey = ErrorMessages.of(result.getResult().getNumber());
            Label errorLabel = LabelStyles.markError(new Label(text.get(errorKey), skin, "small"));
            errorLabel.setName("errorLabel");
            ActionButton closeButton = Buttons.primary(text.get("close"), skin);
            closeButton.setName("cancelCloseButton");

            Table content = cancelDialog.contentTable();
            content.clearChildren();
            content.add(Layouts.wrap(errorLabel)).prefWidth(302).row();
            content.add(closeButton).padTop(4).row();

            closeButton.addListener(new ClickAction() {
                @Override
                public void run() {
                    cancelDialog.hide();
                }
            });
        }
    }

    /**
     * OUT_OF_SYNC returns early and leaves the wait dialog as it is. SUCCESSFUL and ALREADY_EXISTS
     * both complete the pending payment through the callback, but only SUCCESSFUL counts as not
     * failed. For example, ALREADY_EXISTS completes the payment yet its label gets the failed
     * style and its own message key. Every non-early result ends with a close button that goes
     * home.
     */
    private void showUpdateResult(PendingPayment pending, PaymentCallback callback,
                                  PaymentProto.UpdateResult result) {
        if (result.getResult() == PaymentProto.UpdateResult.Result.OUT_OF_SYNC) {
            Sessions.handleOutOfSync(this, assets);
            return;
        }
        if (result.getResult() == PaymentProto.UpdateResult.Result.SUCCESSFUL
            || result.getResult() == PaymentProto.UpdateResult.Result.ALREADY_EXISTS) {
            callback.onComplete(pending);
        }
        boolean failed = result.getResult() != PaymentProto.UpdateResult.Result.SUCCESSFUL;
        DialogText text = new DialogText(assets, "UpdatePaymentDialog");
        Skin skin = assets.getSkin();
        String messageKey = ErrorMessages.of(result.getResult().getNumber());
        Label statusLabel = LabelStyles.markResult(failed, new Label(text.get(messageKey), skin, "small"));
        statusLabel.setName("statusLabel");
        ActionButton closeButton = Buttons.primary(text.get("close"), skin);
        closeButton.setName("closeUpdatePaymentDialogButton");

        Table content = updateDialog.contentTable();
        content.clearChildren();
        content.add(Layouts.wrap(statusLabel)).prefWidth(302).row();
        content.add(closeButton).padTop(4).row();

        closeButton.addListener(new ClickAction() {
            @Override
            public void run() {
                showScreen(HomeScreen.class);
            }
        });
    }

    /**
     * Passed to PaymentSubmitter.submit as the second action, which does nothing.
     */
    private static void doNothing() {
    }

    /**
     * Looks up the offer by payment type and runs PaymentFlow with the payment's method. The
     * listener captures this payment: success continues in handlePayment with it, failure goes to
     * out-of-sync handling, and cancel does nothing.
     */
    private void processPayment(Payment payment) {
        Payment.Type type = payment.getType();
        PaymentProto.Payment.Method method = payment.getMethod();
        Offer offer = catalog.offers().get(type);
        PaymentFlow.Listener listener = new PaymentFlow.Listener() {
            @Override
            public void onSuccess(PaymentProto.Purchase purchase, Reward reward) {
                handlePayment(payment);
            }

            @Override
            public void onFailure() {
                Sessions.handleOutOfSync(PaymentScreen.this, assets);
            }

            @Override
            public void onCancel() {
            }
        };
        paymentFlow.run(offer, method, type, listener);
    }

    /**
     * A payment type with no catalog product shows the invalid-platform dialog and stops.
     * Otherwise PaymentSubmitter submits through the payment service and passes the resulting
     * pending payment and callback to sendUpdatePayment.
     */
    private void beginUpdatePayment(Payment payment) {
        Payment.Type type = payment.getType();
        PaymentProto.Payment.Method method = payment.getMethod();
        Product product = catalog.products().get(type);
        if (product == null) {
            showInvalidPlatform();
            return;
        }
        PaymentSubmitter submitter = new PaymentSubmitter(
            product, paymentService, assets, resources, stage);
        submitter.submit(
            method,
            (pending, callback) -> sendUpdatePayment(pending, callback),
            () -> doNothing()
        );
    }

    /**
     * Tracks an analytics event whose name is derived from the decrypted external id, then shows
     * the dialog asking the player to complete the payment.
     */
    private void openUrlPayment(PaymentProto.Payment.ExternalId externalId) {
        Analytics.track(PaymentStatuses.eventName(externalId));
        showUpdateUrlDialog();
    }

    /**
     * The user id and the pending receipt's string bytes are both encrypted with the same session
     * cipher before the update request is built. The queued handler passes pending and callback
     * along, so showUpdateResult can complete the payment once the server accepts it.
     */
    private void sendUpdatePayment(PendingPayment pending, PaymentCallback callback) {
        Cipher cipher = client.session().cipher();
        byte[] idBytes = cipher.encrypt(player.userId().toByteArray());
        ByteString paymentId = ByteString.copyFrom(idBytes);
        byte[] receiptBytes = cipher.encrypt(pending.getReceipt().getBytes());
        ByteString receipt = ByteString.copyFrom(receiptBytes);
        PaymentProto.UpdatePendingRequest request = PaymentProto.UpdatePendingRequest.newBuilder()
            .setPaymentId(paymentId)
            .setReceipt(receipt)
            .build();
        ClientMessage message = ClientMessage.newBuilder().setUpdatePayment(request).build();
        client.send(message);

        requests.send(
            new ServerRequest.Handler(ClientMessage.Response.Type.UPDATE_PENDING_PAYMENT) {
                @Override
                protected void handle(ClientMessage.Response response) {
                    showUpdateResult(pending, callback, response.getUpdateResult());
                }
            });
        // The wait dialog is created after the request is sent and its handler queued.
        // showUpdateResult later refills this dialog's content table.
        showUpdateDialog();
    }

    /**
     * Only COMPLETED and CANCELLED change the label style. PENDING and every other status keep the
     * label's default look.
     */
    private void styleStatusLabel(Label statusLabel, Payment payment) {
        switch (payment.getStatus()) {
            case COMPLETED:
                LabelStyles.markSuccess(statusLabel);
                break;
            case CANCELLED:
                LabelStyles.markError(statusLabel);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new cancelDialog on every call, replacing any earlier one, and shows it on the
     * stage. "cancel" switches this dialog to the wait view and sends the request; "close" only
     * hides it.
     */
    private void showCancelConfirm() {
        DialogText text = new DialogText(assets, "CancelPaymentDialog");
        Skin skin = assets.getSkin();
        cancelDialog = new AppDialog(text.get("title"), skin);
        cancelDialog.setName("cancelPaymentDialog");

        ActionButton closeButton = Buttons.primary(text.get("close"), skin);
        closeButton.setName("closeButton");
        ActionButton cancelButton = Buttons.secondary(text.get("cancel"), skin);
        cancelButton.setName("cancelPaymentDialogCancelButton");

        Label confirmLabel = LabelStyles.markSuccess(new Label(text.get("confirm"), skin, "small"));

        Table contentTable = cancelDialog.getContentTable();
        contentTable.add(Layouts.wrap(confirmLabel)).prefWidth(302).row();
        contentTable.add(closeButton).padTop(4).row();
        contentTable.add(cancelButton).padTop(4).row();

        closeButton.addListener(new ClickAction() {
            @Override
            public void run() {
                cancelDialog.hide();
            }
        });
        cancelButton.addListener(new ClickAction() {
            @Override
            public void run() {
                showCancelWaiting();
            }
        });

        cancelDialog.show(stage);
    }

    /**
     * Shown when the payment type has no catalog product. The dialog has only the message and a
     * back button and starts no request.
     */
    private void showInvalidPlatform() {
        DialogText text = new DialogText(assets, "InvalidPlatformDialog");
        Skin skin = assets.getSkin();
        Label messageLabel = Layouts.wrap(new Label(text.get("invalid"), skin, "small"));
        AppDialog dialog = new AppDialog(text.get("title"), skin);
        dialog.setName("invalidPlatformDialog");
        dialog.getContentTable().add(messageLabel).prefWidth(302);
        dialog.button(Buttons.primary(text.get("back"), skin));
        dialog.show(stage);
    }

    /**
     * Notice for payments that need neither an update nor a URL. Closing it only hides it and
     * leaves this screen open.
     */
    private void showProcessing() {
        DialogText text = new DialogText(assets, "PaymentProcessingDialog");
        Skin skin = assets.getSkin();
        AppDialog dialog = new AppDialog(text.get("title"), skin);
        dialog.setName("paymentProcessingDialog");

        Actor closeButton = Buttons.primary(text.get("close"), skin);
        closeButton.setName("closeButton");
        Label processingLabel = new Label(text.get("pending"), skin, "small");

        Table contentTable = dialog.getContentTable();
        contentTable.add(Layouts.wrap(processingLabel)).prefWidth(302).row();
        contentTable.add(closeButton).padTop(4).row();

        closeButton.addListener(new ClickAction() {
            @Override
            public void run() {
                dialog.hide();
            }
        });
        dialog.show(stage);
    }

    /**
     * This dialog has no buttons, so it stays up until showUpdateResult replaces its content with
     * a result and a close button.
     */
    private void showUpdateDialog() {
        DialogText text = new DialogText(assets, "UpdatePaymentDialog");
        Skin skin = assets.getSkin();
        updateDialog = new AppDialog(text.get("title"), skin);
        updateDialog.setName("updatePaymentDialog");

        Label updateLabel = new Label(text.get("pleaseWait"), skin, "small");
        updateDialog.text(updateLabel);
        updateDialog.show(stage);
    }

    /**
     * The update button navigates to the home screen. The close button only hides the dialog and
     * keeps this screen.
     */
    private void showUpdateUrlDialog() {
        DialogText text = new DialogText(assets, "UpdateUrlPaymentDialog");
        Skin skin = assets.getSkin();
        AppDialog dialog = new AppDialog(text.get("title"), skin);
        dialog.setName("updateUrlPaymentDialog");

        ActionButton updateButton = Buttons.primary(text.get("update"), skin);
        updateButton.setName("updateButton");
        Actor closeButton = Buttons.plain(text.get("close"), skin);
        closeButton.setName("closeButton");
        Label completePaymentLabel = new Label(text.get("completePayment"), skin, "small");

        Table contentTable = dialog.getContentTable();
        contentTable.add(Layouts.wrap(completePaymentLabel)).prefWidth(302).row();
        contentTable.add(updateButton).padTop(4).row();
        contentTable.add(closeButton).padTop(4).row();

        closeButton.addListener(new ClickAction() {
            @Override
            public void run() {
                dialog.hide();
            }
        });
        updateButton.addListener(new ClickAction() {
            @Override
            public void run() {
                showScreen(HomeScreen.class);
            }
        });

        dialog.show(stage);
    }

    /**
     * The title text comes from the "Payment" section of the dialog texts.
     */
    @Override
    String getTitle() {
        return new DialogText(assets, "Payment").get("title");
    }

    /**
     * Reads the payment from player state once, so the labels and the button listeners all refer
     * to the same instance. The status label text comes from a formatter bound to the "Payment"
     * section, while the type label uses a formatter without a section.
     */
    @Override
    void buildContent(Table content) {
        DialogText text = new DialogText(assets, "Payment");
        Formatter formatter = new PaymentFormatter(assets, "Payment");
        Skin skin = assets.getSkin();
        Payment payment = player.paymentState().payment();

        Label statusLabel = new Label(formatter.format(payment.getStatus()), skin, "small");
        statusLabel.setName("statusLabel");
        styleStatusLabel(statusLabel, payment);

        Formatter typeFormatter = new PaymentFormatter(assets);
        Actor typeLabel = new Label(typeFormatter.format(payment.getType()), skin, "small");
        typeLabel.setName("paymentTypeLabel");
        ActionButton payButton = Buttons.primary(text.get("pay"), skin);
        // Paying is possible only while the payment is PENDING. For any other status the button is
        // still shown, but disabled.
        payButton.setDisabled(payment.getStatus() != Payment.Status.PENDING);
        payButton.setName("payButton");
        ActionButton cancelButton = Buttons.secondary(text.get("cancel"), skin);
        cancelButton.setName("cancelButton");
        Label pendingLabel = LabelStyles.markSuccess(Layouts.wrap(
            new Label(text.get("pendingInfo"), skin, "small")));
        pendingLabel.setName("pendingLabel");
        long createdTime = clock.now() - TimeUnit.SECONDS.toMillis(payment.getCreatedSeconds());
        Actor createdLabel = new Label(DateFormats.format(createdTime, clock.zone()), skin, "small");
        createdLabel.setName("dateLabel");

        Table statusTable = new Table();
        statusTable.add(new Label(text.get("status"), skin, "small")).left().expandX();
        statusTable.add(statusLabel).right().row();
        statusTable.add(buildProductTable(text)).colspan(2).growX().row();
        statusTable.add(new Label(text.get("type"), skin, "small")).left().expandX();
        statusTable.add(typeLabel).right().row();

        // The content table has two columns. colspan 2 makes the status block, the pay button and
        // the pending rows span both columns of the created row.
        content.add(statusTable).colspan(2).expandX().fillX().row();
        content.add(payButton).padTop(4).colspan(2).row();
        // The pending note and the cancel button are added only for PENDING payments, so payments
        // in other states cannot be cancelled from here.
        if (payment.getStatus() == PaymentProto.Payment.Status.PENDING) {
            content.add(pendingLabel).colspan(2).prefWidth(302).row();
            content.add(cancelButton).padTop(4).colspan(2).row();
        }
        content.add(new Label(text.get("created"), skin, "small")).left();
        content.add(createdLabel).right().row();

        // Both listeners capture the payment read when the content was built, not a fresh read
        // from player state.
        payButton.addListener(new ClickAction() {
            @Override
            public void run() {
                processPayment(payment);
            }
        });
        cancelButton.addListener(new ClickAction() {
            @Override
            public void run() {
                showCancelConfirm();
            }
        });
    }

    /**
     * Going back from this screen always leads to the home screen.
     */
    @Override
    Class<? extends Screen> getBackScreen() {
        return HomeScreen.class;
    }

    /**
     * The header texture is fetched from the loaded assets by path and must already be loaded when
     * the header is created.
     */
    @Override
    Image createHeaderImage() {
        Texture background = assets.get("image/account_actions/buy_coins.png", Texture.class);
        return new Image(background);
    }
}
