/*
 * Runs the account screens: login, registration and profile editing. onCreate picks which one to
 * build from the "type" intent extra. Form listeners and the Facebook and Twitter callbacks copy
 * input into instance and static fields, then start a LoginTask with an action string. Its
 * doInBackground passes the action to performLogin, performRegister, performProfileUpdate or
 * performLogout. Each of these POSTs JSON to baseUrl plus an endpoint and reduces the reply's
 * statusCode to "OK", "ERROR-1" or a message. onPostExecute then navigates, shows a toast or asks
 * for confirmation, and successful calls persist the profile through saveUserData.
 */
package com.brivotor.ss;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.c_2;

import com.facebook.login.widget.LoginButton;
import com.facebook.p0.k;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import e.i.e.a.b.a0;
import e.i.e.a.b.d0;
import e.i.e.a.b.r;
import e.i.e.a.b.s;
import e.i.e.a.b.x;
import e.i.e.a.b.y;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends BaseActivity
{

	/**
	 * Several User activities can be alive at once: login starts a new User for registration, and
	 * logout starts a new one for login. Static fields are therefore shared between those screens,
	 * while instance fields belong to one screen. rememberEmail is set after a successful
	 * registration and cleared by any login result; showLogin reads it to decide whether to
	 * prefill the email field.
	 */
	protected static boolean rememberEmail;
	/**
	 * Set only when the login screen was started with an "isFromMainActivity" extra. When true, a
	 * successful login or the skip button just finishes instead of starting MainActivity, and back
	 * is handled normally.
	 */
	static boolean fromMainActivity;
	/**
	 * Selects the social token payload instead of email and password in performLogin and
	 * performProfileUpdate. It is set by setSocialCredentials, or by loadUserData when a stored
	 * socialType is non-empty.
	 */
	public static boolean isSocialLogin;
	/**
	 * Recomputed on every saveUserData as "userId is non-empty".
	 */
	public static boolean loggedIn;
	/**
	 * Stops the Facebook token tracker from starting more than one LOGOUT task; a successful login
	 * clears it again.
	 */
	public static boolean logoutPending;
	Activity activity;
	Context context;
	/**
	 * Endpoint names are appended with no separator, so any trailing separator has to be part of
	 * this value.
	 */
	public static String baseUrl = "";
	public static String email = "";
	public static String userId = "";
	public static String socialType = "";
	/**
	 * Holds the "type" extra of the latest onCreate; onBackPressed compares it against "login".
	 */
	static String screenType = "";
	/**
	 * Requested through the Facebook button; the callback checks afterwards that "email" was
	 * actually granted.
	 */
	final List<String> readPermissions = Arrays.asList(
			"public_profile", "email", "user_birthday", "user_location"
	);
	/**
	 * Captured when the activity is constructed and sent with every request.
	 */
	private final String deviceId2			= AppUtils.deviceId;
	private String socialToken				= "";
	private String socialTokenSecret		= "";
	private String sessionId				= "";
	private String password					= "";
	private String passwordRepeat			= "";
	/**
	 * Copied from the terms checkbox on submit; performRegister and performProfileUpdate refuse to
	 * continue while it is false.
	 */
	private Boolean tosAccepted				= false;
	private String name						= "";
	private String city						= "";
	private String country					= "";
	private String gender					= "";
	private String birthDate				= "";
	private String formattedBirthDate		= "";
	private String gsmNo					= "";
	/**
	 * The new* fields hold profile form values between the submit click and the background update.
	 * They are copied into the saved fields only after a "4011" reply.
	 */
	private String newName					= "";
	private String oldPassword				= "";
	private String newPassword				= "";
	private String newCity					= "";
	private String newCountry				= "";
	private String newBirthDate				= "";
	private String newGender				= "";
	private String newGsmNo					= "";
	private LoginButton facebookLoginButton;
	private TwitterLoginButton twitterLoginButton;
	private com.facebook.e_2 accessTokenTracker;
	private com.facebook.f_2 callbackManager;

	/**
	 * Blanks every field, statics included, and writes the blanks through saveUserData, so the
	 * persisted values are cleared too and loggedIn becomes false. Because password is empty at
	 * that point, the stored "userPW" entry is left untouched.
	 */
	private void clearUserData() {
		userId					= "";
		sessionId				= "";
		email					= "";
		password				= "";
		passwordRepeat			= "";
		name					= "";
		gsmNo					= "";
		birthDate				= "";
		formattedBirthDate		= "";
		isSocialLogin			= false;
		socialType				= "";
		socialToken				= "";
		socialTokenSecret		= "";
		tosAccepted				= false;
		newName					= "";
		newGender				= "";
		newGsmNo				= "";
		newBirthDate			= "";
		newCountry				= "";
		newCity					= "";
		city					= "";
		country					= "";
		gender					= "";
		oldPassword				= "";
		newPassword				= "";
		saveUserData();
	}

	/**
	 * Seeds the fields from the values persisted by saveUserData. The birth date is also kept in
	 * the dot-separated form that the profile field and date picker use. isSocialLogin is only
	 * ever set to true here, never reset.
	 */
	private void loadUserData()
	{
		userId					= AppUtils.userId;
		email					= AppUtils.userEmail;
		sessionId				= AppUtils.userSessionId;
		socialType				= AppUtils.userSocialType;
		socialToken				= AppUtils.userSocialToken;
		socialTokenSecret		= AppUtils.userSocialTokenSecret;
		name					= AppUtils.userName;
		city					= AppUtils.userCity;
		country					= AppUtils.userCountry;
		gender					= AppUtils.userGender;
		birthDate				= AppUtils.userBirthdate;
		formattedBirthDate		= AppUtils.convertDateDashToDot(birthDate);
		gsmNo					= AppUtils.userGsmNo;
		if (!socialType.isEmpty()) User.isSocialLogin = true;
	}

	/**
	 * Registers the login callback with callbackManager; onActivityResult forwards activity
	 * results to callbackManager.
	 */
	private void setupFacebookLogin()
	{
		facebookLoginButton = findViewById(R.id.fb_login_button);
		facebookLoginButton.setReadPermissions(readPermissions);
		facebookLoginButton.a(callbackManager, new com.facebook.i_2<k>()
		{

			@Override
			public void a(k loginResult)
			{

				// If "email" is not among loginResult.b(), no server login is attempted. Instead a
				// dialog offers to request the email permission again.
				Boolean emailPermissionSet = false;
				for (String permission : loginResult.b())
				{
					if (permission.equals("email"))
						emailPermissionSet = true;
				}
				if (!emailPermissionSet)
				{
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);

					TextView alertDialogTitle = dialog.findViewById(R.id.alertDialogTitle);

					TextView alertDialogText = dialog.findViewById(R.id.alertDialogText);

					final Button BtnAlertDialogFirst = dialog.findViewById(R.id.BtnAlertDialogFirst);

					Button BtnAlertDialogSecond = dialog.findViewById(R.id.BtnAlertDialogSecond);

					alertDialogTitle.setText("HATA!");
					alertDialogText.setText("E-posta adresiniz icin onay vermediniz.\nOnay vermek icin Devam'a tiklayin.");
					BtnAlertDialogFirst.setText("Iptal");
					BtnAlertDialogSecond.setText("Devam");
					dialog.show();

					BtnAlertDialogSecond.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.hide();
							// Asks again for a list holding only the "email" permission.
							com.facebook.p0.i_2.b().b(activity, Arrays.asList("email"));
						}
					});
					BtnAlertDialogFirst.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});

					return;
				}

				// The token is kept in memory only (false), because a successful LOGIN_0 persists
				// everything through saveUserData.
				setSocialCredentials("Facebook", loginResult.a().g(), "", false);
				new LoginTask().execute("LOGIN_0");
			}

			@Override
			public void a() {}

			// Errors are only printed; the user gets no message.
			@Override
			public void a(com.facebook.k exception)
			{
				exception.printStackTrace();
			}
		});
	}

	private void setupSocialLogins()
	{
		setupFacebookLogin();
		setupTwitterLogin();
	}

	/**
	 * On success, fields c and d of the session's y are passed as the token and token secret, then
	 * LOGIN_0 is started. Every failure shows the same fixed toast, whatever its cause.
	 */
	private void setupTwitterLogin()
	{
		twitterLoginButton = findViewById(R.id.twitter_login_button);
		twitterLoginButton.setCallback(new e.i.e.a.b.e_2<d0>()
		{
			@Override
			public void a(r<d0> result)
			{
				s session;
				session = result.a;
				setSocialCredentials("Twitter", ((y)session.a()).c, ((y)session.a()).d, false);
				new LoginTask().execute("LOGIN_0");
			}
			@Override
			public void a(a0 exception)
			{
				AppUtils.showToast("Twıtter'la giriş yapabilmek için, Twitter uygulamasını yüklemeniz gerekmektedir.");
			}
		});
	}

	/**
	 * Writes each field under a fixed preference key.
	 */
	private void saveUserData()
	{
		AppUtils.saveValue("userID", userId);
		AppUtils.saveValue("userEmail", email);
		AppUtils.saveValue("userSessionID", sessionId);
		AppUtils.saveValue("userSocialType", socialType);
		AppUtils.saveValue("userSocialToken", socialToken);
		AppUtils.saveValue("userSocialTokenSecret", socialTokenSecret);
		AppUtils.saveValue("userName", name);
		AppUtils.saveValue("userCity", city);
		AppUtils.saveValue("userCountry", country);
		AppUtils.saveValue("userGender", gender);
		AppUtils.saveValue("userBirthdate", birthDate);
		AppUtils.saveValue("userGSMno", gsmNo);
		// The password is stored only as its md5 hash, and only when non-empty. Clearing it right
		// after hashing means later saves, such as from clearUserData, do not overwrite the stored
		// hash.
		if (!password.isEmpty()) AppUtils.saveValue("userPW", AppUtils.md5(password));
		password = "";
		loggedIn = !userId.isEmpty();
	}

	/**
	 * LOGIN_0 sends killOtherSessions 0, and any other action sends 1. For example, a first
	 * LOGIN_0 answered with "4002" returns "ERROR-1". onPostExecute then shows a confirmation
	 * dialog, and its continue button reruns the login as LOGIN_1 with killOtherSessions 1.
	 */
	private String performLogin(String actionType) {
		int killOtherSessions = !actionType.equals("LOGIN_0") ? 1 : 0;

		// Normalising here also leaves the shared static email lower-cased and trimmed.
		email = email.toLowerCase().trim();
		JSONObject postData = new JSONObject();
		try {
			// Social logins send the type and token, plus the secret for Twitter only. Email
			// logins send the address and the md5 of the typed password, never the plain text.
			if (isSocialLogin)
			{
				postData.accumulate("socialType", socialType);
				postData.accumulate("socialToken", socialToken);

				if (socialType.equals("Twitter"))
					postData.accumulate("socialTokenSecret", socialTokenSecret);
			}
			else
			{
				postData.accumulate("email", email);
				postData.accumulate("password", AppUtils.md5(password));
			}
			postData.accumulate("deviceId", deviceId2);
			postData.accumulate("killOtherSessions", killOtherSessions);
			postData.accumulate("deviceOS", "Android " + AppUtils.osVersion);
			postData.accumulate("deviceModel", AppUtils.manufacturer + " " + AppUtils.deviceModel);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// These three exception names come back in place of a response body and are turned into
		// messages by getErrorMessage. Any other text is parsed as JSON.
		String jsonString = AppUtils.postJson(baseUrl + "login", postData);
		switch (jsonString) {
			case "MalformedURLException":
			case "ProtocolException":
			case "IOException":
				return AppUtils.getErrorMessage(jsonString);
			default:
				String result = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					String errorCode = jsonObject.getString("statusCode");
					// "4009" is the only success code. "4002" becomes "ERROR-1" for the
					// session-conflict dialog, "4003" gets a fixed credentials message, and any
					// other code goes through getErrorMessage.
					switch (errorCode) {
						case "4009":
							result = "OK";
							userId = jsonObject.getString("userId");
							sessionId = jsonObject.getString("sessionId");
							// userInfo arrives as a string and is parsed a second time. Each
							// profile field is overwritten only when its key is present and not
							// null, otherwise the current value stays.
							JSONObject userInfo = new JSONObject(jsonObject.getString("userInfo"));
							if (!userInfo.isNull("email"))		email = userInfo.getString("email");
							if (!userInfo.isNull("name"))		name = userInfo.getString("name");
							if (!userInfo.isNull("city"))		city = userInfo.getString("city");
							if (!userInfo.isNull("country"))	country	= userInfo.getString("country");
							if (!userInfo.isNull("gender"))		gender = userInfo.getString("gender");
							if (!userInfo.isNull("birthDate")) {
								birthDate = userInfo.getString("birthDate");
								formattedBirthDate = AppUtils.convertDateDashToDot(birthDate);
							}
							if (!userInfo.isNull("gsmNo"))		gsmNo = userInfo.getString("gsmNo");
							saveUserData();
							break;
						case "4002":
							result = "ERROR-1";
							break;
						case "4003":
							result = "Hatali giriş. Lütfen e-posta adresi ve şifreyi kontrol edin.";
							break;
						default:
							result = AppUtils.getErrorMessage(errorCode);
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON or lacks a required key is reported as
					// getErrorMessage("4").
					result = AppUtils.getErrorMessage("4");
				}
				return result;
		}
	}

	/**
	 * The Facebook token tracker passes true so a refreshed token is persisted at once. The login
	 * callbacks pass false because a successful login persists it anyway.
	 */
	public void setSocialCredentials(String socialNetworkType, String token, String tokenSecret, Boolean saveUserData)
	{
		User.socialType = socialNetworkType;
		socialToken = token;
		socialTokenSecret = tokenSecret;
		isSocialLogin = true;
		if (saveUserData) saveUserData();
	}

	/**
	 * Every result goes first to callbackManager and then to twitterLoginButton.
	 * twitterLoginButton is assigned only by showLogin, so on the register and profile screens the
	 * resulting NullPointerException is absorbed by the generic catch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.a(requestCode, resultCode, data);
		try
		{
			twitterLoginButton.a(requestCode, resultCode, data);
		} catch (x illegalArgumentException)
		{
			illegalArgumentException.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * On a login screen not opened from MainActivity, back moves the whole task to the background
	 * instead of finishing this activity.
	 */
	@Override
	public void onBackPressed()
	{
		if (screenType.equals("login") && !fromMainActivity)
			moveTaskToBack(true);
		else
			super.onBackPressed();
	}

	/**
	 * callbackManager must exist before any show* method, since setupFacebookLogin hands it to the
	 * button. loadUserData runs first so the profile screen shows the persisted values. The token
	 * tracker treats a null current token as a Facebook logout and starts LOGOUT once, guarded by
	 * logoutPending. A non-null token is stored and persisted as Facebook credentials.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		callbackManager = com.facebook.f_2.a_2.a();
		activity = this;
		context = this;
		loadUserData();
		Intent myIntent = getIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		accessTokenTracker = new com.facebook.e_2() {
			@Override
			protected void a(com.facebook.a_2 oldAccessToken, com.facebook.a_2 currentAccessToken) {
				if (currentAccessToken == null) {
					accessTokenTracker.c();//means logged out.
					if (!logoutPending) {
						new LoginTask().execute("LOGOUT");
						logoutPending = true;
					}
				}
				else
					setSocialCredentials("Facebook", currentAccessToken.g(), "", true);
			}
		};
		// Every launch must carry a "type" extra, because switching on a null String throws
		// NullPointerException. An unknown type sets no content view at all.
		screenType = myIntent.getStringExtra("type");
		switch (screenType) {
			case "login":
				if (getIntent().hasExtra("isFromMainActivity"))
					fromMainActivity = true;
				showLogin();
				break;
			case "register":
				showRegister();
				break;
			case "profile":
				showProfile();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		accessTokenTracker.c();
		super.onDestroy();
	}

	// LOGOUT
	public String performLogout() {

		// Identifies the session by userId and deviceId. Only a "4010" reply clears local data,
		// and that happens on the background thread.
		JSONObject postData = new JSONObject();
		try {
			postData.accumulate("userId", userId);
			postData.accumulate("deviceId", deviceId2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = AppUtils.postJson(baseUrl + "logout", postData);
		switch (jsonString) {
			case "MalformedURLException":
			case "ProtocolException":
			case "IOException":
				return AppUtils.getErrorMessage(jsonString);
			default:
				String result = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					String errorCode = jsonObject.getString("statusCode");
					switch (errorCode) {
						case "4010":
							result = "OK";
							clearUserData();
							break;
						default:
							result = AppUtils.getErrorMessage(errorCode);
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = AppUtils.getErrorMessage("4");
				}

				return result;
		}
	}

	// LOGIN
	void showLogin()
	{
		String savedEmail = email; // keep for clearUserData();
		// Showing the login screen always clears the local session and persisted profile; the
		// email is kept in a local variable so it can still be prefilled.
		clearUserData();
		setContentView(R.layout.user_login);
		setupSocialLogins();

		final EditText emailField = findViewById(R.id.user_login_email);
		final EditText passwordField = findViewById(R.id.user_login_password);
		// The previous email is prefilled only after a successful registration, because every
		// login result resets rememberEmail.
		if (rememberEmail)
			emailField.setText(savedEmail);
		else
			emailField.setText(null);
		passwordField.setText(null);

		Button buttonLogin = findViewById(R.id.user_login_submit);
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No client-side validation is done; the server judges empty or malformed input.
				email = emailField.getText().toString();
				password = passwordField.getText().toString();
				new LoginTask().execute("LOGIN_0");
			}
		});

		Button buttonNewUser = findViewById(R.id.user_login_newuser);
		buttonNewUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration runs in a separate User activity that finishes back to this one
				// when it succeeds.
				Intent myIntent = new Intent(context, User.class);
				myIntent.putExtra("type", "register");
				startActivity(myIntent);
				overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);
			}
		});

		Button buttonSkip = findViewById(R.id.user_login_skip);
		// Only the persisted flag is set to "false" here; AppUtils.showSkipLoginForNow itself is
		// not changed in this method. A failure to save is only printed.
		if (AppUtils.showSkipLoginForNow) {
			try {
				AppUtils.saveValue("show_skip_login_for_now", "false");
			} catch (RuntimeException e) { e.printStackTrace(); }
			buttonSkip.setVisibility(View.VISIBLE);
			buttonSkip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Mirrors the navigation done after a successful login.
					if(!fromMainActivity)
					{
						Intent myIntent = new Intent(activity, MainActivity.class);
						startActivity(myIntent);
					}
					finish();
				}
			});
		}
	}

	// PROFILE
	void showProfile()
	{
		setContentView(R.layout.user_profile);

		final EditText emailField = findViewById(R.id.user_profile_email);
		final EditText nameField = findViewById(R.id.user_profile_name);
		final EditText gsmField = findViewById(R.id.user_profile_gsmno);
		final EditText birthDateField = findViewById(R.id.user_profile_birthdate_text);
		final EditText countryField = findViewById(R.id.user_profile_country);
		final RadioButton femaleButton = findViewById(R.id.user_gender_female);
		final RadioButton maleButton = findViewById(R.id.user_gender_male);
		final EditText oldPasswordField = findViewById(R.id.user_profile_oldpassword);
		final EditText newPasswordField = findViewById(R.id.user_profile_newpassword);
		final CheckBox tosAcceptBox = findViewById(R.id.user_profile_checkbox_tos);
		final Button logoutButton = findViewById(R.id.user_profile_logout);
		final LoginButton fbLogoutButton = findViewById(R.id.fb_logout_button);

		// The email field is filled only when an email is known.
		if (!email.isEmpty()) emailField.setText(email);
		nameField.setText(name);
		gsmField.setText(gsmNo);
		birthDateField.setText(formattedBirthDate);
		countryField.setText(country);

		Spinner spinner = findViewById(R.id.user_profile_cities_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.cities, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		String[] citiesArray = getResources().getStringArray(R.array.cities);
		// Position 0 stands for no city, and on submit position 0 maps back to an empty string.
		spinner.setSelection(city.isEmpty() ? 0 : AppUtils.indexOfString(city, citiesArray));
		// Gender is stored as one of these two literal strings. Any other value leaves both
		// buttons unchecked, and submitting then sends an empty gender.
		if (gender.equals("Erkek"))
			maleButton.setChecked(true);
		else if (gender.equals("Kadın"))
			femaleButton.setChecked(true);

		// Email cannot be edited, and the birth date changes only through the date picker.
		emailField.setFocusable(false);
		birthDateField.setFocusable(false);

		// Facebook users get only the Facebook button, and their logout relies on the token
		// tracker from onCreate starting LOGOUT when the token becomes null. Email and Twitter
		// users get the plain logout button. Any other non-empty socialType gets neither button.
		fbLogoutButton.setVisibility(View.GONE);
		logoutButton.setVisibility(View.GONE);
		if (!socialType.isEmpty() && !socialType.equals("Twitter"))
		{
			if (socialType.equals("Facebook"))
			{
				fbLogoutButton.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			logoutButton.setVisibility(View.VISIBLE);
			logoutButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new LoginTask().execute("LOGOUT");
				}
			});
		}

		birthDateField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the "dd.MM.yyyy" text into 1-based numbers; for example "05.03.1990"
				// gives day 5, month 3 and year 1990. Empty text leaves all three at 0, which the
				// fragment reads as no date.
				int year = 0, month = 0, day = 0;
				String currentText = birthDateField.getText().toString();
				if (!currentText.isEmpty()) {
					String[] birthdate = currentText.split("\\.");
					year = Integer.parseInt(birthdate[2]);
					month = Integer.parseInt(birthdate[1]);
					day = Integer.parseInt(birthdate[0]);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("YEAR", year);
				bundle.putInt("MONTH", month);
				bundle.putInt("DAY", day);
				DatePickerFragment newFragment = new DatePickerFragment() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePickerDialog reports months from 0, so 2 becomes 3. Both parts are
						// zero-padded, so day 5 of month index 2 in 1990 becomes "05.03.1990".
						month++;
						String newD = Integer.toString(day);
						String newM = Integer.toString(month);
						String newY = Integer.toString(year);
						if (day <= 9) newD = "0" + newD;
						if (month <= 9) newM = "0" + newM;
						String newDate = newD + "." + newM + "." + newY;
						birthDateField.setText(newDate);
					}
				};
				newFragment.i(true);
				newFragment.m(bundle);
				newFragment.a(g(), "datePicker");

			}
		});

		TextView tos_text = findViewById(R.id.user_profile_tos_text);
		tos_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTerms();
			}
		});

		Button submitButton = findViewById(R.id.user_profile_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If neither radio button is checked, the gender sent is empty.
				String selectedGender = "";
				if (maleButton.isChecked())
					selectedGender = "Erkek";
				else if (femaleButton.isChecked())
					selectedGender = "Kadın";
				int cityIndex = spinner.getSelectedItemPosition();

				newName			= nameField.getText().toString().trim();
				newGsmNo		= gsmField.getText().toString().trim();
				// The picker's dot form is converted back to the dash form that the server and the
				// persisted value use.
				newBirthDate	= AppUtils.convertDateDotToDash(birthDateField.getText().toString()).trim();
				newCountry		= countryField.getText().toString().trim();
				newCity			= cityIndex == 0 ? "" : citiesArray[cityIndex];
				newGender		= selectedGender;
				newName			= nameField.getText().toString().trim();
				// The passwords are not trimmed, unlike the other fields.
				oldPassword		= oldPasswordField.getText().toString();
				newPassword		= newPasswordField.getText().toString();
				tosAccepted		= tosAcceptBox.isChecked();
				new LoginTask().execute("UPDATE_PROFILE");
			}
		});
	}

	// REGISTER
	public String performRegister() {
		// The checks run in order and the first failure returns its message without any request:
		// missing fields, email format, differing repeat, then unaccepted terms.
		if ((!deviceId2.isEmpty()) && (email.isEmpty() || password.isEmpty() || passwordRepeat.isEmpty()))
			return "Lütfen alanların hepsini doldurun.";
		else if (!AppUtils.isValidEmail(email))
			return "E-posta adresini kontrol ediniz";
		else if (!password.equals(passwordRepeat))
			return "Girdiğiniz şifreler farklı";
		else if (!tosAccepted)
			return "Lütfen Üyelik ve Hizmet koşullarını okuduğunuzu onaylayın.";
		else {
			email = email.toLowerCase().trim();
			JSONObject postData = new JSONObject();
			try {
				postData.accumulate("email", email);
				postData.accumulate("password", AppUtils.md5(password));
				postData.accumulate("deviceId", deviceId2);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only the email, the md5 of the password and deviceId are sent; profile details are
			// set later through the update endpoint.
			String jsonString = AppUtils.postJson(baseUrl + "register", postData);
			switch (jsonString) {
				case "MalformedURLException":
				case "ProtocolException":
				case "IOException":
					return AppUtils.getErrorMessage(jsonString);
				default:
					String result = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						String errorCode = jsonObject.getString("statusCode");
						switch (errorCode) {
							// On "4012" the returned userId is stored, and saveUserData persists
							// the email and password hash and sets loggedIn. sessionId is not read
							// from this reply, so it keeps its current value.
							case "4012":
								result = "OK";
								tosAccepted = false;
								passwordRepeat = "";
								userId	= jsonObject.getString("userId");
								saveUserData();
								break;
							case "4007":
								result = "Aynı e-posta ile kayıtlı bir kullanıcı mevcut.";
								break;
							default:
								result = AppUtils.getErrorMessage(errorCode);
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						result = AppUtils.getErrorMessage("4");
					}
					return result;
			}
		}
	}
	void showRegister()
	{
		setContentView(R.layout.user_register);

		final EditText emailField = findViewById(R.id.user_register_email);
		final EditText passwordField = findViewById(R.id.user_register_password);
		final EditText passwordRepeatField = findViewById(R.id.user_register_password_repeat);
		final CheckBox tosCheckBox = findViewById(R.id.user_register_checkbox_tos);

		// Each time the registration screen is built, its fields start empty.
		emailField.setText("");
		passwordField.setText("");
		passwordRepeatField.setText("");

		TextView tos_text = findViewById(R.id.user_register_tos_text);
		tos_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTerms();
			}
		});

		Button buttonSubmit = findViewById(R.id.user_register_submit);
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These values are shared with performRegister, which reads them on the background
				// thread.
				email = emailField.getText().toString();
				password = passwordField.getText().toString();
				passwordRepeat = passwordRepeatField.getText().toString();
				tosAccepted = tosCheckBox.isChecked();
				new LoginTask().execute("REGISTER");
			}
		});
	}

	/**
	 * Builds a DatePickerDialog from the YEAR, MONTH and DAY ints read via k(), with the fragment
	 * itself as listener. Months are 1-based on input and shifted to 0-based for the dialog. The
	 * latest selectable date is 31 December of the year 18 years before the current one. A zero in
	 * any part makes the dialog open on today's day and month, 18 years back. The base onDateSet
	 * does nothing, and showProfile overrides it to write the chosen date into the field.
	 */
	public static class DatePickerFragment extends c_2 implements DatePickerDialog.OnDateSetListener
	{
		int year, month, day;
		@Override
		public Dialog n(Bundle savedInstanceState) {
			year = k().getInt("YEAR");
			month = k().getInt("MONTH");
			day = k().getInt("DAY");
			// Negative, so adding it to the current year moves back 18 years.
			int yearLimit = -18;
			Calendar c = Calendar.getInstance();
			c.set(c.get(Calendar.YEAR) + yearLimit, Calendar.DECEMBER, 31);
			long maxDate = c.getTimeInMillis();
			// A zero in any part means no date was supplied. The default chosen here falls in the
			// same year as maxDate, on or before 31 December, so it is always selectable.
			if (year == 0 || month == 0 || day == 0)
			{
				c = Calendar.getInstance();
				year = c.get(Calendar.YEAR) + yearLimit;
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			// The month is stored 1-based and the dialog expects it from 0, hence month-1.
			DatePickerDialog pickerDialog = new DatePickerDialog(f(), this, year, month-1, day);
			pickerDialog.getDatePicker().setMaxDate(maxDate);
			return pickerDialog;		}
		public void onDateSet(DatePicker view, int year, int month, int day) {}

	}

	// UPDATE PROFILE
	public String performProfileUpdate() {
		// With an old password typed, a new one is required, and the md5 of the old one must match
		// the stored hash. The terms box must be checked on every update.
		if (!oldPassword.isEmpty() && newPassword.isEmpty())
			return "Lutfen yeni sifrenizi yazin";
		else if (!oldPassword.isEmpty() && !AppUtils.md5(oldPassword).equals(AppUtils.getStoredPassword()))
			return "Lutfen eski sifrenizi kontrol edin.";
		else if (!tosAccepted)
			return "Lutfen Uyelik ve Hizmet kosullarini okudugunuzu onaylayin.";
		else {
			JSONObject postData = new JSONObject();
			try {
				// Email users authenticate with the stored hash, which is sent as is because it
				// was already hashed by saveUserData.
				if (isSocialLogin)
				{
					postData.accumulate("socialType", socialType);
					postData.accumulate("socialToken", socialToken);

					if (socialType.equals("Twitter"))
						postData.accumulate("socialTokenSecret", socialTokenSecret);
				}
				else
				{
					postData.accumulate("email", email);
					postData.accumulate("password", AppUtils.getStoredPassword());
				}
				postData.accumulate("deviceId", deviceId2);
				// The password is changed only when a new one was typed.
				if (!newPassword.isEmpty())
					postData.accumulate("newPassword", AppUtils.md5(newPassword));
				postData.accumulate("newName", newName);
				postData.accumulate("newGsmNo", newGsmNo);
				postData.accumulate("newCity", newCity);
				postData.accumulate("newCountry", newCountry);
				postData.accumulate("newBirthDate", newBirthDate);
				postData.accumulate("newGender", newGender);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = AppUtils.postJson(baseUrl + "update", postData);
			switch (jsonString) {
				case "MalformedURLException":
				case "ProtocolException":
				case "IOException":
					return AppUtils.getErrorMessage(jsonString);
				default:
					String result = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						String errorCode = jsonObject.getString("statusCode");
						switch (errorCode) {
							// On "4011" the new values become current and are persisted. Setting
							// password makes saveUserData store the hash of the new password.
							// "6017" becomes "ERROR-1", which onPostExecute turns into a forced
							// logout.
							case "4011":
								result = "OK";
								if (!newPassword.isEmpty()) password = newPassword;
								name = newName;
								gsmNo = newGsmNo;
								city = newCity;
								country = newCountry;
								birthDate = newBirthDate;
								formattedBirthDate = AppUtils.convertDateDashToDot(birthDate);
								gender = newGender;
								saveUserData();
								break;
							case "6017":
								result = "ERROR-1";
								break;
							default:
								result = AppUtils.getErrorMessage(errorCode);
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						result = AppUtils.getErrorMessage("4");
					}
					return result;
			}
		}
	}

	// ABOUT
	void showTerms() {
		// Shows the terms as an overlay within the current layout, so both the register and
		// profile layouts need tos_layout, tos_webview and tos_close. The page is reloaded on each
		// call.
		final RelativeLayout aboutLayout;
		aboutLayout = findViewById(R.id.tos_layout);
		aboutLayout.setVisibility(View.VISIBLE);
		WebView webview = findViewById(R.id.tos_webview);
		String urlPath;
		urlPath = UpdateChecker.termsPageUrl;
		webview.loadUrl(urlPath);

		ImageView close = findViewById(R.id.tos_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * doInBackground always returns null; the outcome is kept in the result field, and
	 * onPostExecute reads action and result instead of its argument. Each instance runs a single
	 * action.
	 */
	private class LoginTask extends AsyncTask<String, Integer, String> {

		String action = "";
		String result = "";

		@Override
		protected String doInBackground(String... objects) {
			// An unknown action leaves result empty and matches no case in onPostExecute, so
			// nothing visible happens.
			action = objects[0];
			switch (action) {
				case "REGISTER":
					result = performRegister();
					break;
				case "LOGIN_0":
					result = performLogin("LOGIN_0");
					break;
				case "LOGIN_1":
					result = performLogin("LOGIN_1");
					break;
				case "LOGOUT":
					result = performLogout();
					break;
				case "UPDATE_PROFILE":
					result = performProfileUpdate();
					break;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hideKeyboard();
			// Touch input is blocked while the request runs, so the form cannot be submitted
			// again; onPostExecute clears the flag.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			progressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			progressLayout.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			Dialog dialog;
			TextView alertDialogTitle;
			TextView alertDialogText;
			Button BtnAlertDialogFirst;
			Button BtnAlertDialogSecond;
			Intent myIntent;

			switch (action) {
				case "REGISTER":
					// After a successful registration the activity finishes back to the login
					// screen that started it, with rememberEmail set.
					if (result.equals("OK"))
					{
						rememberEmail = true;
						finish();
					}
					else
						AppUtils.showToast(result);
					break;
				// LOGIN_1 is the confirmed retry that ends other sessions, so it offers no
				// conflict dialog.
				case "LOGIN_1":
					rememberEmail = false;
					if (result.equals("OK"))
					{
						logoutPending = false;
						if (!fromMainActivity)
						{
							myIntent = new Intent(activity, MainActivity.class);
							startActivity(myIntent);
						}
						finish();
					}
					else
						AppUtils.showToast(result);
					break;
				case "LOGIN_0":
					rememberEmail = false;
					if (result.equals("OK"))
					{
						logoutPending = false;
						if (!fromMainActivity)
						{
							myIntent = new Intent(activity, MainActivity.class);
							startActivity(myIntent);
						}
						finish();
					}
					else if (result.equals("ERROR-1"))
					{
						dialog = new Dialog(activity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.alert_dialog);
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);

						alertDialogTitle = dialog.findViewById(R.id.alertDialogTitle);
						alertDialogText = dialog.findViewById(R.id.alertDialogText);
						BtnAlertDialogFirst = dialog.findViewById(R.id.BtnAlertDialogFirst);
						BtnAlertDialogSecond = dialog.findViewById(R.id.BtnAlertDialogSecond);

						alertDialogTitle.setText("HATA!");
						alertDialogText.setText("Bu kullanıcı başka bir cihazda aktif.\nDevam ettiğiniz takdirde diğer cihazdaki katılımınız sonlanacaktır.");
						BtnAlertDialogFirst.setText("Vazgeç");
						BtnAlertDialogSecond.setText("Devam");
						dialog.show();

						BtnAlertDialogSecond.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.hide();
								new LoginTask().execute("LOGIN_1");
							}
						});
						BtnAlertDialogFirst.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
					}
					else
						AppUtils.showToast(result);
					break;
				// A successful logout opens a fresh login screen, whose showLogin clears local
				// data again, without the "isFromMainActivity" extra.
				case "LOGOUT":
					if (result.equals("OK"))
					{
						myIntent = new Intent(context, User.class);
						myIntent.putExtra("type", "login");
						startActivity(myIntent);
						overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);
						finish();
					}
					else
					{
						AppUtils.showToast(result);
					}
					break;
				case "UPDATE_PROFILE":
					if (result.equals("OK"))
					{
						AppUtils.showToast("Güncelleme başarıyla gerçekleşti.");
					}
					else if (result.equals("ERROR-1"))
					{
						// The LOGOUT request is started but not awaited; the login screen opens
						// and this activity finishes straight away.
						new LoginTask().execute("LOGOUT");
						AppUtils.showToast("Güncelleme yapılırken hata oluştu.\nLütfen tekrar giriş yapın.");
						myIntent = new Intent(context, User.class);
						myIntent.putExtra("type", "login");
						startActivity(myIntent);
						overridePendingTransition(R.anim.left_to_right_enter, R.anim.left_to_right_exit);
						finish();
					}
					else
					{
						AppUtils.showToast(result);
					}
			}
		}
	}
}
