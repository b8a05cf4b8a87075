/*
 * Opens a blocking socket in its constructor and starts a daemon thread. That thread parses
 * length-delimited Response messages until the stream ends and passes each one to the
 * RequestQueue. When a LOGIN reply arrives, it first builds the Session from the reply's session
 * key. send writes on the caller's thread.
 */
package app.net;

import app.crypto.Cipher;
import app.proto.ClientMessage;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * A TCP connection to the game server. Messages go out length-delimited; replies are read on a
 * background thread and handed to the request queue. The server's LOGIN reply opens the session.
 */
public class ServerConnection {

    private final Socket socket;
    /**
     * volatile because it is written on the reader thread and read on the render thread.
     */
    private volatile Session session;

    public ServerConnection(String host, int port, RequestQueue requests) {
        try {
            socket = new Socket(host, port);
        } catch (IOException e) {
            throw new GdxRuntimeException("Could not connect to the game server at " + host + ":" + port, e);
        }
        Thread reader = new Thread(() -> read(requests), "server-connection");
        // A daemon thread does not keep the JVM alive once the game exits.
        reader.setDaemon(true);
        reader.start();
    }

    private void read(RequestQueue requests) {
        try {
            InputStream in = socket.getInputStream();
            ClientMessage.Response response;
            // parseDelimitedFrom returns null at a clean end of stream, which ends the loop.
            while ((response = ClientMessage.Response.parseDelimitedFrom(in)) != null) {
                if (response.getType() == ClientMessage.Response.Type.LOGIN) {
                    // Set before the reply is queued, so the LOGIN handler and everything after it
                    // find the session in place.
                    session = new Session(new Cipher(response.getSessionKey().toByteArray()));
                }
                requests.receive(response);
            }
        } catch (IOException e) {
            // The connection was closed.
        }
    }

    /**
     * Null until the LOGIN reply has been read.
     */
    public Session session() {
        return session;
    }

    public void send(ClientMessage message) {
        try {
            message.writeDelimitedTo(socket.getOutputStream());
        } catch (IOException e) {
            throw new GdxRuntimeException("Could not send to the game server", e);
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        }
    }
}
