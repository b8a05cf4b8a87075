package app.payment;

import app.assets.AssetCache;
import app.catalog.PaymentCallback;
import app.catalog.Product;
import app.payment.pending.PendingPayment;
import app.payment.service.PaymentService;
import app.proto.PaymentProto.Payment;
import app.resources.Resources;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.function.BiConsumer;

/**
 * Buys a product in the platform's store. A paid purchase goes on as pending, with a callback
 * that completes it in the store; an unpaid one ends in onCancel.
 */
public class PaymentSubmitter {

    private final Product product;
    private final PaymentService service;

    public PaymentSubmitter(Product product, PaymentService service, AssetCache assets, Resources resources,
                            Stage stage) {
        this.product = product;
        this.service = service;
    }

    public void submit(Payment.Method method, BiConsumer<PendingPayment, PaymentCallback> onPending,
                       Runnable onCancel) {
        PendingPayment pending = service.buy(product);
        if (pending == null) {
            onCancel.run();
        } else {
            onPending.accept(pending, service::complete);
        }
    }
}
