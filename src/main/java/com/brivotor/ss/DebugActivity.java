package com.brivotor.ss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotor.ss.proje.vr360.VideoPlayer360Activity;

public class DebugActivity extends BaseActivity {
	final Activity activity = this;

	WebView webView;
	LinearLayout textScreen;
	TextView textView;
	Button continueButton;
	Button cancelButton;

	/**
	 * An unknown player type leaves intent null and text empty, so the panel shows blank text and
	 * continue just closes it.
	 */
	private void launchPlayer(String playerType, String url) {
		String text = "";
		String blindspot = "";
		String blindspot_scale = "";
		Intent intent = null;

		switch (playerType) {
			case "player":
				intent = new Intent(activity, VideoPlayerActivity.class);
				intent.putExtra("videoURL", url);
				text = "PLAYER\n-----------------------\n\nURL:\n" + url;
				break;
			case "player360":
				// The query is parsed by fixed offsets, where 12 and 18 are the lengths of
				// "?blind_spot=" and "&blind_spot_scale=". For
				// "v.mp4?blind_spot=0.3&blind_spot_scale=2" this yields blindspot "0.3", scale "2"
				// and url "v.mp4".
				if (url.contains("?blind_spot=")) {
					blindspot = url.substring(url.indexOf("?blind_spot=") + 12);
					if (url.contains("&blind_spot_scale=")) {
						blindspot_scale = url.substring(url.indexOf("&blind_spot_scale=") + 18);
						blindspot = blindspot.substring(0, blindspot.indexOf("&blind_spot_scale="));
					}
					url = url.substring(0, url.indexOf("?blind_spot="));
				}
				intent = new Intent(activity, VideoPlayer360Activity.class);
				intent.putExtra("videoURL", url);
				intent.putExtra("blindspot", blindspot);
				intent.putExtra("blindspot_scale", blindspot_scale);
				text = "PLAYER 360\n-----------------------\n\nURL:\n" + url + "\n\nBlindspot:\n" + blindspot + "\n\nBlindspot Scale:\n" + blindspot_scale;
				break;
			case "player360Live":
				// Here url is a camera index, not an address: it is parsed as an Integer key into
				// UpdateChecker.cameras, and a non-numeric value throws NumberFormatException.
				intent = new Intent(activity, VideoPlayer360Activity.class);
				intent.putExtra("camera", url);
				text = "PLAYER 360 LIVE\n-----------------------" +
						"\n\nURL HD:\n" + UpdateChecker.cameras.get(Integer.valueOf(url)).get("url1") +
						"\n\nURL SD:\n" + UpdateChecker.cameras.get(Integer.valueOf(url)).get("url2") +
						"\n\nBlindspot:\n" + UpdateChecker.cameras.get(Integer.valueOf(url)).get("blindspot") +
						"\n\nBlindspot Scale:\n" + UpdateChecker.cameras.get(Integer.valueOf(url)).get("blindspot_scale");
				break;
		}

		// Copied to a final local so the continue listener below can capture it.
		final Intent launchIntent = intent;

		textScreen.setVisibility(View.VISIBLE);
		textView.setText(text);

		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				textScreen.setVisibility(View.GONE);
				textView.setText(null);

				if (launchIntent != null) {
					startActivity(launchIntent);
					overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				textScreen.setVisibility(View.GONE);
				textView.setText(null);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug);

		textScreen = findViewById(R.id.debug_textscreen);

		textView = findViewById(R.id.debug_text);
		continueButton = findViewById(R.id.debug_btn_continue);
		cancelButton = findViewById(R.id.debug_btn_cancel);

		webView = findViewById(R.id.debug_webview);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.indexOf("tmgss://") == 0) {
					url = url.substring(8);
					String playerType = url.substring(0, url.indexOf("/"));
					url = url.substring(url.indexOf("/") + 1);
					launchPlayer(playerType, url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(UpdateChecker.debugPageUrl);
	}
}
