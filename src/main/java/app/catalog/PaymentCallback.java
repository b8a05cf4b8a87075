package app.catalog;

import app.payment.pending.PendingPayment;

/**
 * Completes a pending store purchase once the server has accepted it.
 */
public interface PaymentCallback {

    void onComplete(PendingPayment pending);
}
