/*
 * The start test drives the app screen by screen. Each loop waits for the current activity to
 * start a named activity, reports the current screen, then stops the old activity and builds the
 * next one from that intent. While waiting, it advances the main looper in 50 ms steps, answers
 * permission requests and sets implicit intents aside for the next report. An optional route is
 * opened once, when the start itself goes quiet. The screen and toast counters and the last dialog
 * and permission request seen persist across screens, so each of them is reported once.
 */
package com.velsarix.calltogether;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * README's start command, not a test (surefire's default includes leave it out; it runs with -Dtest=AppHost).
 * Runs the backend replacement, launches the app from SplashActivity and follows the activities it starts;
 * for each screen prints the activity and its visible texts and writes target/screens/NN-Name.png.
 * System properties: start.phone (log in first, as the app's login does it), start.route and start.extras
 * (k=v,k2=v2: opened through the Router once the start has settled), start.wait (ms without a new screen
 * before it stops, 4000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /**
     * Upper bound on captured screens: the loop stops after the twelfth PNG even if the app keeps
     * starting activities.
     */
    private static final int MAX_SCREENS = 12;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wall-clock milliseconds that waitForNext waits for a new named activity before giving up.
     */
    private final long quietMillis = Long.getLong("start.wait", 4000);
    private final File dir = new File("target/screens");
    private int screens;
    /**
     * Index of the first shown toast not yet printed; show advances it so each toast is printed
     * once.
     */
    private int toasts;
    /**
     * Last dialog printed, so a dialog still on top is not printed again with the next screen.
     */
    private Dialog dialog;
    /**
     * Last permission request answered; the shadow keeps returning its latest request, and this
     * stops allow from answering the same one twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Started intents without a component, which cannot be built as an activity here; they are
     * printed with the next screen and then cleared.
     */
    private final List<Intent> notFollowed = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, so it also stops when the run throws.
        BackendServer server = ApiTestSupport.startServer();
        // a sound any player of the run can prepare (the QR scanner's beep)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // the device's own position: Chaoyang, Beijing
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.94);
        here.setLongitude(116.47);
        here.setTime(System.currentTimeMillis());
        // The app's location lookups see this fix as the network provider's last known location.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        try {
            String phone = System.getProperty("start.phone", "");
            if (!phone.isEmpty()) {
                // Without start.nickname, the nickname is 用户 plus the phone's last four digits, so
                // 13800000001 gives 用户0001; Math.max keeps a phone shorter than four digits whole.
                logIn(phone, System.getProperty("start.nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4))));
            }
            // Old PNGs are removed, so target/screens holds only this run's screens.
            dir.mkdirs();
            for (File old : dir.listFiles()) {
                old.delete();
            }
            String route = System.getProperty("start.route", "");
            // setup runs the splash through create, start and resume and makes it visible, so its
            // own start logic begins here.
            ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class).setup();
            while (true) {
                // The screen is shown only after waiting, so its texts and PNG reflect the state
                // it settled into, along with any toast or dialog it raised.
                Intent next = waitForNext(current.get());
                show(current.get());
                // The route is opened from the screen reached when the start goes quiet. Clearing
                // route afterwards means it is opened only once.
                if (next == null && !route.isEmpty()) {
                    System.out.println("-- route " + route + " " + System.getProperty("start.extras", ""));
                    open(route, System.getProperty("start.extras", ""), current.get());
                    route = "";
                    next = waitForNext(current.get());
                }
                // show increments screens once per screen, so the loop stops exactly at
                // MAX_SCREENS PNGs, or earlier when nothing new starts.
                if (next == null || screens == MAX_SCREENS) {
                    break;
                }
                // An activity that finished itself is destroyed; one still alive is only stopped,
                // as it would stay on a real back stack.
                if (current.get().isFinishing()) {
                    current.pause().stop().destroy();
                } else {
                    current.pause().stop();
                }
                // The next screen is built from the started intent itself, so it gets the extras
                // the app put in it.
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            }
            System.out.println("-- " + screens + " screens, PNGs in " + dir.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Phone login as VerificationActivity makes it; a new user gets a nickname as SetNickAndProfileActivity sends it. */
    private static void logIn(String phone, String nickname) {
        // A user still without a nickname after login gets one through updateInfo. detail is then
        // fetched so the session holds the saved record.
        User user = ApiTestSupport.login(phone);
        if (TextUtils.isEmpty(user.getNickname())) {
            UserSimple simple = new UserSimple(user);
            simple.setNickname(nickname);
            UserService api = ApiTestSupport.api(UserService.class);
            ApiTestSupport.data(api.updateInfo(simple));
            user = ApiTestSupport.data(api.detail());
        }
        UserSession.getInstance().setUser(user);
        System.out.println("-- logged in as " + phone + " (" + user.getNickname() + ", id " + user.getId() + ")");
    }

    private static void open(String route, String extras, Activity from) {
        IRouter request = Router.build(route);
        // Pairs without '=' or starting with it are skipped, and an empty extras string adds
        // nothing. For example, "id=5, tab = 2" adds id→"5" and tab→"2", always as strings.
        for (String pair : extras.split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                request.with(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
        request.go(from);
    }

    /** Runs the main looper (and lets background work go on) until an app activity is started or none comes for a while. */
    private Intent waitForNext(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + quietMillis; System.currentTimeMillis() < end; ) {
            // idleFor moves the looper clock 50 ms and runs what falls due; the real sleep below
            // gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            allow(activity);
            // getNextStartedActivity consumes the intent, so each started intent is looked at
            // once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                notFollowed.add(next);
            } else if (next != null) {
                // The looper is drained once more so the current screen finishes reacting before
                // it is shown.
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(50);
        }
        // null means quietMillis of wall time passed with no named activity started.
        return null;
    }

    /** Answers the screen's permission request as a user tapping "allow" would. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request object stays the latest until the activity asks again, so comparing
        // references answers each request once.
        if (request != null && request != answered) {
            answered = request;
            System.out.println("   permission allowed: " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A zero-filled result array is all PERMISSION_GRANTED, so the activity's callback
            // sees every permission allowed.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
    }

    private void show(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(decor, new ArrayList<String>())) {
            System.out.println("   " + text);
        }
        for (Intent intent : notFollowed) {
            System.out.println("   started, not followed: " + intent);
        }
        notFollowed.clear();
        // Toasts shown since the last report are printed in order; a toast without a view is
        // printed with the latest toast's text.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            Toast toast = shadowOf(app).getShownToasts().get(toasts);
            System.out.println("   toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                    : TextUtils.join(" | ", texts(toast.getView(), new ArrayList<String>()))));
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a newly seen dialog that is still showing is printed.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            System.out.println("   dialog: " + TextUtils.join(" | ", texts(latest.getWindow().getDecorView(), new ArrayList<String>())));
        }

        // At xhdpi one dp is two pixels, so a decor laid out at 360 by 640 dp gives a 720 by 1280
        // bitmap, and native graphics mode draws real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // ++screens counts the screen before naming it, so a third screen that is a MainActivity
        // is written as 03-MainActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // Hidden views and laid-out views of zero width are skipped along with their children; a
        // view not yet laid out is still read.
        if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getWidth() == 0) {
            return out;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText is reported by its hint in brackets, so a hint of Phone gives
            // [Phone].
            if (TextUtils.isEmpty(text) && view instanceof EditText && !TextUtils.isEmpty(textView.getHint())) {
                text = "[" + textView.getHint() + "]";
            }
            if (!TextUtils.isEmpty(text)) {
                // Line breaks become spaces, so each text stays on one printed line.
                out.add(text.toString().replace('\n', ' '));
            }
        }
        // Children are walked depth first in child order, so the texts follow the order of the
        // view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
