// Stand-in for the campaign socket server (not reachable here): prints what the app sends, sends what its operator types.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class CampaignServer {

    /** Every message the app sent, oldest first. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final WebSocketServer server;

    /** Starts on localhost:port and returns once it listens. */
    public CampaignServer(int port) throws IOException {
        CountDownLatch listening = new CountDownLatch(1);
        server = new WebSocketServer(new InetSocketAddress("localhost", port)) {
            @Override
            public void onStart() {
                System.out.println("[socket] listening on " + port);
                listening.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                System.out.println("[socket] connected " + conn.getRemoteSocketAddress());
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                System.out.println("[socket] <- " + message);
                received.add(message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                System.out.println("[socket] closed " + code + " " + reason);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                System.out.println("[socket] error " + ex);
            }
        };
        server.setReuseAddr(true);
        server.start();
        try {
            if (listening.await(5, TimeUnit.SECONDS)) return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new IOException("campaign server not listening on port " + port);
    }

    /** Sends the text to every connected app. */
    public void send(String json) {
        System.out.println("[socket] -> " + json);
        server.broadcast(json);
    }

    public void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends each line typed on stdin until it ends. */
    public static void main(String[] args) throws IOException {
        CampaignServer server = new CampaignServer(Integer.parseInt(args.length > 0 ? args[0] : "8260"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) server.send(line.trim());
        }
        server.stop();
    }
}
