/*
 * Checks for an active network and reacts through two overridable hooks: onConnected when a
 * connection exists, and onDisconnected when the user gives up. Without a connection, a
 * non-cancelable dialog offers a retry that waits 500 ms and checks again. On success the retry
 * dismisses the dialog and calls onConnected 2 seconds later; otherwise the dialog reappears. A
 * successful check also stores the network type name in the static connectionType, which
 * AppUtils.init copies.
 */
package com.brivotor.ss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ConnectionChecker {
	private Context context;
	private Activity activity;

	/**
	 * Type name of the last network found connected, such as "WIFI"; left unchanged when no
	 * network is found.
	 */
	public static String connectionType = "";

	/**
	 * Keeps repeated checks from stacking dialogs: a new dialog is built on every call but shown
	 * only while this is false, and both a successful retry and OK reset it.
	 */
	private boolean dialogShown = false;

	public ConnectionChecker(Context ctxt, Activity actv) {
		context = ctxt;
		activity = actv;
	}

	public void checkConnection() {
		if (isNetworkAvailable()) {
				onConnected();
		} else {
				showAlertDialog();
		}
	}

	/**
	 * Both hooks do nothing here; a subclass overrides them to react.
	 */
	public void onConnected() {}

	public void onDisconnected() {}

	// Start a thread that reports the connection after a while
	private void scheduleRetry() {
		// Sleeps 2 seconds on a worker thread, then runs onConnected on the UI thread through
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				activity.runOnUiThread(new Runnable() {
					public void run() {
						onConnected();
					}
				});
			}
		}).start();
	}

	// Method to check whether the network is accessible
	private Boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			connectionType = activeNetworkInfo.getTypeName();

			return true;
		}

		return false;
	}

	// Method to show the no connection dialog
	private void showAlertDialog() {
		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		if (!dialogShown) {
			dialog.show();
			dialogShown = true;
		}

		Button actionOk = dialog.findViewById(R.id.BtnAlertDialogFirst);
		Button actionRetry = dialog.findViewById(R.id.BtnAlertDialogSecond);

		actionRetry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is hidden, not dismissed, so it can be shown again if the recheck
				// still finds no network.
				dialog.hide();

				// Launch a thread to check connection after a while
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (isNetworkAvailable()) {
									dialogShown = false;
									dialog.dismiss();
									scheduleRetry();
								} else {
									dialog.show();
								}
							}
						});
					}
				}).start();
			}
		});

		actionOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				dialogShown = false;

				onDisconnected();
			}
		});
	}
}
