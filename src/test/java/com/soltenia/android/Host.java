package com.soltenia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.LonginPhoneActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

/**
 * The device's part around the app, for the tests and the start: runs the replacement server on this
 * machine, starts the launcher, creates each activity and service that the app starts, and runs the
 * main looper while the app's background requests answer.
 */
public final class Host {
    public static final int PORT = Integer.getInteger("school.port", 18080);
    private static SchoolServer server;
    private static Application app;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** What the app handed to other apps (installer, dialer, browser...), oldest first. */
    public static final List<Intent> outside = new ArrayList<>();

    public static SchoolServer server() {
        if (server == null) {
            try {
                server = SchoolServer.start(PORT);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper for about ms milliseconds, creating what the app starts meanwhile. */
    public static void run(long ms) {
        until(() -> false, ms);
    }

    /** Runs the main looper until the condition holds or timeoutMs passes; answers the condition. */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            startPending();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static Activity launch() {
        server();
        newProcess();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launcher);
        return top();
    }

    /** The activity on top that is not finished. */
    public static Activity top() {
        if (app != RuntimeEnvironment.getApplication()) {
            newProcess(); // a new test
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Logs a user in as a user does, through the class login and the phone code that the server
     * sends; stage is "Primary" or "Pre". Answers the home that opens.
     */
    public static Activity login(String stage, String classCode, String name, String phone) {
        if (top() == null) {
            launch();
        }
        App.getSharedPreferences().edit().putString("type", stage).commit();
        start(new Intent(RuntimeEnvironment.getApplication(), LoginPrimaryActivity.class));
        type(R.id.login_class_no, classCode);
        type(R.id.login_name, name);
        click(R.id.login_go);
        until(() -> top() instanceof LonginPhoneActivity, 5000);
        type(R.id.login_phoneno, phone);
        server().smsCodes.remove(phone);
        click(R.id.login_phone_getcode);
        until(() -> server().smsCodes.containsKey(phone), 5000);
        type(R.id.login_phone_code, server().smsCodes.get(phone));
        click(R.id.login_phone_go);
        until(() -> !(top() instanceof LonginPhoneActivity), 5000);
        run(500);
        return top();
    }

    /** Types text into an EditText of the top activity. */
    public static void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** Clicks a view of the top activity by id and lets the app answer. */
    public static Activity click(int id) {
        View v = top().findViewById(id);
        v.performClick();
        run(300);
        return top();
    }

    /** The texts that are shown on an activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Starts as a new process would: statics outlive a test here, so this drops the activities, the
     * upload queue (a request still running when a test ended would block it) and the cached login.
     */
    public static void newProcess() {
        app = RuntimeEnvironment.getApplication();
        activities.clear();
        outside.clear();
        com.soltenia.android.ui.fragment.PrimaryHomeWorkItemFragment.ReadTagStr = "";
        UploadApiIntentService.tag_currean = UploadApiIntentService.TAG_STOP;
        try {
            set(UploadApiIntentService.class, "taskArray", null);
            set(UploadApiIntentService.class, "voicePageIndex", 1);
            set(UserInfoHelper.class, "mBean", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The first view of a type inside a view, depth first. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that are shown inside one view (a fragment's page, a list row...). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void startPending() {
        Intent next;
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next); // handed out newest first
        }
        started.forEach(Host::start);
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(next);
        }
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        if (intent.getComponent() == null) {
            outside.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity previous = top();
            if (previous != null) {
                for (ActivityController<? extends Activity> c : activities) {
                    if (c.get() == previous) {
                        c.pause();
                    }
                }
            }
            activities.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().startCommand(0, 1);
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
