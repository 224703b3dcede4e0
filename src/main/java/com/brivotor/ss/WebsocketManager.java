/*
 * Keeps one WebSocket connection to a configurable server, sends JSON events that each carry an
 * "event_name" field, and reacts to events the server pushes. The constructor calls loadConfig to
 * choose the URL and ping settings, and connect() then builds the client whose callbacks drive the
 * rest. onOpen resets session flags, sends device info and starts a self-reposting ping task on
 * the UI thread. onMessage switches on event_name to update shake and campaign state, reply with
 * tracking events, or open pages and alert dialogs on the UI thread. onClose and onError show an
 * offline status and ask MainActivity to reconnect unless the closing flag was set.
 */
package com.brivotor.ss;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.c_2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsocketManager {
    /**
     * Replaced by a new instance on each connect() and null before the first call, while the send
     * methods other than sendEvent use it without a null check.
     */
    WebSocketClient client;
    private Boolean pingEnabled;
    /**
     * Set right after this side sends a ping; sendLatency subtracts it from pingSentTime.
     */
    long lastPingTime;
    /**
     * Set when a "ping" event arrives from the server.
     */
    long pingSentTime;
    private String url = "";
    /**
     * Held in seconds and multiplied by 1000 wherever it is used as a Handler delay.
     */
    private Integer pingIntervalSeconds;
    /**
     * Created on the UI thread in onOpen, so the ping task it schedules runs on the main looper.
     */
    Handler handler;
    Runnable pingTask;
    /**
     * Set to true in onOpen and to false in onError.
     */
    Boolean connected;
    public Activity activity;
    private boolean initialized;
    /**
     * When true, onClose calls disconnect(false) instead of scheduling a reconnect; each
     * successful open clears it.
     */
    private boolean closing;
    public static boolean shakeEnabled;
    /**
     * Static gate that lets triggerShakeService send at most once per reshakeTime window, shared
     * by every instance.
     */
    private static boolean shakeThrottled;
    public boolean campaignEnabled;
    /**
     * Seconds as a string, parsed with Integer.parseInt, so a non-numeric value from the server
     * makes triggerShakeService throw NumberFormatException; it is null until the first open sets
     * "60".
     */
    public String reshakeTime;

    /**
     * The activity is read from MainActivity.instance at construction, so that instance must exist
     * before this runs, since all UI hand-offs go through it.
     */
    public WebsocketManager() {
        pingEnabled = false;
        pingIntervalSeconds = 0;
        initialized = false;
        closing = false;
        activity = MainActivity.instance;
        loadConfig();
    }

    public void onCampaignEnd() {
    }

    /**
     * Passing true marks the shutdown as intended, so the onClose that follows does not schedule a
     * reconnect; that onClose then calls disconnect(false), which closes again and removes the
     * pending ping task so it stops reposting itself.
     */
    public void disconnect(Boolean forceClose) {
        if (initialized) {
            if (forceClose) closing = true;
            client.close();
            try {
                if (pingTask != null)
                    handler.removeCallbacks(pingTask);
                finalize();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The server-provided values are used only when sockets are enabled and the URL is non-empty;
     * for example, socketEnabled true with an empty URL still falls back to the built-in URL with
     * pinging off and a 30-second interval.
     */
    public void loadConfig() {
        if (UpdateChecker.socketEnabled && !"".equals(UpdateChecker.socketUrl)) {
            url = UpdateChecker.socketUrl;
            pingEnabled = UpdateChecker.pingEnabled;
            pingIntervalSeconds = UpdateChecker.pingSeconds;
        } else {
            url = "wss://socket.example";
            pingEnabled = false;
            pingIntervalSeconds = 30;
        }

        // Set on both branches, so every constructed manager counts as initialized even before
        // connect() creates a client.
        initialized = true;
    }

    /**
     * Reports the gap between this side's last ping and the server's ping, in seconds with six
     * decimals; for example, lastPingTime 10000 and pingSentTime 10250 give 250, then 0.25, sent
     * as "0.250000".
     */
    public void sendLatency() throws JSONException {
        long pingTime = (pingSentTime - lastPingTime);
        JSONObject queryObject = new JSONObject();
        queryObject.put("event_name", "track_latency_time");
        queryObject.put("connection", AppUtils.connectionType);
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        queryObject.put("latency", String.format(Locale.US, "%.6f", (float) pingTime / 1000));
        client.send(queryObject.toString());
    }

    /**
     * Sent as the first message of every session from onOpen; a JSONException is only logged and
     * whatever fields were already put are still sent.
     */
    public void sendDeviceInfo() {
        JSONObject queryObject = new JSONObject();
        try {
            queryObject.putOpt("appRef", "Android_SS_V1");
            queryObject.putOpt("appVersion", "1.5.0");
            queryObject.put("event_name", "first_connection_with_device_info");
            queryObject.putOpt("deviceId", AppUtils.deviceId);
            queryObject.put("GSM", AppUtils.networkOperator);
            queryObject.put("UTC", AppUtils.currentUtcTimestamp());
            // Joins OS version, model and manufacturer into one plus-separated key=value string.
            String deviceInfo = "Android_Version=" + AppUtils.osVersion + "+" +
                    "Device_Model=" + AppUtils.deviceModel + "+" + "VendorID=" + AppUtils.manufacturer;
            queryObject.putOpt("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.send(queryObject.toString());
    }

    public void sendCampaignOpened() throws JSONException {
        JSONObject queryObject = new JSONObject();
        queryObject.put("event_name", "track_campaign_opened");
        queryObject.putOpt("deviceId", AppUtils.deviceId);
        queryObject.put("UTC", AppUtils.currentUtcTimestamp());
        client.send(queryObject.toString());
    }

    /**
     * Acknowledges a "campaign" event before its page is opened.
     */
    protected void sendCampaignReceived() throws JSONException {
        JSONObject queryObject = new JSONObject();
        queryObject.put("event_name", "campaign_received");
        queryObject.putOpt("deviceId", AppUtils.deviceId);
        client.send(queryObject.toString());
    }

    /**
     * The timestamp is taken after the send, so the measured latency excludes the time spent
     * sending.
     */
    public void sendPing() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("event_name", "ping");
        client.send(obj.toString());
        lastPingTime = System.currentTimeMillis();
    }

    /**
     * Unlike the other senders this checks the client first; when it is null or not open the event
     * is dropped without any error.
     */
    public void sendEvent(String event) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("event_name", event);
        obj.putOpt("deviceId", AppUtils.deviceId);
        if (client != null && client.isOpen())
            client.send(obj.toString());
    }

    /**
     * Reuses the existing client and its callbacks rather than building a new one, and does
     * nothing if connect() was never called.
     */
    public void reconnect() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (client != null) client.reconnect();
            }
        });
    }

    /**
     * Any exception, such as one thrown while the client is still null, is logged and reported as
     * not connected.
     */
    public boolean isConnected() {
        try {
            if (initialized) return client.isOpen();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sent only while the socket is open; otherwise nothing happens.
     */
    public void sendShakeService() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("event_name", "shake_service");
            obj.putOpt("deviceId", AppUtils.deviceId);
            if (client.isOpen()) client.send(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with reshakeTime "60" the request is sent, the gate closes, and it reopens 60000 ms
     * later; calls during that window are ignored. new Handler() binds to the calling thread's
     * looper, so this must be called from a thread that has one.
     */
    public void triggerShakeService() {
        if (!shakeThrottled) {
            sendShakeService();
            shakeThrottled = true;
            Log.i("Websocket", Integer.toString((Integer.parseInt(reshakeTime) * 1000)));
            // Allow the next shake request once the reshake time has passed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shakeThrottled = false;
                }
            }, Integer.parseInt(reshakeTime) * 1000);
        }
    }

    /**
     * A malformed URL is logged and the method returns without creating a client. The library's
     * connect() runs the connection on its own thread, which is why the callbacks below hand UI
     * work to runOnUiThread.
     */
    public void connect() {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // Clearing closing here means a later unplanned drop reconnects again, and
                // reconnectTries restarts the retry count for MainActivity.
                closing = false;
                shakeEnabled = false;
                reshakeTime = "60";
                campaignEnabled = true;
                MainActivity.reconnectTries = 0;

                sendDeviceInfo();

                connected = true;

                // The first ping goes out one full interval after opening, not right away.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.showStatus("online");

                        handler = new Handler();
                        pingTask = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WebsocketManager.this.sendPing();
                                    // Reposting happens only after a successful send, so an
                                    // exception from sendPing ends the ping chain until the next
                                    // open.
                                    handler.postDelayed(pingTask, (pingIntervalSeconds * 1000));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        try {
                            // When pinging is disabled the task is built but never posted.
                            if (pingEnabled)
                                handler.postDelayed(pingTask, (pingIntervalSeconds * 1000));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    // A message without event_name throws JSONException, which the outer catch
                    // logs; unknown event names match no case and are ignored.
                    switch (obj.getString("event_name")) {
                        case "shake_enabled":
                            shakeEnabled = true;
                            // reshaketime is required here; if it is missing, shakeEnabled has
                            // already changed before the exception skips the rest.
                            reshakeTime = obj.getString("reshaketime");
                            break;
                        case "shake_disabled":
                            shakeEnabled = false;
                            reshakeTime = obj.getString("reshaketime");
                            break;
                        case "connection_terminate":
                            // Closing is marked first so the resulting onClose does not reconnect.
                            disconnect(true);
                            break;
                        case "ping":
                            // Server-initiated ping: stamp the arrival and answer at once with the
                            // measured latency.
                            pingSentTime = System.currentTimeMillis();
                            sendLatency();
                            break;
                        case "campaign_end":
                            // Runs onCampaignEnd on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCampaignEnd();
                                }
                            });
                            break;
                        case "campaign_opened":
                            sendCampaignOpened();
                            break;
                        case "campaign_enabled":
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    System.out.println("Test : Enabled");
                                    campaignEnabled = true;
                                    MainActivity.reloadMainPage();
                                    // Keeps the screen on while campaigns are enabled.
                                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }
                            });
                            break;
                        case "campaign_disabled":
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    campaignEnabled = false;
                                }
                            });
                            break;
                        case "campaign":
                            // URL and popup are required, so a missing field aborts the case
                            // before the acknowledgement; message is read only when present.
                            final String popupUrl = obj.getString("URL");
                            obj.getString("popup");
                            if (obj.has("message"))
                                obj.getString("message");

                            try {
                                sendCampaignReceived();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Links marked with "#open=safari" open in the external browser
                                    if (popupUrl.contains("#open=safari")) {
                                        // The marker is stripped before the URL is handed to the
                                        // system browser through ACTION_VIEW.
                                        String finalUrl = popupUrl.replace("#open=safari", "").trim();
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                                        MainActivity.instance.startActivity(i);
                                    } else {
                                        String urlQuery;
                                        // The device id is appended as a query parameter;
                                        // "page?a=1" becomes "page?a=1&&deviceId=ID", while "page"
                                        // becomes "page?deviceId=ID".
                                        if (popupUrl.contains("?")) {
                                            urlQuery = "&&";
                                        } else {
                                            urlQuery = "?";
                                        }
                                        MainActivity.openCampaignPage(popupUrl + urlQuery + "deviceId=" + AppUtils.deviceId);
                                    }
                                }
                            });

                            break;
                        case "shake_service_response": {
                            try {
                                // message, showmessage and messagesound are required; a missing
                                // one jumps to the catch below and nothing is shown, while a
                                // missing reshaketime is only logged.
                                final String finalData = obj.getString("message");
                                final String showMessage = obj.getString("showmessage");
                                final String messageSound = obj.getString("messagesound");
                                try {
                                    reshakeTime = obj.getString("reshaketime");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                System.out.println(obj.toString());
                                // With showmessage false no dialog is built; only the messagesound
                                // branch can run, and the break leaves the switch.
                                if (Boolean.parseBoolean(showMessage) == false) {
                                    if (Boolean.parseBoolean(messageSound)) {
                                        new androidx.core.app.h_2.d_2(activity).b(Notification.DEFAULT_ALL);
                                    }
                                    break;
                                }
                                // Both branches build the same dialog from the server message; the
                                // sound branch differs only by the extra call before it.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (Boolean.parseBoolean(messageSound)) {
                                            new androidx.core.app.h_2.d_2(activity).b(Notification.DEFAULT_ALL);

                                            c_2.a_2 _alertDialogBuilder = new c_2.a_2(activity);
                                            _alertDialogBuilder.a(finalData);
                                            _alertDialogBuilder.b("Uyarı!");
                                            _alertDialogBuilder.a("Tamam", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });

                                            _alertDialogBuilder.c();


                                        } else {
                                            c_2.a_2 _alertDialogBuilder = new c_2.a_2(activity);
                                            _alertDialogBuilder.a(finalData);
                                            _alertDialogBuilder.b("Uyarı!");
                                            _alertDialogBuilder.a("Tamam", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });

                                            _alertDialogBuilder.c();
                                        }
                                    }
                                });
                                break;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Shows offline first, then either schedules a reconnect or, for an intended
                // close, runs the cleanup in disconnect(false), which leaves closing set.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.showStatus("offline");
                    }
                });
                if (!closing) MainActivity.reconnectLater();
                else disconnect(false);
            }

            @Override
            public void onError(Exception ex) {
                // Closes the client after the error and schedules a reconnect unless closing was
                // set.
                connected = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.showStatus("offline");
                    }
                });
                client.close();
                if (!closing) MainActivity.reconnectLater();
                ex.printStackTrace();
            }
        };
        client.connect();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
