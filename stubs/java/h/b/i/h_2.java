// Stand-in for Java-WebSocket's ServerHandshake (handshake data) under the name the code calls.
package h.b.i;

import org.java_websocket.handshake.ServerHandshake;

public class h_2 {
    public final ServerHandshake handshake;

    public h_2(ServerHandshake handshake) {
        this.handshake = handshake;
    }
}
