package app.payment.service;

import app.catalog.Product;
import app.payment.pending.PendingPayment;

/**
 * The platform's store.
 */
public interface PaymentService {

    /** Buys a product; null when the player did not pay. */
    PendingPayment buy(Product product);

    /** Completes a paid purchase once the server has accepted its receipt. */
    void complete(PendingPayment pending);
}
