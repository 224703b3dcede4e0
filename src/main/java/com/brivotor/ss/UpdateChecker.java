/*
 * Loads remote config on an IO thread, copies its settings into public statics read by other
 * screens, and then, on completion, shows a forced-update dialog, an optional-update dialog or
 * calls AppUtils.continueLaunch. Errors are shown through an ErrorDialog. checkForUpdate stores
 * the context that the dialogs and store launch use, so it must run before either.
 */
package com.brivotor.ss;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.brivotor.ss.dialog.ErrorDialog;
import com.brivotor.ss.model.ConfigResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import api.ApiService;

public class UpdateChecker {

    public static String storeAppId = "";
    public static String debugPageUrl = "";
    /**
     * Until config arrives these hold their defaults, which lead onComplete to continue the launch
     * without a dialog.
     */
    public static Boolean forceUpdate = false;
    public static boolean updateAvailable = false;
    public static boolean socketEnabled = false;
    public static String mainPageUrl = "";
    /**
     * Read by BaseActivity.onBackPressed; the default true lets MainActivity send the task to the
     * back.
     */
    public static boolean exitAllowed = true;
    public static String termsPageUrl = "";
    /**
     * Set by checkForUpdate and used to build dialogs and start the store.
     */
    public Context context;
    public static Boolean cachedFlag = false;
    public static String socketUrl = "";
    public static Integer cachedIntA = 0;
    public static Integer cachedIntB = 0;
    public static Boolean pingEnabled = false;
    public static Integer pingSeconds = 0;
    public static Integer cachedIntD = 0;
    public static String video360InfoUrl = "";
    public static ArrayList<HashMap<String, String>> cameras = new ArrayList();
    public static int launchCount = 0;
    AppUtils appInfo = new AppUtils();
    private ApiService configService;
    private ErrorDialog errorDialog;

    /**
     * Opens the store app through a market URI and falls back to the web store page when no
     * activity can handle it; both use storeAppId from config.
     */
    private void openStore() {
        Intent intent;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeAppId)));
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + storeAppId));
            context.startActivity(intent);
        }
    }

    /**
     * Has only an OK button, which opens the store. Cancelling it runs no listener, so the launch
     * is not continued.
     */
    private void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.message_update_force));
        builder.setPositiveButton(R.string.dialog_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openStore();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * "Now" opens the store, while both "later" and cancelling continue the launch, so the
     * optional dialog never blocks startup.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.title_update);
        builder.setMessage(R.string.message_update);
        builder.setPositiveButton(R.string.simdi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openStore();
            }
        });
        builder.setNegativeButton(R.string.daha_sonra, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                appInfo.continueLaunch();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                appInfo.continueLaunch();
            }
        });
        builder.show();
    }


    /**
     * Copies the loaded settings into the statics that the screens read.
     */
    private void applySettings(ConfigResponse.Settings settings) {
        storeAppId = settings.storeAppId;
        updateAvailable = settings.updateAvailable;
        forceUpdate = settings.forceUpdate;
        // Besides its own statics, this writes the user API base URL and the contact page URL held
        // by other classes.
        User.baseUrl = settings.userApiUrl;
        mainPageUrl = settings.mainPageUrl;
        InternalBrowser.currentUrl = settings.contactPageUrl;
        debugPageUrl = settings.debugPageUrl;
        termsPageUrl = settings.termsPageUrl;
        video360InfoUrl = settings.video360InfoUrl;
        exitAllowed = settings.exitAllowed;
        socketEnabled = settings.socketEnabled;
        socketUrl = settings.socketUrl;
        pingEnabled = settings.pingEnabled;
        pingSeconds = settings.pingSeconds;
        cameras = settings.cameras;
    }

    /**
     * Builds the service and error dialog from the given context, then subscribes to the config
     * request.
     */
    public void checkForUpdate(Context context) {

        this.context = context;

        // service
        this.configService = ApiClient.getClient(context).create(ApiService.class);
        this.errorDialog = new ErrorDialog(context);

        this.configService.getConfig("/config/258")
                .subscribeOn(Schedulers.io())
                .observeOn(f.c.m.b.a_2.a())
                .subscribe(new Observer<ConfigResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConfigResponse config) {

                        try {

                            // A null response or status returns without applying anything, so
                            // earlier or default values stay in place.
                            if (config == null) return;

                            if (config.getStatus() == null) return;

                            applySettings(config.getData().getSettings());


                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The error dialog is shown only when it is not already on screen. Under
                        // the Observer contract onComplete does not follow onError, so the launch
                        // is not continued after a failed request.
                        if (e != null && UpdateChecker.this.errorDialog != null && !UpdateChecker.this.errorDialog.isShowing()) {

                            UpdateChecker.this.errorDialog.setError(e);
                            UpdateChecker.this.errorDialog.setErrorTitle("Hata oluştu.");
                            UpdateChecker.this.errorDialog.setErrorSource("CoreSplashActivity * getAndroidConfigUrl");
                            UpdateChecker.this.errorDialog.display();
                        }

                    }

                    @Override
                    public void onComplete() {

                        // updateAvailable with forceUpdate gives the forced dialog,
                        // updateAvailable alone gives the optional dialog, and no update continues
                        // the launch.
                        if (UpdateChecker.updateAvailable && UpdateChecker.forceUpdate) {
                            UpdateChecker.this.showForceUpdateDialog();
                        } else if (UpdateChecker.updateAvailable && !UpdateChecker.forceUpdate) {
                            UpdateChecker.this.showUpdateDialog();
                        } else {
                            UpdateChecker.this.appInfo.continueLaunch();
                        }
                    }
                });




    }

}
