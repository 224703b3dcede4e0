/*
 * Base screen that wraps each subclass layout in a shared container with a toolbar, an optional
 * navigation drawer and a hidden progress overlay, and keeps app-wide statics such as the current
 * context, device type and last orientation. onCreate refreshes those statics and builds a
 * ConnectionChecker. setContentView then inflates the container and sets up the toolbar and, when
 * hasDrawer() is true, the drawer, and onResume runs the connection check. Toolbar clicks, back
 * presses and a hidden tap gesture are routed by activity name, and subclasses override hasDrawer,
 * showToolbar and onConnectionAvailable.
 */
package com.brivotor.ss;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.n;
import com.brivotor.ss.proje.vr360.VideoPlayer360Activity;

import e.b.a.b.k;

import java.util.Calendar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every screen shares these values; onCreate overwrites them only on a fresh start,
     * in a new process or on the splash screen.
     */
    public static String deviceName = "";
    public static String deviceId = "";
    public static int deviceType = 0;
    public static Context appContext;
    public static AppCompatActivity currentActivity;
    /**
     * Holds the last orientation seen by any screen; onConfigurationChanged compares against it to
     * decide whether to force portrait.
     */
    public static Integer lastRotation = 0;
    /**
     * Static and reassigned each time a wrapped layout is set, so it points at the overlay of the
     * most recent such screen; screens that skip the wrapper never set it.
     */
    static RelativeLayout progressLayout;
    UpdateChecker updateManager = new UpdateChecker();
    ConnectionChecker connectionChecker;
    RelativeLayout toolbar;
    LinearLayout mainView;
    /**
     * Time of the previous logo tap in milliseconds; it starts at 0, so the first tap always looks
     * like a long pause.
     */
    long lastTapTime = 0;
    long tapCount = 0;
    /**
     * Recorded by setContentView before anything else so setupToolbar can tell the login layout
     * apart and keep its back button hidden.
     */
    int layoutRes = 0;
    /**
     * Assigned only in setContentView when hasDrawer() is true; every other path leaves it null.
     */
    private c.i.a.a_2 drawerLayout;
    private ListView navList;

    public BaseActivity() {
        new AppUtils();
    }

    /**
     * Fills the drawer list with three fixed entries and maps the tapped position to a screen: 0
     * opens the 360 video player with camera "0", 1 opens DebugActivity, and any other position
     * opens User in profile mode when logged in or login mode otherwise.
     */
    private void setupNavigationDrawer() {

        String[] menuItems = {"360° Video", "test 1", "Uyelik"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.navigation_drawer_list, menuItems);
        this.navList = findViewById(R.id.navList);
        this.navList.setAdapter(adapter);
        this.navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (position == 0) {
                    intent = new Intent(BaseActivity.this, VideoPlayer360Activity.class).putExtra("camera", "0");
                } else if (position == 1) {
                    intent = new Intent(BaseActivity.this, DebugActivity.class);
                } else {
                    intent = new Intent(BaseActivity.this, User.class).putExtra("type", User.loggedIn ? "profile" : "login");
                    // Only the login case gets this flag; the profile intent goes out without it.
                    if (!User.loggedIn) intent.putExtra("isFromMainActivity", true);
                }
                startActivity(intent);
                // Every drawer choice slides in with the same left-to-right animation, matching
                // the contact page.
                overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);
            }
        });
    }

    /**
     * Blurs the large logo with radius 25 using the static appContext, then registers drawer
     * callbacks that hide the keyboard and slide the main content along with the drawer.
     */
    private void setupDrawerLogo() {
        ImageView imageView = findViewById(R.id.drawer_aplus_logo);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aplus_big);
        bitmap = AppUtils.blurBitmap(appContext, bitmap, 25f);

        // Set the image
        imageView.setImageBitmap(bitmap);

        drawerLayout.a(new c.i.a.a_2.e_2() {
            @Override
            public void a(View drawerView) {
                hideKeyboard();
                super.a(drawerView);
            }

            @Override
            public void a(View drawerView, float slideOffset) {
                super.a(drawerView, slideOffset);

                hideKeyboard();

                // Moves the content by the visible part of the drawer: a 300 px wide drawer at
                // slideOffset 0.5 shifts mainView right by 150 px, and at 1.0 by the full 300 px.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mainView.setTranslationX(moveFactor);

                // The drawer is raised above the translated main view and a layout pass is
                // requested so the new z-order takes effect while sliding.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();


            }

            @Override
            public void b(View drawerView) {
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    public void hideKeyboard() {
        // Nothing happens when no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Empty hook; the ConnectionChecker built in onCreate calls it after its own onConnected, so
     * subclasses override it to reload once a connection exists.
     */
    public void onConnectionAvailable() {
    }

    /**
     * Builds the contact page URL by appending the page index and then a series of device values
     * to InternalBrowser.currentUrl, each value preceded by a string resource. On a device with
     * telephony the index is replaced by currentPage; the only shown caller passes
     * InternalBrowser.lastIndex for both, so the result is the same either way.
     */
    private String buildContactInfo(int currentPage, int currentPageIndex) {

        if (isPhone()) {
            currentPageIndex = currentPage;
        }

        // String concatenation turns a null base URL or a null registration token into the text
        // "null" instead of failing.
        return InternalBrowser.currentUrl +
                String.valueOf(currentPageIndex) +
                getString(R.string.contact_us_operator) +
                operatorName() +
                getString(R.string.contact_us_push_token) +
                RegistrationIntentService.registrationToken +
                getString(R.string.contact_us_app_version) +
                appVersion() +
                getString(R.string.contact_us_device_model) +
                Build.MODEL +
                getString(R.string.contact_us_app_ref) +
                "android-aplus" +
                getString(R.string.contact_us_internet) +
                networkType() +
                getString(R.string.contact_us_os) +
                androidVersionName(Build.VERSION.SDK_INT) +
                getString(R.string.contact_us_device_id) +
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) +
                getString(R.string.contact_us_screen_size) +
                screenSize();
    }

    /**
     * Maps an API level to a release name and appends Build.VERSION.RELEASE. Levels 11 to 15 give
     * Ice Cream Sandwich and 20 to 22 give Lollipop, while any level not listed (below 10, or 29
     * and up) falls to the number itself, so level 30 yields "30 " followed by the release string.
     */
    private String androidVersionName(int apiLevel) {
        String versionName;
        switch (apiLevel) {
            case 10:
                versionName = "Gingerbread";
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                versionName = "Ice Cream Sandwich";
                break;
            case 16:
            case 17:
            case 18:
                versionName = "Jelly Bean";
                break;
            case 19:
                versionName = "KitKat";
                break;
            case 20:
            case 21:
            case 22:
                versionName = "Lollipop";
                break;
            case 23:
                versionName = "Marshmallow";
                break;
            case 24:
            case 25:
                versionName = "Nougat";
                break;
            case 26:
            case 27:
                versionName = "Oreo";
                break;
            case 28:
                versionName = "Pie";
                break;
            default:
                versionName = String.valueOf(apiLevel);
                break;
        }
        return versionName + " " + Build.VERSION.RELEASE;
    }

    /**
     * Hides all three toolbar buttons and then shows only the one whose id is passed, so each call
     * leaves at most one visible and a later call replaces an earlier one; any other id leaves all
     * three hidden. The icon font for the contact button is loaded from assets again on each call.
     */
    private void updateToolbar(int view) {

        TextView contactUs = findViewById(R.id.toolbar_contact_us);
        contactUs.setTypeface(Typeface.createFromAsset(this.getAssets(), "fontawesome.ttf"));
        contactUs.setVisibility(View.GONE);

        ImageView back = findViewById(R.id.toolbar_back);
        back.setVisibility(View.GONE);

        ImageView drawer = findViewById(R.id.toolbar_hamburger);
        drawer.setVisibility(View.GONE);

        switch (view) {
            case R.id.toolbar_contact_us:
                contactUs.setVisibility(View.VISIBLE);
                break;
            case R.id.toolbar_back:
                back.setVisibility(View.VISIBLE);
                break;
            case R.id.toolbar_hamburger:
                drawer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * True whenever the telephony service reports any phone type other than PHONE_TYPE_NONE.
     */
    private boolean isPhone() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Returns "v" plus the installed versionName; if the package lookup fails, the placeholder is
     * kept and the result is "vnull".
     */
    private String appVersion() {
        String versionName = "null";
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return "v" + versionName;
    }

    /**
     * Gives the default display size in pixels as reported by getSize, formatted width first, for
     * example "1080x1920".
     */
    private String screenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return String.valueOf(size.x) + "x" + String.valueOf(size.y);
    }

    /**
     * Groups the current radio network type into 2G, 3G or 4G labels; any type not listed,
     * including unknown, gets the generic mobile label.
     */
    private String mobileNetworkType() {
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = manager.getNetworkType();
        int string;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                string = R.string.contact_us_internet_mobile_2g;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                string = R.string.contact_us_internet_mobile_3g;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                string = R.string.contact_us_internet_mobile_4g;
                break;
            default:
                string = R.string.contact_us_internet_mobile;
                break;
        }
        return getString(string);
    }

    /**
     * Labels the active connection: Wi-Fi gets its own label, mobile is refined by
     * mobileNetworkType, and both no active network and any other transport get the same "none"
     * label.
     */
    @SuppressWarnings("deprecation")
    private String networkType() {
        ConnectivityManager manager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("ConstantConditions") NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return getString(R.string.contact_us_internet_wifi);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobileNetworkType();
            } else {
                return getString(R.string.contact_us_internet_non);
            }
        } else {
            return getString(R.string.contact_us_internet_non);
        }
    }

    private String operatorName() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM operator name, as on a device without a SIM, is replaced by the fallback
        // resource.
        if (manager.getSimOperatorName().equals("")) {
            return getString(R.string.contact_us_operator_non);
        } else {
            return manager.getSimOperatorName();
        }
    }

    /**
     * Hidden gesture on the logo: each tap within 600 ms of the previous one raises tapCount,
     * while a slower tap resets it to 0. The first tap of a burst resets the count, so 15 quick
     * taps are needed to reach 14. At that point the count is cleared, an event is logged and an
     * email with device details is composed through MainActivity.instance.
     */
    private void handleAboutTap() {
        //noinspection ConstantConditions
        if (!AppUtils.getActivityName(this).equals("MainActivity")) {
            // Leaving the gesture off any screen but MainActivity also clears a partial count.
            tapCount = 0;
            return;
        }

        long currentTapTime = Calendar.getInstance().getTimeInMillis();
        long diff = currentTapTime - lastTapTime;
        lastTapTime = currentTapTime;

        if (diff <= 600) tapCount++;
        else tapCount = 0;

        // Resetting before sending means a sixteenth quick tap starts a new count rather than
        // sending again.
        if (tapCount >= 14) {
            tapCount = 0;
            e.d.a.a_2.b("view_cihazbilgi");
            e.b.a.b.a_2.p().a(new k("view_cihazbilgi"));

            String deviceDetailSubject = "a+ SecondScreen Android Detay Bildirim";
            String deviceDetailMessage = "\n'Android_SS_V1' ile ilgili olarak...\n\na+ Version : " +
                    "1.5.0" + " - " + Integer.toString(15) + "\nVendor ID : " + AppUtils.manufacturer
                    + "\nDevice Model : " + AppUtils.deviceModel + "\nOS : Android " + AppUtils.osVersion +
                    "\nDevice ID : " + AppUtils.deviceId + "\nNotificaion Reg ID : " + AppUtils.notificationRegId;
            AppUtils.sendEmail(new String[]{"app-dev@company.example"}, deviceDetailSubject, deviceDetailMessage, MainActivity.instance);

        }
    }

    /**
     * Checks run in order. The drawer check comes first and only when hasDrawer() is true, since
     * drawerLayout is null otherwise. The splash screen sends the task to the back instead of
     * finishing. MainActivity follows the exitAllowed config flag and its own navigation count,
     * and every other screen finishes with the right-to-left animation.
     */
    public void onBackPressed() {
        if (hasDrawer() && drawerLayout.d(Gravity.START)) {
            drawerLayout.a(Gravity.START);
        } else if (AppUtils.getActivityName(this).equals("SplashScreen")) {
            moveTaskToBack(true);
        } else if (AppUtils.getActivityName(this).equals("MainActivity")) {
            if (UpdateChecker.exitAllowed) {
                moveTaskToBack(true);
            } else if (MainActivity.navigationCount != 1) {
                MainActivity.navigationCount -= 1;
                if (MainActivity.webView.canGoBack()) {
                    MainActivity.webView.goBack();
                } else {
                    moveTaskToBack(true);
                }
            } else {
                moveTaskToBack(true);
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_to_left_enter, R.anim.right_to_left_exit);
        }
    }

    /**
     * Called by the connection checker's onDisconnected so losing the connection sends the whole
     * task to the back.
     */
    public void moveToBack() {
        moveTaskToBack(true);
    }

    /**
     * Dispatches toolbar clicks by view id; ids not listed are ignored.
     */
    public void onClickToolBar(View view) {
        switch (view.getId()) {
            case R.id.toolbar_aplus: {
                // handleAboutTap checks the activity name again itself and clears the count on
                // other screens.
                if (AppUtils.getActivityName(this).equals("MainActivity")) handleAboutTap();
                return;
            }
            case R.id.toolbar_contact_us: {
                Intent browserIntent = new Intent(this, InternalBrowser.class);
                String url = buildContactInfo(InternalBrowser.lastIndex, InternalBrowser.lastIndex);
                browserIntent.putExtra("url", url).putExtra("isDataModel", true);
                startActivity(browserIntent);
                overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);
                return;
            }
            case R.id.toolbar_back: {
                // Unlike onBackPressed and the home button, this close uses no custom animation.
                finish();
                return;
            }
            case R.id.toolbar_atv: {
                e.d.a.a_2.b("action_atvlogo");
                e.b.a.b.a_2.p().a(new k("action_atvlogo"));
                final String atvPackageName = "tr.atv";
                Intent intent;
                // Opens the other app when it is installed; otherwise tries the store app through
                // a market URI and falls back to the web store page when no activity can handle
                // that URI.
                if (AppUtils.isPackageInstalled(atvPackageName, this)) {
                    intent = getPackageManager().getLaunchIntentForPackage(atvPackageName);
                    startActivity(intent);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + atvPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + atvPackageName));
                        startActivity(intent);
                    }
                }
                return;
            }
            case R.id.toolbar_hamburger: {
                drawerLayout.e(Gravity.LEFT);
                return;
            }
            case R.id.nav_drawer_top_space: {
                // As the last case, this one needs no return.
                drawerLayout.a(Gravity.START);
            }
        }
    }

    /**
     * Any configuration change clears the tap gesture. When the orientation differs from the
     * shared lastRotation, the new value is stored and the screen is locked to portrait. For
     * example, a stored portrait value followed by a landscape change stores landscape and
     * requests portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        tapCount = 0;
        if (BaseActivity.lastRotation != newConfig.orientation) {
            BaseActivity.lastRotation = newConfig.orientation;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        n.c(getApplicationContext());

        // Static state is refreshed on a fresh start, on the splash screen, or in a new process. A
        // recreated activity keeps the values set by an earlier one.
        if (savedInstanceState == null || BaseActivity.appContext == null || AppUtils.getActivityName(this).equals("SplashScreen")) {
            BaseActivity.appContext = this;
            BaseActivity.currentActivity = this;
            // deviceType comes from an integer resource; setupToolbar enlarges the toolbar icons
            // when it is 2.
            BaseActivity.deviceType = this.getResources().getInteger(R.integer.deviceType);
            lastRotation = this.getResources().getConfiguration().orientation;
        }

        // The checker is built with the static context and activity, which may belong to an
        // earlier screen. On connect it calls onConnectionAvailable; on exit it moves the task to
        // the back.
        connectionChecker = new ConnectionChecker(BaseActivity.appContext, BaseActivity.currentActivity) {
            @Override
            public void onConnected() {
                super.onConnected();
                BaseActivity.this.onConnectionAvailable();
            }

            @Override
            public void onDisconnected() {
                super.onDisconnected();
                BaseActivity.this.moveToBack();
            }
        };
    }

    /**
     * The home arrow closes the screen with the same right-to-left animation as the default back
     * path; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_to_left_enter, R.anim.right_to_left_exit);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // While paused, inForeground and inBackground hold the opposite of their onResume
        // values. gcmEnabled is true in both states.
        AppUtils.gcmEnabled = true;
        AppUtils.inForeground = false;
        AppUtils.inBackground = true;
        super.onPause();
        com.facebook.m0.a_2.b(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onResume() {
        com.facebook.m0.a_2.a(this);
        // The foreground flags are set before super.onResume so they already hold when subclasses
        // resume.
        AppUtils.inForeground = AppUtils.gcmEnabled = true;
        AppUtils.inBackground = false;
        if (hasDrawer() && drawerLayout.d(Gravity.START)) {
            drawerLayout.a(Gravity.START);
        }
        super.onResume();
        // The check runs on every resume, after super.onResume, and connectionChecker always
        // exists here because onCreate builds it.
        connectionChecker.checkConnection();
    }

    /**
     * Calls updateToolbar in order and the last call wins. MainActivity shows the hamburger when
     * it has a drawer and the contact button otherwise. Other screens show the back button unless
     * they use the login layout, in which case they fall back to the hamburger or contact button.
     */
    public void setupToolbar() {
        boolean isMainActivity = AppUtils.getActivityName(this).equals("MainActivity");

        updateToolbar(R.id.toolbar_contact_us);
        if (hasDrawer()) updateToolbar(R.id.toolbar_hamburger);
        //noinspection ConstantConditions
        if (!isMainActivity && !(layoutRes == R.layout.user_login)) updateToolbar(R.id.toolbar_back);

        // On device type 2 the logo height and the other icon's size are set to 110 px, and
        // requestLayout applies the new params.
        if (deviceType == 2) {
            ImageView toolbarAPlus = findViewById(R.id.toolbar_aplus);
            ImageView toolbarAtv = findViewById(R.id.toolbar_atv);

            toolbarAPlus.getLayoutParams().height = 110;
            toolbarAtv.getLayoutParams().width = 110;
            toolbarAtv.getLayoutParams().height = 110;

            toolbarAPlus.requestLayout();
            toolbarAtv.requestLayout();
        }
    }

    /**
     * Defaults to no drawer; setContentView, onBackPressed and onResume read it to decide whether
     * drawerLayout exists.
     */
    protected boolean hasDrawer() {
        return false;
    }

    /**
     * When a subclass returns false, setContentView hides the toolbar instead of setting it up.
     */
    protected boolean showToolbar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {

        // Stored first so setupToolbar, called further down, can read it.
        layoutRes = layoutResID;

        // The splash screen and the 360 player get their layout directly, with no wrapper,
        // toolbar, status bar color or progress overlay.
        if (AppUtils.getActivityName(this).equals("SplashScreen") || AppUtils.getActivityName(this).equals("VideoPlayer360Activity")) {
            super.setContentView(layoutResID);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // A NullPointerException while setting the status bar color is caught and
                    // printed, and the layout is still built.
                    getWindow().setStatusBarColor(c.f.d.a_2.a(this, R.color.statusBarLight));
                } catch (NullPointerException ex) {
                    e.b.a.a_2.a(ex);

                    ex.printStackTrace();
                }
            }

            ViewGroup container;
            if (hasDrawer()) {
                // With a drawer the container is the drawer layout itself, cast to that type, and
                // the subclass content goes inside it.
                container = (c.i.a.a_2) getLayoutInflater().inflate(R.layout.main_container_w_drawer, null);
            } else {
                container = (LinearLayout) getLayoutInflater().inflate(R.layout.main_container, null);
            }
            FrameLayout frameLayout = container.findViewById(R.id.activity_content);
            // The subclass layout is attached into the content frame of the container before the
            // container becomes the content view.
            getLayoutInflater().inflate(layoutResID, frameLayout, true);
            super.setContentView(container);

            // The toolbar and progress overlay can only be found after the container has been set
            // as content.
            toolbar = findViewById(R.id.toolbar);
            if (showToolbar()) setupToolbar();
            else toolbar.setVisibility(View.GONE);

            progressLayout = findViewById(R.id.main_prograssbar_layout);
            progressLayout.setVisibility(View.GONE);
        }

        // Looked up on both paths; on the unwrapped path it is whatever view with that id the
        // subclass layout holds, if any.
        mainView = findViewById(R.id.main_view);

        if (this.hasDrawer()) {
            RelativeLayout navigationDrawerParent = findViewById(R.id.drawer_view);

            drawerLayout = findViewById(R.id.drawer_layout);
            // The scrim is black with alpha 0x44, roughly a quarter opacity.
            drawerLayout.setScrimColor(Color.parseColor("#44000000"));
            // Both drawer setups run after drawerLayout is assigned, because setupDrawerLogo
            // registers its callbacks on it.
            setupNavigationDrawer();
            setupDrawerLogo();
        }
    }
}
