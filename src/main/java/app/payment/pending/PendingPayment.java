package app.payment.pending;

/**
 * A store purchase that is paid but not yet completed, with the store's receipt.
 */
public class PendingPayment {

    private final String receipt;

    public PendingPayment(String receipt) {
        this.receipt = receipt;
    }

    public String getReceipt() {
        return receipt;
    }
}
