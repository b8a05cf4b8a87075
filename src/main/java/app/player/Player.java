package app.player;

import app.proto.ClientMessage;
import app.proto.PaymentProto.Payment;

import com.google.protobuf.ByteString;

/**
 * The logged-in player, filled from the server's LOGIN reply.
 */
public class Player {

    /**
     * The player's current payment as the login reported it.
     */
    public record PaymentState(Payment payment) {
    }

    private ByteString userId;
    private PaymentState paymentState;

    public void login(ClientMessage.Response login) {
        userId = login.getUserId();
        paymentState = new PaymentState(login.getPayment());
    }

    public ByteString userId() {
        return userId;
    }

    public PaymentState paymentState() {
        return paymentState;
    }
}
