package app.catalog;

import app.proto.PaymentProto.Payment;

/**
 * Rules on a payment's status and method.
 */
public final class PaymentStatuses {

    private PaymentStatuses() {
    }

    /** A pending store purchase is completed by sending its receipt. */
    public static boolean needsUpdate(Payment payment) {
        return payment.getStatus() == Payment.Status.PENDING && payment.getMethod() == Payment.Method.STORE;
    }

    /** A pending web payment is completed on the provider's page. */
    public static boolean needsUrl(Payment payment) {
        return payment.getStatus() == Payment.Status.PENDING && payment.getMethod() == Payment.Method.WEB;
    }

    /** The coin pack's price in cents for a payment method. */
    public static long price(Payment.Method method) {
        switch (method) {
            case STORE:
                return 499;
            case WEB:
                return 449;
            default:
                return 399;
        }
    }

    public static String eventName(Payment.ExternalId externalId) {
        return "payment_url_" + externalId.getProvider();
    }
}
