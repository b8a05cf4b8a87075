package store;

import app.catalog.Product;
import app.payment.pending.PendingPayment;
import app.payment.service.PaymentService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's store (billing), which is not rebuilt here. It answers unpaid; only
 * a test's own call to payWith makes it pay, with the receipt given. It records what was completed.
 */
public class StoreStandIn implements PaymentService {

    private volatile String receipt;
    public final List<PendingPayment> completed = new CopyOnWriteArrayList<>();

    public void payWith(String receipt) {
        this.receipt = receipt;
    }

    @Override
    public PendingPayment buy(Product product) {
        return receipt == null ? null : new PendingPayment(receipt);
    }

    @Override
    public void complete(PendingPayment pending) {
        completed.add(pending);
    }
}
