package app.payment.flow;

import app.proto.ClientMessage;

/**
 * A request sent to the server, answered by a reply of one type.
 */
public final class ServerRequest {

    private ServerRequest() {
    }

    /**
     * Waits in the RequestQueue for the next reply of its type.
     */
    public abstract static class Handler {

        private final ClientMessage.Response.Type type;

        protected Handler(ClientMessage.Response.Type type) {
            this.type = type;
        }

        public ClientMessage.Response.Type type() {
            return type;
        }

        public void deliver(ClientMessage.Response response) {
            handle(response);
        }

        protected abstract void handle(ClientMessage.Response response);
    }
}
