package app.net;

import app.payment.flow.ServerRequest;
import app.proto.ClientMessage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * Handlers waiting for a server reply. Each reply goes, on the render thread, to the first waiting
 * handler of its type; a reply that no handler waits for is dropped.
 */
public class RequestQueue {

    private final Array<ServerRequest.Handler> waiting = new Array<>();

    public void send(ServerRequest.Handler handler) {
        waiting.add(handler);
    }

    void receive(ClientMessage.Response response) {
        Gdx.app.postRunnable(() -> {
            for (ServerRequest.Handler handler : waiting) {
                if (handler.type() == response.getType()) {
                    waiting.removeValue(handler, true);
                    handler.deliver(response);
                    return;
                }
            }
        });
    }
}
