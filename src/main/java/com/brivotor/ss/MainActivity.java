package com.brivotor.ss;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The main screen: the config's main page with the drawer, the campaign socket and shake.
 */
public class MainActivity extends BaseActivity {

    /** Reconnects tried after the socket dropped, at most MAX_RECONNECTS in a row. */
    private static final int MAX_RECONNECTS = 5;

    public static MainActivity instance;
    public static WebView webView;
    public static int navigationCount = 1;
    public static int reconnectTries = 0;

    private WebsocketManager websocketManager;
    private ShakeDetector shakeDetector;
    private TextView statusText;

    /** Opens a campaign page over the main screen. */
    public static void openCampaignPage(String url) {
        instance.startActivity(new Intent(instance, WebViewActivity.class).putExtra("url", url));
    }

    /** Shows the socket's status, "online" or "offline". */
    public static void showStatus(String status) {
        instance.statusText.setText(status);
    }

    /** A campaign was enabled: the main page is loaded again. */
    public static void reloadMainPage() {
        navigationCount = 1;
        webView.loadUrl(UpdateChecker.mainPageUrl);
    }

    /** The socket dropped: it reconnects after a short delay while tries remain. */
    public static void reconnectLater() {
        if (reconnectTries >= MAX_RECONNECTS) return;
        reconnectTries++;
        final WebsocketManager manager = instance.websocketManager;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.reconnect();
            }
        }, 3000);
    }

    @Override
    protected boolean hasDrawer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        statusText = findViewById(R.id.main_status);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link followed is one more step that back walks through.
                navigationCount++;
                return false;
            }
        });
        navigationCount = 1;
        webView.loadUrl(UpdateChecker.mainPageUrl);

        AppUtils.handleNotificationIntent(this);

        websocketManager = new WebsocketManager();
        websocketManager.connect();

        shakeDetector = new ShakeDetector(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                if (WebsocketManager.shakeEnabled) websocketManager.triggerShakeService();
            }
        });
        shakeDetector.register((SensorManager) getSystemService(SENSOR_SERVICE));
    }

    @Override
    protected void onDestroy() {
        websocketManager.disconnect(true);
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeDetector);
        super.onDestroy();
    }
}
