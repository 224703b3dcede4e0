// Stand-in for Java-WebSocket's ServerHandshake (handshake data) under the name the code calls.
package h.b.i;

public class h_2 {
}
