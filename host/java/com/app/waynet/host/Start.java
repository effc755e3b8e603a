package com.app.waynet.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.waynet.R;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.http.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import stub.server.AppServer;

/**
 * The start: Robolectric is the app's host here. It starts the server stand-in on its data file,
 * signs in the named member as a sign-in would, opens the named screen with its extras, taps the
 * named views in order and prints what the screen shows. A tap that opens a screen of the app (or a
 * link that resolves to one) goes on in that screen; a screen that finishes hands its result back to
 * the one that opened it.
 * <p>
 * -Dscreen=oa.activity.OAOutMemberListActivity (under com.app.waynet), -Dmember=m1,
 * -Dextras=name=value,… (true/false are booleans, digits are ints, the rest strings),
 * -Dtaps=id,… where id:N taps row N of a list or grid, id:end scrolls it to its last row and
 * id:pull pulls it down to refresh, and back presses back; -Ddata=stubs/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the server stand-in on the port of R.string.server_url. */
    public static AppServer startServer(String dataFile) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return AppServer.start(URI.create(context.getString(R.string.server_url)).getPort(), Paths.get(dataFile));
    }

    /** Stores the member as the signed-in user, where DaoSharedPreferences reads it. */
    public static void signIn(AppServer server, String memberId) {
        RuntimeEnvironment.getApplication().getSharedPreferences(DaoSharedPreferences.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(DaoSharedPreferences.KEY_USER_INFO, server.member(memberId).toString()).commit();
    }

    /** Runs the main looper until every request has been answered, then a second on its clock. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 1000 && !(Api.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the view down by half its height, or 600 px at least, as a finger would. */
    public static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        float distance = Math.max(600, view.getHeight() / 2f);
        float[] ys = {10, 40, 10 + distance / 2, 10 + distance};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, actions[i], 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, 50, ys[3], 0));
    }

    /** The first AdapterView at or under the view. */
    public static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with the id that is on the screen, or else the first one. */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View first = activity.findViewById(id);
        View shown = find(activity.getWindow().getDecorView(), id);
        return shown != null ? shown : first;
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        AppServer server = startServer(System.getProperty("data", System.getProperty("stubs.dir", "stubs") + "/data.json"));
        signIn(server, System.getProperty("member", "m1"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, Class.forName("com.app.waynet." + System.getProperty("screen")));
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else if (pair[1].matches("\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(open(intent));
        print(screens.peek(), "opened");
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty() || screens.isEmpty()) {
                continue;
            }
            Activity activity = screens.peek();
            ShadowToast.reset();
            String[] parts = tap.split(":", 2);
            View view = find(activity, parts[0]);
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else if (view == null) {
                System.out.println("\n== no view " + parts[0] + " on this screen");
                continue;
            } else if (parts.length == 1) {
                view.performClick();
            } else if (parts[1].equals("pull")) {
                pull(view);
            } else {
                AdapterView<?> list = adapterView(view);
                if (parts[1].equals("end")) {
                    list.setSelection(list.getCount() - 1);
                } else {
                    int position = Integer.parseInt(parts[1]);
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                }
            }
            settle();
            follow(screens, tap);
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static void follow(Deque<Activity> screens, String tap) throws Exception {
        Activity activity = screens.peek();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        String toast = ShadowToast.getTextOfLatestToast();
        if (started != null) {
            System.out.println("\n== tap " + tap + " opened " + describe(started.intent)
                    + (started.requestCode >= 0 ? " for request 0x" + Integer.toHexString(started.requestCode & 0xffff) : ""));
            ResolveInfo target = context().getPackageManager().resolveActivity(started.intent, 0);
            if (target != null && target.activityInfo.packageName.equals(context().getPackageName())) {
                screens.push(open(new Intent(started.intent).setClassName(context(), target.activityInfo.name)));
                OPENED_BY.put(screens.peek(), started.intent);
                print(screens.peek(), "opened");
                activity = screens.peek();
            }
        }
        if (activity.isFinishing()) {
            ShadowActivity finished = shadowOf(screens.pop());
            System.out.println("\n== tap " + tap + " finished the screen"
                    + (finished.getResultCode() == Activity.RESULT_OK ? " with RESULT_OK" : " without RESULT_OK"));
            if (!screens.isEmpty()) {
                shadowOf(screens.peek()).receiveResult(OPENED_BY.get(activity), finished.getResultCode(), finished.getResultIntent());
                settle();
                print(screens.peek(), "back on");
            }
        } else if (started == null) {
            print(activity, "tap " + tap + " on");
        }
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }

    /** The intent that each screen followed from a tap was started with. */
    private static final Map<Activity, Intent> OPENED_BY = new HashMap<>();

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append("\n   ").append(key).append(" = ")
                        .append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
            }
        }
        return text.toString();
    }

    private static void print(Activity activity, String what) {
        // A frame is drawn first, so that scrolls under way (a pager's page change) come to rest.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        System.out.println("\n== " + what + " " + activity.getComponentName().getShortClassName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
