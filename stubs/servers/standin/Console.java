// Stand-in for the phone: runs the app in Robolectric against the stand-in servers and takes the user's commands from standard input.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.garrabex.player.render.PanoramaView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Started by stubs/start: `main` runs the one session below on Robolectric's runner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    private static final long STEP_MS = 50;
    /** Time that passes after each command, so the screen shows its outcome. */
    private static final long SETTLE_MS = 500;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final List<String> outside = new ArrayList<>();
    private Application app;
    private Sensor accelerometer;
    private Sensor rotationVector;
    /** A tapped spinner's list, open until the next tap or back. */
    private Spinner openSpinner;
    private CampaignServer campaignServer;
    private Toast shownToast;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        ConfigServer configServer = new ConfigServer(8258, Path.of("stubs/www").toAbsolutePath());
        UserApiServer userApiServer = new UserApiServer(8259);
        campaignServer = new CampaignServer(8260);

        // The device: an accelerometer and a rotation vector sensor, no SIM operator name (a phone answers "",
        // Robolectric null), and a media player that knows every URL as a one-minute video.
        app = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        for (Sensor sensor : new Sensor[] {accelerometer, rotationVector}) {
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        }
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The launcher's tap on the app icon; the launch runs until the first screen is left or a dialog shows.
        try {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Activity launcher = top();
            for (int i = 0; i < 300 && top() == launcher && dialog() == null; i++) {
                pass(STEP_MS);
            }
            pass(SETTLE_MS);
        } catch (RuntimeException e) {
            crash(e);
        }
        print();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (System.console() == null) System.out.println("> " + line);
            try {
                // What the app posted while the line was awaited runs first, as a phone's main thread would have run it.
                shadowOf(Looper.getMainLooper()).idle();
                run(line);
                pass(SETTLE_MS);
            } catch (NoSuchElementException e) {
                System.out.println(e.getMessage());
            } catch (IOException e) {
                System.out.println("error: " + e);
            } catch (RuntimeException e) {
                // Printed with five frames, and the session goes on; on a phone an uncaught
                // exception ends the app's process.
                crash(e);
            }
            print();
        }
        campaignServer.stop();
        userApiServer.stop();
        configServer.stop();
    }

    private void run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                if (openSpinner != null) choose(arg); else tap(find(screen(), arg));
                break;
            case "type":
                // The whole text is set in one call, with no key events and no focus or editable
                // check, unlike typing on a phone.
                String[] idText = arg.split(" ", 2);
                ((TextView) find(screen(), idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            case "back":
                // Back calls onBackPressed directly, so key listeners and onKeyDown or
                // dispatchKeyEvent overrides never see a back key as they would on a phone.
                if (openSpinner != null) openSpinner = null; else if (dialog() != null) dialog().onBackPressed(); else top().onBackPressed();
                break;
            case "link":
                WebView webView = (WebView) find(screen(), null);
                WebViewClient client = shadowOf(webView).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(webView, arg)) {
                    // Robolectric's WebView keeps no history of its own: the page left and the one opened go into it.
                    if (webView.copyBackForwardList().getSize() == 0) shadowOf(webView).pushEntryToHistory(webView.getUrl());
                    webView.loadUrl(arg);
                    shadowOf(webView).pushEntryToHistory(arg);
                }
                break;
            case "wait":
                pass(Long.parseLong(arg));
                break;
            case "net":
                ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(connectivity).setActiveNetworkInfo(arg.equals("on") ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
                break;
            case "shake":
                // Eight strong readings 50 ms apart: over a quarter second of shaking.
                for (int i = 0; i < 8; i++) {
                    // All eight readings are equal, of about 32 m/s² in size (the root of 400 +
                    // 400 + 225), so code comparing successive readings sees no change, unlike a
                    // real shake.
                    sense(accelerometer, new float[] {20f, -20f, 15f});
                    pass(STEP_MS);
                }
                break;
            case "turn":
                String[] xyz = arg.split(" ");
                // A phone's rotation vector also gives the scalar part in values[3]; here
                // listeners get only the three typed values.
                sense(rotationVector, new float[] {Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])});
                break;
            case "drag":
                String[] dxDy = arg.split(" ");
                drag(Float.parseFloat(dxDy[0]), Float.parseFloat(dxDy[1]));
                break;
            case "socket":
                campaignServer.send(arg);
                break;
            case "shot":
                shot(arg);
                break;
            default:
                System.out.println("commands: tap ID|TEXT, type ID TEXT, back, link URL, wait MS, net on|off, shake, turn X Y Z, drag DX DY, socket JSON, shot FILE.png, quit");
        }
    }

    /** One reading of the sensor, reliable, to its listeners. */
    private void sense(Sensor sensor, float[] values) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }

    /** A finger goes down at the middle of the screen, moves by dx, dy in four steps and goes up, dispatched through the window. */
    private void drag(float dx, float dy) {
        Window.Callback window = dialog() != null ? dialog() : top();
        float x = screen().getWidth() / 2f;
        float y = screen().getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = Math.min(step, 4) / 4f;
            // No clock time passes between the six events, so all share one event time; for dx 100
            // the x offsets run 0, 25, 50, 75, 100, 100.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * part, y + dy * part, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Time passes: background threads run in real time and the main looper's clock moves with them. */
    private void pass(long ms) throws Exception {
        for (long t = 0; t < ms; t += STEP_MS) {
            Thread.sleep(STEP_MS);
            // Main-looper tasks run only after each 50 ms sleep, so one due in 10 ms runs up to 50
            // ms late in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            follow();
        }
    }

    /** What Android does between frames: starts the activities and services asked for and ends finished activities. */
    private void follow() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents for other apps are only listed, never opened, so the app is not paused or
            // stopped as on a phone.
            if (ours(intent)) start(intent); else outside.add(describe(intent));
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ours(intent)) {
                // The service's whole work runs here, on the console's thread before the next
                // step, where Android uses a worker thread; services of other packages are dropped
                // unlisted.
                Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent)
                        .create().handleIntent().destroy();
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing()) continue;
            stack.remove(i);
            stop(controller);
            controller.destroy();
            if (i == stack.size() && i > 0 && stopped.remove(top())) stack.get(i - 1).restart().resume();
            if (!stack.isEmpty()) shadowOf(stack.get(0).get()).setIsTaskRoot(true);
        }
        if (top() != null && shadowOf(top()).isTaskMovedToBack()) stop(stack.get(stack.size() - 1));
    }

    private void start(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !stopped.contains(previous.get())) previous.pause();
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        stack.add(controller);
        shadowOf(controller.get()).setIsTaskRoot(stack.size() == 1);
        controller.setup();
        if (previous != null && !stopped.contains(previous.get())) {
            previous.stop();
            stopped.add(previous.get());
        }
    }

    private void stop(ActivityController<? extends Activity> controller) {
        if (stopped.add(controller.get())) controller.pause().stop();
    }

    private boolean ours(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    private String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return "chooser \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for " + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(' ').append(intent.getData());
        if (intent.getType() != null) text.append(" type=").append(intent.getType());
        if (intent.getComponent() != null) text.append(' ').append(intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new HashSet<String>() : extras.keySet()) {
            Object value = extras.get(key);
            text.append(' ').append(key.replace("android.intent.extra.", "")).append('=')
                    .append((value instanceof String[] ? Arrays.toString((String[]) value) : String.valueOf(value)).replace("\n", " / "));
        }
        return text.toString();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) showing = dialog;
        }
        return showing;
    }

    /** Where taps go: an open dialog, else the top activity. */
    private View screen() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A touch goes to the view, or opens its spinner's list, or goes to its list, or up to the first ancestor that takes clicks. */
    private void tap(View view) {
        if (view.getParent() instanceof Spinner) view = (View) view.getParent();
        if (view instanceof Spinner) {
            // No popup is created: the list lives only in this field and in print, and the
            // spinner's own click handling never runs.
            openSpinner = (Spinner) view;
            return;
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick runs the click listener with no touch events, so touch listeners, pressed
        // states and long presses play no part as under a finger.
        view.performClick();
    }

    /** A tap on the open list chooses the item showing that text, as the spinner's selection; any tap closes the list. */
    private void choose(String text) {
        Spinner spinner = openSpinner;
        openSpinner = null;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new NoSuchElementException("not in the list: " + text);
    }

    /** The first visible view with this id name or text; a WebView when name is null. */
    private View find(View root, String name) {
        View view = search(root, name);
        if (view == null) throw new NoSuchElementException("not on the screen: " + (name == null ? "a web page" : name));
        return view;
    }

    private View search(View view, String name) {
        if (!visible(view)) return null;
        if (name == null ? view instanceof WebView : name.equals(idName(view))
                || view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = search(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Shown, not empty and within the window's width (a closed drawer lies beside it); below the fold counts, it scrolls.
     * Robolectric's WebView keeps a zero frame.
     */
    private boolean visible(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getVisibility() == View.VISIBLE && (view instanceof WebView || view.getWidth() > 0 && view.getHeight() > 0)
                && at[0] + view.getMeasuredWidth() > 0 && at[0] < view.getRootView().getWidth();
    }

    private String idName(View view) {
        try {
            return view.getId() <= 0 ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        Activity activity = top();
        System.out.println("[" + (activity == null ? "no activity" : activity.getClass().getSimpleName())
                + (activity != null && shadowOf(activity).isTaskMovedToBack() ? ", moved to the background" : "") + "]");
        if (activity != null) printViews(activity.getWindow().getDecorView());
        if (openSpinner != null) {
            System.out.println("list of " + idName(openSpinner) + ":");
            for (int i = 0; i < openSpinner.getCount(); i++) {
                System.out.println("  " + (i == openSpinner.getSelectedItemPosition() ? "(o) " : "( ) ") + openSpinner.getItemAtPosition(i));
            }
        }
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog) {
            ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            System.out.println("dialog: \"" + shadow.getTitle() + "\" \"" + shadow.getMessage() + "\"");
            for (int which : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                View button = ((AlertDialog) dialog).getButton(which);
                if (button != null && visible(button)) System.out.println("  [" + ((TextView) button).getText() + "]");
            }
        } else if (dialog != null) {
            System.out.println("dialog:");
            printViews(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            // Only the latest toast is printed, once; toasts replaced before a print are lost,
            // where a phone queues and shows each.
            shownToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (String intent : outside) {
            System.out.println("outside: " + intent);
        }
        outside.clear();
    }

    private void printViews(View view) {
        if (!visible(view)) return;
        String id = idName(view);
        String what = null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) text = text.replaceAll(".", "*");
            if (text.isEmpty() && textView.getHint() != null) text = "(" + textView.getHint() + ")";
            String checked = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (id != null || !text.isEmpty()) what = checked + "\"" + text.replace("\n", " / ") + "\"";
        } else if (view instanceof ImageView && id != null) {
            Drawable image = ((ImageView) view).getDrawable();
            int resource = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            what = "[" + (resource > 0 ? view.getResources().getResourceEntryName(resource) : "image") + "]";
        } else if (view instanceof PanoramaView) {
            PanoramaView panorama = (PanoramaView) view;
            what = "looking " + Math.round(panorama.getHorizontalDegrees()) + "° horizontally, " + Math.round(panorama.getVerticalDegrees()) + "° vertically";
        } else if (view instanceof WebView) {
            what = String.valueOf(((WebView) view).getUrl());
        } else if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            what = (video.getCurrentVideoState() == ShadowVideoView.START ? "playing " : "not playing ") + video.getVideoURIString();
        } else if (view instanceof ProgressBar && id != null) {
            ProgressBar bar = (ProgressBar) view;
            what = bar.isIndeterminate() ? "(busy)" : bar.getProgress() + "/" + bar.getMax();
        } else if (id != null && view.isClickable()) {
            what = "";
        }
        if (what != null) System.out.println("  " + (id == null ? "-" : id) + " " + view.getClass().getSimpleName() + " " + what);
        for (int i = 0; view instanceof ViewGroup && !(view instanceof WebView) && i < ((ViewGroup) view).getChildCount(); i++) {
            printViews(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The window, dimmed under an open dialog drawn at the centre, as a PNG. */
    private void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Only the topmost showing dialog is drawn, and no toast; with dimAmount 0.6 the dim
            // layer is black at alpha 153, from 0.6 × 255.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (params.dimAmount * 255) << 24);
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private void crash(RuntimeException e) {
        System.out.println("crash: " + e);
        for (StackTraceElement frame : Arrays.copyOf(e.getStackTrace(), Math.min(5, e.getStackTrace().length))) {
            System.out.println("    at " + frame);
        }
    }
}
