/*
 * Drives the User activity through its register, login, social sign-in, profile and logout screens
 * under Robolectric, talking over HTTP to a UserApiServer that each test starts on a free local
 * port. open picks the screen with the "type" extra, type fills a field, and click presses a
 * button, waits on the shared BaseActivity.progressLayout and then reads the latest toast. Results
 * are read from toasts, dialogs, isFinishing, the next started activity and static fields of User
 * and AppUtils. Those statics outlive every activity, so launchState resets them before each test.
 * Steps inside a test depend on order: an account must be registered before it logs in, and logged
 * in before its profile opens.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.a_2;
import com.facebook.p0.i_2;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.UserApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Shared by the server and User.baseUrl, and kept so a test can restart the server at the same
     * address.
     */
    private int port;
    /**
     * Replaced when a test restarts the server; stopServer stops whichever instance is current.
     */
    private UserApiServer server;

    @Before
    public void launchState() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket closes at the end of the
        // block, so UserApiServer can then bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new UserApiServer(port);
        // Every request User makes goes to this local server under /user/.
        User.baseUrl = "http://localhost:" + port + "/user/";
        // The login test switches between device-A and device-B to get different answers from the
        // server, so each test starts again from device-A.
        AppUtils.deviceId = "device-A";
        AppUtils.showSkipLoginForNow = false;
        // The chained assignment sets both flags to false.
        User.fromMainActivity = User.rememberEmail = false;
        // Earlier screens' token trackers stop on a cleared token; logoutPending keeps them from logging out.
        User.logoutPending = true;
        a_2.setCurrent(null);
        // Restored so that later token clears inside a test are not held back.
        User.logoutPending = false;
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port and drops the accounts that test created.
        server.stop();
    }

    private User open(String type) {
        // setup() runs create, start and resume; the "type" extra (register, login or profile)
        // picks the screen the activity shows.
        return Robolectric.buildActivity(User.class, new Intent(RuntimeEnvironment.getApplication(), User.class).putExtra("type", type)).setup().get();
    }

    private void type(User user, int id, String text) {
        ((EditText) user.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the screen's task to finish; returns the latest toast. */
    private String click(View view) throws InterruptedException {
        // Waits at most 200 rounds of 20 ms, about four seconds, while the progress layout is
        // shown; each round idles the main looper so the task's posted results reach the screen.
        // When a click shows no progress layout, as for a form check that answers at once, the
        // loop ends immediately.
        view.performClick();
        for (int i = 0; i < 200 && BaseActivity.progressLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // This is the latest toast of the whole run, so a click that shows none returns an earlier
        // one; callers compare exact texts.
        return ShadowToast.getTextOfLatestToast();
    }

    private String click(User user, int id) throws InterruptedException {
        return click(user.findViewById(id));
    }

    private String nextScreen() {
        // Takes one intent off Robolectric's record of started activities, so a later call does
        // not see it again; with none recorded, next is null and the next line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Gives, for example, ".MainActivity", or ".User:login" when the intent carries
        // type=login.
        return next.getComponent().getShortClassName() + (next.hasExtra("type") ? ":" + next.getStringExtra("type") : "");
    }

    private String register(String email, String password, String repeat, boolean tos) throws InterruptedException {
        User screen = open("register");
        type(screen, R.id.user_register_email, email);
        type(screen, R.id.user_register_password, password);
        type(screen, R.id.user_register_password_repeat, repeat);
        ((CheckBox) screen.findViewById(R.id.user_register_checkbox_tos)).setChecked(tos);
        String toast = click(screen, R.id.user_register_submit);
        // A successful registration finishes the screen, so "OK" stands for success and any other
        // result is the toast text.
        return screen.isFinishing() ? "OK" : toast;
    }

    /**
     * Returns the screen so a caller can check isFinishing or the dialog it opened.
     */
    private User login(String email, String password) throws InterruptedException {
        User screen = open("login");
        type(screen, R.id.user_login_email, email);
        type(screen, R.id.user_login_password, password);
        click(screen, R.id.user_login_submit);
        return screen;
    }

    private User loggedInProfile() throws InterruptedException {
        register("ayse@example.com", "secret1", "secret1", true);
        login("ayse@example.com", "secret1");
        // Consumes this login's MainActivity intent so the test's later nextScreen calls see only
        // their own screens.
        assertEquals(".MainActivity", nextScreen());
        return open("profile");
    }

    @Test
    public void registerChecksFieldsThenCreatesTheAccountOnce() throws Exception {
        // The checks run in this order, each answering with its own toast: empty field, e-mail
        // format, differing passwords, unticked terms.
        assertEquals("Lütfen alanların hepsini doldurun.", register("", "a", "a", true));
        assertEquals("E-posta adresini kontrol ediniz", register("ayse@", "a", "a", true));
        assertEquals("Girdiğiniz şifreler farklı", register("ayse@example.com", "a", "b", true));
        assertEquals("Lütfen Üyelik ve Hizmet koşullarını okuduğunuzu onaylayın.", register("ayse@example.com", "a", "a", false));
        assertEquals("OK", register("Ayse@Example.com", "a", "a", true));
        assertEquals("Aynı e-posta ile kayıtlı bir kullanıcı mevcut.", register("ayse@example.com", "b", "b", true));

        // The terms text opens the config's terms page; close hides it.
        UpdateChecker.termsPageUrl = "http://localhost:8258/pages/terms.html";
        // The terms URL is set on the static UpdateChecker field before the screen opens;
        // Robolectric's WebView only records the URL it is asked to load, so the page need not
        // exist.
        User screen = open("register");
        screen.findViewById(R.id.user_register_tos_text).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tos_layout).getVisibility());
        assertEquals(UpdateChecker.termsPageUrl, shadowOf((WebView) screen.findViewById(R.id.tos_webview)).getLastLoadedUrl());
        screen.findViewById(R.id.tos_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tos_layout).getVisibility());
    }

    @Test
    public void loginAnswersEachStatus() throws Exception {
        register("ayse@example.com", "secret1", "secret1", true);
        // A new account's e-mail is waiting on the login screen.
        assertEquals("ayse@example.com", ((EditText) open("login").findViewById(R.id.user_login_email)).getText().toString());

        // A wrong password gets this toast and leaves the screen open.
        login("ayse@example.com", "wrong");
        assertEquals("Hatali giriş. Lütfen e-posta adresi ve şifreyi kontrol edin.", ShadowToast.getTextOfLatestToast());

        // The account was registered while deviceId was device-A; logging in from device-B goes
        // straight to MainActivity and sets User.loggedIn.
        AppUtils.deviceId = "device-B";
        assertTrue(login("ayse@example.com", "secret1").isFinishing());
        assertEquals(".MainActivity", nextScreen());
        assertTrue(User.loggedIn);

        // Back on device-A, the login answer opens the HATA! dialog instead; its second button
        // still finishes the screen and goes on to MainActivity.
        AppUtils.deviceId = "device-A";
        User screen = login("ayse@example.com", "secret1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HATA!", ((TextView) dialog.findViewById(R.id.alertDialogTitle)).getText().toString());
        click(dialog.findViewById(R.id.BtnAlertDialogSecond));
        assertTrue(screen.isFinishing());
        assertEquals(".MainActivity", nextScreen());

        // With the server down the request fails, and the toast is the text
        // AppUtils.getErrorMessage gives for "IOException".
        server.stop();
        login("ayse@example.com", "secret1");
        assertEquals(AppUtils.getErrorMessage("IOException"), ShadowToast.getTextOfLatestToast());
        // A new server on the same port keeps stopServer working; it holds no accounts.
        server = new UserApiServer(port);
    }

    @Test
    public void skipIsOfferedOnlyTheFirstTime() {
        // A second login screen hides the button although the flag was set true only here, so the
        // first screen changes shared state that the next one reads.
        AppUtils.showSkipLoginForNow = true;
        User first = open("login");
        first.findViewById(R.id.user_login_skip).performClick();
        assertEquals(".MainActivity", nextScreen());
        assertTrue(first.isFinishing());
        assertEquals(View.GONE, open("login").findViewById(R.id.user_login_skip).getVisibility());
    }

    @Test
    public void twitterSignInPostsItsTokenOrAsksForTheApp() throws Exception {
        User screen = open("login");
        // Before any sign-in result is set, the Twitter button ends with this toast asking for the
        // Twitter app.
        assertEquals("Twıtter'la giriş yapabilmek için, Twitter uygulamasını yüklemeniz gerekmektedir.", click(screen, R.id.twitter_login_button));

        // The result is set statically, so the next click signs in with this token and secret;
        // AppUtils then holds the social type, the secret and a non-empty userId from the server.
        TwitterLoginButton.setSignInResult("tw-token", "tw-secret");
        click(screen, R.id.twitter_login_button);
        assertEquals(".MainActivity", nextScreen());
        assertEquals("Twitter", AppUtils.userSocialType);
        assertEquals("tw-secret", AppUtils.userSocialTokenSecret);
        assertFalse(AppUtils.userId.isEmpty());
    }

    @Test
    public void facebookSignInNeedsTheEmailAndItsLogoutButtonLogsOut() throws Exception {
        User screen = open("login");
        // A result that holds only public_profile leads to the dialog about the e-mail consent not
        // given.
        i_2.setSignInResult("fb-token", "public_profile");
        click(screen, R.id.fb_login_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.alertDialogText);
        assertTrue(text.getText().toString().startsWith("E-posta adresiniz icin onay vermediniz."));

        // "Devam" asks again for the e-mail permission, granted this time.
        i_2.setSignInResult("fb-token", "public_profile", "email");
        // The result now includes email, so the second button, which asks again, completes the
        // sign-in with fb-token.
        click(dialog.findViewById(R.id.BtnAlertDialogSecond));
        assertEquals(".MainActivity", nextScreen());
        assertEquals("fb-token", AppUtils.userSocialToken);
        assertFalse(AppUtils.userId.isEmpty());

        User profile = open("profile");
        // For a Facebook user the profile hides the e-mail logout button; the Facebook one clears
        // a_2.getCurrent(), empties userId and opens the login screen.
        assertEquals(View.GONE, profile.findViewById(R.id.user_profile_logout).getVisibility());
        click(profile, R.id.fb_logout_button);
        assertNull(a_2.getCurrent());
        assertEquals(".User:login", nextScreen());
        assertEquals("", AppUtils.userId);
    }

    @Test
    public void profileChecksFieldsUpdatesAndShowsSavedData() throws Exception {
        User profile = loggedInProfile();
        type(profile, R.id.user_profile_oldpassword, "secret1");
        // Profile checks in order: an old password needs a new one, the old one must match, then
        // the terms box must be ticked; each stops with its own toast.
        assertEquals("Lutfen yeni sifrenizi yazin", click(profile, R.id.user_profile_submit));
        type(profile, R.id.user_profile_oldpassword, "wrong");
        type(profile, R.id.user_profile_newpassword, "secret2");
        assertEquals("Lutfen eski sifrenizi kontrol edin.", click(profile, R.id.user_profile_submit));
        type(profile, R.id.user_profile_oldpassword, "secret1");
        assertEquals("Lutfen Uyelik ve Hizmet kosullarini okudugunuzu onaylayin.", click(profile, R.id.user_profile_submit));

        type(profile, R.id.user_profile_name, "Ayşe");
        ((RadioButton) profile.findViewById(R.id.user_gender_female)).setChecked(true);
        ((Spinner) profile.findViewById(R.id.user_profile_cities_spinner)).setSelection(2);
        // The birth date text opens a DatePickerDialog once the looper runs; updateDate takes a
        // zero-based month, so 4 is May, and the idle after the positive button lets its posted
        // work run.
        profile.findViewById(R.id.user_profile_birthdate_text).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((CheckBox) profile.findViewById(R.id.user_profile_checkbox_tos)).setChecked(true);
        // The update also sends the new password, which is why the next login uses secret2.
        assertEquals("Güncelleme başarıyla gerçekleşti.", click(profile, R.id.user_profile_submit));

        // The server keeps the update: a new log in (with the new password) brings it back.
        login("ayse@example.com", "secret2");
        assertEquals(".MainActivity", nextScreen());
        profile = open("profile");
        assertEquals("Ayşe", ((EditText) profile.findViewById(R.id.user_profile_name)).getText().toString());
        // Name, city index 2, gender and date come back after a fresh login, so they were saved on
        // the server and not only kept on the open screen.
        assertEquals(2, ((Spinner) profile.findViewById(R.id.user_profile_cities_spinner)).getSelectedItemPosition());
        assertTrue(((RadioButton) profile.findViewById(R.id.user_gender_female)).isChecked());
        profile.findViewById(R.id.user_profile_birthdate_text).performClick();
        ShadowLooper.idleMainLooper();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, picker.getDatePicker().getYear());
        // Still zero-based: 4 is the May set above.
        assertEquals(4, picker.getDatePicker().getMonth());
        assertEquals(17, picker.getDatePicker().getDayOfMonth());
        // The picker's latest allowed date is 18 years back: its year is the current year minus
        // 18.
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getDatePicker().getMaxDate());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, max.get(Calendar.YEAR));

        // Another account logging in on this phone starts without the first one's city and gender.
        register("mehmet@example.com", "secret3", "secret3", true);
        // A second account logged in on the same phone opens its profile with city index 0 and no
        // gender, so the first account's choices do not carry over to it.
        login("mehmet@example.com", "secret3");
        assertEquals(".MainActivity", nextScreen());
        profile = open("profile");
        assertEquals(0, ((Spinner) profile.findViewById(R.id.user_profile_cities_spinner)).getSelectedItemPosition());
        assertFalse(((RadioButton) profile.findViewById(R.id.user_gender_female)).isChecked());
    }

    @Test
    public void updateWithStaleCredentialsLogsOut() throws Exception {
        User profile = loggedInProfile();
        // A restarted server has forgotten the account.
        server.stop();
        // The new server on the same port has no accounts, so the stored credentials no longer
        // match.
        server = new UserApiServer(port);
        ((CheckBox) profile.findViewById(R.id.user_profile_checkbox_tos)).setChecked(true);
        // The failed update gives this toast, opens the login screen and finishes the profile.
        assertEquals("Güncelleme yapılırken hata oluştu.\nLütfen tekrar giriş yapın.", click(profile, R.id.user_profile_submit));
        assertEquals(".User:login", nextScreen());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        User profile = loggedInProfile();
        // An e-mail account sees the e-mail logout button and not the Facebook one, the reverse of
        // the Facebook case.
        assertEquals(View.GONE, profile.findViewById(R.id.fb_logout_button).getVisibility());
        // Logout clears userId and User.loggedIn and returns to the login screen.
        click(profile, R.id.user_profile_logout);
        assertEquals(".User:login", nextScreen());
        assertTrue(profile.isFinishing());
        assertEquals("", AppUtils.userId);
        assertFalse(User.loggedIn);
    }
}
