// Stand-in for Java-WebSocket's WebSocketClient under the name the code calls; hands on to the real one.
package h.b.e;

import h.b.i.h_2;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Wraps the real client instead of extending it, so that its members (sendPing, ...) do not hide
 * the caller's own methods inside an anonymous subclass.
 */
public abstract class a_2 {
    private final WebSocketClient client;

    public a_2(URI serverUri) {
        client = new WebSocketClient(serverUri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                a(new h_2());
            }

            @Override
            public void onMessage(String message) {
                a(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                a(code, reason, remote);
            }

            @Override
            public void onError(Exception ex) {
                a(ex);
            }
        };
    }

    public abstract void a(h_2 handshakedata);

    public abstract void a(String message);

    public abstract void a(int code, String reason, boolean remote);

    public abstract void a(Exception ex);

    public void b() {
        client.close();
    }

    public void b(String text) {
        client.send(text);
    }

    public void c() {
        client.reconnect();
    }

    public void d() {
        client.connect();
    }

    public boolean e() {
        return client.isOpen();
    }
}
