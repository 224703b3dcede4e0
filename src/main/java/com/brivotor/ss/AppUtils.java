/*
 * Keeps process-wide app state in static fields and supplies the helpers around it. continueLaunch
 * calls init, which records device details, loads the private "prefs" store into the user fields
 * through loadPrefs, copies login state into User, starts GCM registration if Play Services is
 * usable, then opens MainActivity or the login screen. saveValue writes a preference and mirrors
 * it into the same fields through applyStoredValue, so no reload is needed. postJson and fetchUrl
 * return either the response body or the caught exception's name, and getErrorMessage turns that
 * name into display text. Most helpers need BaseActivity.appContext or currentActivity already
 * set.
 */
package com.brivotor.ss;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import error.report.core.ErrorReporter;
import helper.io.stream.text.StreamUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AppUtils {
	
	public static Boolean inBackground;
	/**
	 * Once true, handleNotificationIntent takes its reporting branch on every call, even for
	 * intents without the extra; nothing in this class sets it back to false.
	 */
	public static Boolean notificationReceived = false;

	public static Boolean gcmEnabled = null;
	private static String prefsName = "prefs";
	
	public static Boolean inForeground;
	/**
	 * Loaded from the "notificationRegID" key and sent as tokenId in the notification-opened
	 * request.
	 */
	public static String notificationRegId = "";
	
	public static Boolean usedBefore = false;
	/**
	 * init treats a non-empty value as logged in.
	 */
	public static String userId = "";
	public static String userSessionId = "";
	public static String userSocialType = "";
	public static String userSocialToken = "";
	public static String userSocialTokenSecret = "";
	public static String userEmail = "";
	public static String userName = "";
	public static String userCity = "";
	public static String userCountry = "";
	public static String userBirthdate = "";
	public static String userGender = "";
	public static String userGsmNo = "";
	
	public static Boolean showSkipLoginForNow = true;
	public static Boolean video360Warning = true;
	
	/**
	 * Copied from BaseActivity.deviceType in init; only the value 1 triggers the network operator
	 * lookup.
	 */
	public static int platformType = 0;
	public static String connectionType = "";
	public static String networkOperator = "";
	public static String osVersion = "";
	public static String manufacturer = "";
	public static String deviceModel = "";
	/**
	 * Set by init to ANDROID_ID joined to Build.SERIAL with a dash.
	 */
	public static String deviceId = "";

	/**
	 * Only assigned by loadPrefs; the static helpers fetch the store through getPrefs instead.
	 */
	private SharedPreferences prefs;

	/**
	 * Returns the position of the first element equal to key, or 0 when none matches, so a miss
	 * and a match at index 0 give the same result. Example: key "b" in {"a","b"} gives 1, and key
	 * "z" gives 0.
	 */
	public static int indexOfString(String key, String[] strings) {
		int index = 0;
		
		for (String string : strings) {
			if (string.equals(key)) {
				index = Arrays.asList(strings).indexOf(string);
				break;
			}
		}

		return index;
	}

	/**
	 * Decodes with default options and swallows any Exception or Error, including
	 * OutOfMemoryError, so callers get null on any failure and must check for it.
	 */
	public static Bitmap decodeBitmap(Context ctx, int id) {
		Bitmap res = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			res = BitmapFactory.decodeResource(ctx.getResources(), id, options);
		} catch (Exception e) {} catch (Error e) {}
		
		return res;
	}

	// Blur Resim
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Bitmap blurBitmap(Context ctx, Bitmap src, float r) {
		// Returns null for a null source. The radius goes straight to ScriptIntrinsicBlur, which
		// rejects values outside (0, 25]. A fresh RenderScript context is created and destroyed on
		// every call, and src itself is not modified.
		if (src == null) return null;

		// The blur reads from src and writes into this mutable copy. Both must be ARGB_8888 to
		// match the U8_4 element.
		Bitmap bmp = src.copy(src.getConfig(), true);

		RenderScript rs = RenderScript.create(ctx);

		Allocation input = Allocation.createFromBitmap(rs, src);
		Allocation output = Allocation.createFromBitmap(rs, bmp);

		ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		script.setRadius(r); // Radius
		script.setInput(input);
		script.forEach(output);

		// forEach writes through the output allocation, and copyTo syncs those pixels into bmp
		// before the allocations are destroyed below.
		output.copyTo(bmp);
		input.destroy();
		output.destroy();
		script.destroy();
		rs.destroy();

		return bmp;
	}

	/**
	 * Matches the whole sequence against Android's built-in email pattern, not a substring.
	 */
	public static Boolean isValidEmail(CharSequence target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Maps the codes returned by postJson and fetchUrl to display text: "IOException" gets a fixed
	 * message of its own, while any other code, such as "ProtocolException", is embedded in
	 * parentheses inside a generic message.
	 */
	public static String getErrorMessage(String errorMessage) {
		String errorMessageReal = "";

		switch (errorMessage) {
		case "IOException":
			errorMessageReal = "Bir hata olu\u015ftu.\nL\u00fctfen internet ba\u011flant\u0131n\u0131z\u0131 kontrol edin.";
			break;
		default:
			errorMessageReal = "Bir hata olu\u015ftu ( " + errorMessage + " ).\nL\u00fctfen daha sonra tekrar deneyin.";
		}

		return errorMessageReal;
	}

	/**
	 * Sends jsonObj as the body of a POST and returns the response body read as text. On failure
	 * it returns the exception's simple name instead, so callers compare against those strings or
	 * pass them to getErrorMessage.
	 */
	public static String postJson(String url, JSONObject jsonObj) {
		String response = "";
		
		try {
			URL url2 = new URL(url);

			if (url.indexOf("https://") == 0) {
				HttpsURLConnection urlConnection = (HttpsURLConnection) url2.openConnection();
				urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				urlConnection.getOutputStream().write(jsonObj.toString().getBytes());

				// Reading the input stream completes the request; an error status of 400 or above
				// makes getInputStream throw, which lands in the catch blocks below.
				response = StreamUtils.readString(urlConnection.getInputStream());
			} else {
				HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
				urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				urlConnection.getOutputStream().write(jsonObj.toString().getBytes());

				response = StreamUtils.readString(urlConnection.getInputStream());
			}
		} catch (MalformedURLException e) {
			ErrorReporter.logException(e); e.printStackTrace();
			response = "MalformedURLException";
		} catch (ProtocolException e) {
			ErrorReporter.logException(e); e.printStackTrace();
			response = "ProtocolException";
		} catch (Exception e) {
			ErrorReporter.logException(e); e.printStackTrace();
			response = "IOException";
		}
		
		return response;
	}

	/**
	 * Runs only when the launching intent has the notificationReceived extra or the flag is
	 * already set. It reports the opened notification by requesting a URL built from
	 * notificationRegId, deviceId and the notificationPID extra. Those fields are read as they
	 * stand, so they are empty if init has not run yet.
	 */
	public static void handleNotificationIntent(Activity activity) {
		if (notificationReceived || activity.getIntent().hasExtra("notificationReceived")) {
			notificationReceived = true;

			Boolean notificationRun = false;
			if (activity.getIntent().hasExtra("notificationRun")) {
				notificationRun = true;
			}

			String notificationPID = activity.getIntent().getStringExtra("notificationPID");

			String url = "https://push.example/pushOpened/?tokenId=" + notificationRegId + "&appRef=Android_SS_V1&bundleId=com.example.ss&did=" + deviceId + "&pid=" + notificationPID + "&dev=" + String.valueOf(false);

			// Runs on an AsyncTask because Android rejects network calls on the main thread; the
			// response is not used.
			new UrlFetchTask().execute(new String[] {url});
		}
	}
	
	/**
	 * Fetches one URL off the main thread with fetchUrl; the result reaches onPostExecute and goes
	 * no further.
	 */
	private static class UrlFetchTask extends AsyncTask<String, Integer, String> {
		@Override  
		protected String doInBackground(String... params) {  
			return AppUtils.fetchUrl(params[0]);
		}  
		
		@Override  
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}  
	}	

	/**
	 * Mirrors a saved preference into its static field, using the same keys as loadPrefs. Boolean
	 * fields go through Boolean.valueOf, so any text other than "true" (ignoring case) becomes
	 * false. Keys with no field, such as "appVersion", and unknown keys leave state unchanged.
	 */
	private static void applyStoredValue(String key, String value) {
		switch (key) {
		case "usedBefore":    		  usedBefore = Boolean.valueOf(value);                 break;
		case "appVersion":    		                                                       break;
		case "notificationRegID":     notificationRegId = value;                           break;
		case "gcmRegistrationComplete": Boolean.valueOf(value);                            break;
		case "gcmSentTokenToServer":    Boolean.valueOf(value);                            break;
		case "userID":                userId = value;                                      break;
		case "userGender":            userGender = value;                                  break;
		case "userSessionID":         userSessionId = value;                               break;
		case "show_skip_login_for_now": showSkipLoginForNow = Boolean.valueOf(value);      break;
		case "userSocialType":        userSocialType = value;                               break;
		case "userSocialToken":       userSocialToken = value;                             break;
		case "userSocialTokenSecret": userSocialTokenSecret = value;                       break;
		case "userEmail":             userEmail = value;                                   break;
		case "userName":              userName = value;                                    break;
		case "userCity":              userCity = value;                                    break;
		case "userCountry":           userCountry = value;                                 break;
		case "userBirthdate":         userBirthdate = value;                               break;
		case "userGSMno":             userGsmNo = value;                                   break;
		case "video360_warning":      video360Warning = Boolean.valueOf(value);            break;
		}
	}

	/**
	 * Offers a chooser for ACTION_SEND with the message/rfc822 type; when no app can handle it, a
	 * toast is shown instead of letting ActivityNotFoundException escape.
	 */
	public static void sendEmail(String[] recipients, String subject, String emailText, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
		intent.setType("message/rfc822");

		intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, emailText);

		try {
			activity.startActivity(Intent.createChooser(intent, "Secin..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "e-mail uygulamasi yok", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A package counts as installed when getPackageInfo succeeds; only NameNotFoundException maps
	 * to false.
	 */
	public static boolean isPackageInstalled(String packageName, Context c) {
		PackageManager pm = c.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Formats the current time in UTC as yyyy-MM-dd HH:mm:ss. A new formatter per call avoids
	 * sharing SimpleDateFormat, which is not thread-safe.
	 */
	public static String currentUtcTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcTime = sdf.format(new Date());

		return utcTime;
	}

	public static String getActivityName(Activity activity) {
		return activity.getClass().getSimpleName();
	}

	/**
	 * Uses the application context, so no activity is needed, but Toast still has to be shown from
	 * a thread with a Looper.
	 */
	public static void showToast(String message) {
		Toast.makeText(BaseActivity.appContext, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Values equal to "true" or "false" in any case are stored as booleans and everything else as
	 * strings, which matches how loadPrefs reads each key: "TRUE" is saved with putBoolean as
	 * true. The matching static field is updated as well, even when the write throws.
	 */
	public static void saveValue(String key, String value) {
		try {
			SharedPreferences.Editor editor = getPrefs().edit();

			if (value.toLowerCase().equals("true")||value.toLowerCase().equals("false")) {
				editor.putBoolean(key, Boolean.parseBoolean(value));
			} else {
				editor.putString(key, value);
			}

			// apply() writes to disk asynchronously, while the static field below is updated at
			// once, so reads within the process see the new value immediately.
			editor.apply();
		} catch (RuntimeException e) { ErrorReporter.logException(e); e.printStackTrace();
			applyStoredValue(key, value);
		}

		applyStoredValue(key, value);
	}

	/**
	 * Opens the private "prefs" file through BaseActivity.appContext, so it fails if that context
	 * is not set yet.
	 */
	private static SharedPreferences getPrefs() {
		return BaseActivity.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Reads every key that applyStoredValue handles, with defaults equal to the fields' initial
	 * values: false for usedBefore, true for show_skip_login_for_now and video360_warning, and
	 * empty strings for the string fields. Keys saved as booleans must be read with getBoolean
	 * here.
	 */
	private void loadPrefs() {
		prefs = getPrefs();

		// Static attributes
		usedBefore = prefs.getBoolean("usedBefore", false);
		prefs.getString("appVersion", "0");
		notificationRegId = prefs.getString("notificationRegID", "");
		prefs.getBoolean("gcmRegistrationComplete", false);
		prefs.getBoolean("gcmSentTokenToServer", false);
		userId = prefs.getString("userID", "");
		userGender = prefs.getString("userGender", "");
		userSessionId = prefs.getString("userSessionID", "");
		showSkipLoginForNow = prefs.getBoolean("show_skip_login_for_now", true);
		userSocialType = prefs.getString("userSocialType", "");
		userSocialToken = prefs.getString("userSocialToken", "");
		userSocialTokenSecret = prefs.getString("userSocialTokenSecret", "");
		userEmail = prefs.getString("userEmail", "");
		userName = prefs.getString("userName", "");
		userCity = prefs.getString("userCity", "");
		userCountry = prefs.getString("userCountry", "");
		userBirthdate = prefs.getString("userBirthdate", "");
		userGsmNo = prefs.getString("userGSMno", "");
		video360Warning = prefs.getBoolean("video360_warning", true);
	}

	/**
	 * Reverses a dot-separated date into dash form, turning "DD.MM.YYYY" into "YYYY-MM-DD". Empty
	 * input gives ""; input with fewer than three parts throws ArrayIndexOutOfBoundsException, and
	 * parts beyond the third are dropped.
	 */
	public static String convertDateDotToDash(String date) {
		if (date.isEmpty()) return "";

		// The dot is escaped because split takes a regular expression, where a bare dot matches
		// any character.
		String[] parts = date.split("\\.");
		StringBuilder sb = new StringBuilder();

		sb.append(parts[2]);
		sb.append("-");
		sb.append(parts[1]);
		sb.append("-");
		sb.append(parts[0]);

		return sb.toString();
	}

	/**
	 * Returns true only when Play Services reports SUCCESS. A resolvable problem shows Google's
	 * error dialog over BaseActivity.currentActivity with request code 9000; otherwise the case is
	 * only logged.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(BaseActivity.appContext);
		
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(BaseActivity.currentActivity, resultCode, 9000).show();
			} else {
				Log.i("GCM", "Cihaz desteklenmiyor");
			}
			
			return false;
		}
		
		return true;
	}

	/**
	 * Builds "<ANDROID_ID>-<serial>"; a null ANDROID_ID is replaced by a fixed fallback so the
	 * result always has both parts.
	 */
	private String getDeviceId() {
		String android_id = Settings.Secure.getString(BaseActivity.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (android_id == null) {
			android_id = "0000000000000000";
		}

		android_id = android_id + "-" + Build.SERIAL;

		return android_id;
	}

	/**
	 * Inverse of convertDateDotToDash: "YYYY-MM-DD" becomes "DD.MM.YYYY", with the same behaviour
	 * for empty input and for too few parts.
	 */
	public static String convertDateDashToDot(String date) {
		if (date.isEmpty()) return "";

		String[] parts = date.split("-");
		StringBuilder sb = new StringBuilder();

		sb.append(parts[2]);
		sb.append(".");
		sb.append(parts[1]);
		sb.append(".");
		sb.append(parts[0]);

		return sb.toString();
	}

	private String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Issues a GET, the default method, and returns the body or the caught exception's name as
	 * postJson does. Unlike postJson, it catches only IOException and its subclasses, so runtime
	 * exceptions reach the caller.
	 */
	public static String fetchUrl(String url) {
		String response = "";

		try {
			URL url2 = new URL(url);

			if (url.indexOf("https://") == 0) {
				HttpsURLConnection urlConnection = (HttpsURLConnection) url2.openConnection();
				urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

				response = StreamUtils.readString(urlConnection.getInputStream());
			} else {
				HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

				response = StreamUtils.readString(urlConnection.getInputStream());
			}
		} catch (MalformedURLException e) { ErrorReporter.logException(e); e.printStackTrace();
			response = "MalformedURLException";
		} catch (ProtocolException e) { ErrorReporter.logException(e); e.printStackTrace();
			response = "ProtocolException";
		} catch (IOException e) { ErrorReporter.logException(e); e.printStackTrace();
			response = "IOException";
		}

		return response;
	}
	
	/**
	 * Reads the carrier name through the current activity's context; init calls it only when
	 * platformType is 1.
	 */
	private String getNetworkOperator(){
		TelephonyManager manager = (TelephonyManager) BaseActivity.currentActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}

	/**
	 * Returns the MD5 of the string's bytes in the platform default charset as lowercase hex, 32
	 * characters for the 16-byte digest, or "" if MD5 is unavailable.
	 */
	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0–255, and single digits are
				// left-padded: byte 10 gives "a", then "0a", keeping two characters per byte.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2) h = "0" + h;
				hexString.append(h);
			}

			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	private String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Reads the "userPW" key directly; no static field mirrors it, so applyStoredValue ignores
	 * that key when it is saved.
	 */
	public static String getStoredPassword() {
    	return getPrefs().getString("userPW", "");
    }

	private String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Ends the launch on the splash screen: MainActivity for a saved user, else the login screen.
	 */
	public void continueLaunch() {
		// init must run first because it loads the stored user and sets User.loggedIn, which picks
		// the target below.
		init();

		Activity splash = BaseActivity.currentActivity;
		Intent intent;
		if (User.loggedIn) {
			intent = new Intent(splash, MainActivity.class);
		} else {
			intent = new Intent(splash, User.class).putExtra("type", "login");
		}
		splash.startActivity(intent);
		// Finishing the splash screen keeps Back from returning to it.
		splash.finish();
	}

	/**
	 * Order matters: device details come first, then stored preferences, then the User fields
	 * derived from them, then GCM registration. BaseActivity.appContext and currentActivity must
	 * already be set.
	 */
	public void init() {
		// Set device specific info.
		platformType = BaseActivity.deviceType;

		if (platformType == 1)
			networkOperator = getNetworkOperator();

		connectionType = ConnectionChecker.connectionType;
		osVersion = getOsVersion();
		deviceModel = getDeviceModel();
		manufacturer = getManufacturer();
		deviceId = getDeviceId();

		// Fills the static user fields that the User assignments below read.
		loadPrefs();

		// On first run this stores usedBefore as a boolean and sets the field, so later launches
		// skip this step.
		if (!usedBefore) {
			saveValue("usedBefore", "true");
		}

		User.userId = userId;
		// Logged in means a non-empty stored user ID; a social login means a non-empty stored
		// social type.
		User.loggedIn = !userId.isEmpty();
		User.email = userEmail;
		User.socialType = userSocialType;
		User.isSocialLogin = !userSocialType.isEmpty();

		// Registration runs only when checkPlayServices returns true; otherwise the user may see
		// its error dialog instead.
		if (checkPlayServices()) {
			// Start IntentService to register this application with GCM.
			Intent itt = new Intent(BaseActivity.appContext, RegistrationIntentService.class);
			BaseActivity.currentActivity.startService(itt);
		}
		
	}
}
