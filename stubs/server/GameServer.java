package server;

import app.crypto.Cipher;
import app.proto.ClientMessage;
import app.proto.PaymentProto.CancelResult;
import app.proto.PaymentProto.Payment;
import app.proto.PaymentProto.Purchase;
import app.proto.PaymentProto.UpdateResult;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the game server, which is not rebuilt here: it listens on this machine for one
 * player. Each login reads the player's payment from a properties file (see stubs/payment.properties)
 * and opens a new session key, so a client logged in before is out of sync. Purchase, cancel and
 * update follow the server's rules on the payment it holds.
 */
public class GameServer {

    private static final ByteString USER_ID = ByteString.copyFromUtf8("player-1");

    private final ServerSocket socket;
    private final Path paymentFile;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> receipts = new HashSet<>();
    private Cipher cipher;
    private Payment payment;

    public GameServer(int port, Path paymentFile) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.paymentFile = paymentFile;
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Game server stand-in on port " + server.port() + ", payment from " + args[1]);
        server.accept();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Accepts clients on a background thread. */
    public void start() {
        Thread thread = new Thread(this::accept, "game-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = socket.accept();
                new Thread(() -> serve(client), "game-server-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (client) {
            login().writeDelimitedTo(client.getOutputStream());
            ClientMessage message;
            while ((message = ClientMessage.parseDelimitedFrom(client.getInputStream())) != null) {
                answer(message).writeDelimitedTo(client.getOutputStream());
            }
        } catch (IOException e) {
            // The client left.
        }
    }

    private synchronized ClientMessage.Response login() throws IOException {
        Properties file = new Properties();
        try (Reader reader = Files.newBufferedReader(paymentFile)) {
            file.load(reader);
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        cipher = new Cipher(key);
        Payment.ExternalId externalId = Payment.ExternalId.newBuilder()
            .setProvider(file.getProperty("provider", ""))
            .build();
        payment = Payment.newBuilder()
            .setStatus(Payment.Status.valueOf(file.getProperty("status")))
            .setType(Payment.Type.valueOf(file.getProperty("type")))
            .setMethod(Payment.Method.valueOf(file.getProperty("method")))
            .setCoins(Boolean.parseBoolean(file.getProperty("coins")))
            .setProduct(Payment.Product.newBuilder()
                .setItemId(Integer.parseInt(file.getProperty("item_id", "0")))
                .setAmount(Integer.parseInt(file.getProperty("amount", "0"))))
            .setCreatedSeconds(Long.parseLong(file.getProperty("age_minutes")) * 60)
            .setExternalId(ByteString.copyFrom(cipher.encrypt(externalId.toByteArray())))
            .build();
        return ClientMessage.Response.newBuilder()
            .setType(ClientMessage.Response.Type.LOGIN)
            .setSessionKey(ByteString.copyFrom(key))
            .setUserId(USER_ID)
            .setPayment(payment)
            .build();
    }

    private synchronized ClientMessage.Response answer(ClientMessage message) {
        ClientMessage.Response.Builder response = ClientMessage.Response.newBuilder();
        boolean pending = payment.getStatus() == Payment.Status.PENDING;
        switch (message.getRequestCase()) {
            case PURCHASE:
                if (isPlayer(message.getPurchase().getPaymentId()) && pending) {
                    response.setPurchase(Purchase.newBuilder().setType(payment.getType()).setMethod(payment.getMethod()));
                }
                return response.setType(ClientMessage.Response.Type.PURCHASE).build();
            case CANCEL_PAYMENT:
                CancelResult.Result cancel = !isPlayer(message.getCancelPayment().getPaymentId())
                    ? CancelResult.Result.OUT_OF_SYNC
                    : pending ? CancelResult.Result.SUCCESSFUL : CancelResult.Result.NOT_PENDING;
                if (cancel == CancelResult.Result.SUCCESSFUL) {
                    payment = payment.toBuilder().setStatus(Payment.Status.CANCELLED).build();
                }
                return response.setType(ClientMessage.Response.Type.CANCEL_PAYMENT)
                    .setCancelResult(CancelResult.newBuilder().setResult(cancel)).build();
            case UPDATE_PAYMENT:
                return response.setType(ClientMessage.Response.Type.UPDATE_PENDING_PAYMENT)
                    .setUpdateResult(UpdateResult.newBuilder().setResult(update(message, pending))).build();
            default:
                throw new IllegalArgumentException("Unknown request: " + message.getRequestCase());
        }
    }

    private UpdateResult.Result update(ClientMessage message, boolean pending) {
        if (!isPlayer(message.getUpdatePayment().getPaymentId())) {
            return UpdateResult.Result.OUT_OF_SYNC;
        }
        String receipt = new String(cipher.decrypt(message.getUpdatePayment().getReceipt().toByteArray()));
        if (receipts.contains(receipt)) {
            return UpdateResult.Result.ALREADY_EXISTS;
        }
        if (!pending) {
            return UpdateResult.Result.NOT_PENDING;
        }
        receipts.add(receipt);
        payment = payment.toBuilder().setStatus(Payment.Status.COMPLETED).build();
        return UpdateResult.Result.SUCCESSFUL;
    }

    /** Whether an id decrypts, under the newest login's key, to the player's id. */
    private boolean isPlayer(ByteString id) {
        try {
            return USER_ID.equals(ByteString.copyFrom(cipher.decrypt(id.toByteArray())));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
