package com.jalnevia.filmrisf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dorridex.Network.CallRequestQueue;
import com.lorvinix.view.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/**
 * The host's part that Robolectric leaves out, for the tests and the start runner: the API
 * stand-in on this machine (the app's "api.host" setting points at it), the manifest's content
 * providers, the activities that the app starts, and the main looper.
 */
public final class AppHost {
    private static ApiServer server;
    /** The app's last Volley request before this test's dashboard; earlier tests' deliveries went with their looper. */
    private static int requestsBefore;

    private AppHost() {
    }

    /** Starts the stand-in once per JVM; call it before the app is created (in @BeforeClass). */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.host", server.baseUrl());
        }
        return server;
    }

    /** Creates every content provider that the manifest declares, as a device does at start. */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Starts the launcher's splash and returns the dashboard that it opens once the root data is in. */
    public static Activity openDashboard() throws Exception {
        createProviders();
        requestsBefore = CallRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().getSequenceNumber();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] dashboard = new Activity[1];
        if (!runUntil(() -> (dashboard[0] = startNext(splash)) != null, 60_000)) {
            throw new AssertionError("the splash opened nothing");
        }
        return dashboard[0];
    }

    /** Runs the main looper (and its clock) until done holds; false when time runs out. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Runs the main looper until the app has settled: no Volley request of this test waits for its
     * reply or its delivery, no AsyncTask of the app's serial queue runs or waits, and nothing on the main
     * looper is due. Checked in that order, since each of them hands its work on to the next.
     */
    public static boolean runUntilSettled(long millis) throws InterruptedException {
        RequestQueue volley = CallRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        Executor tasks = AsyncTask.SERIAL_EXECUTOR;
        return runUntil(() -> {
            boolean[] open = {false};
            // A filter that cancels nothing, only to see the queue's open requests.
            volley.cancelAll(request -> {
                open[0] |= request.getSequence() > requestsBefore;
                return false;
            });
            synchronized (tasks) {
                open[0] |= ReflectionHelpers.getField(tasks, "mActive") != null
                        || !((Collection<?>) ReflectionHelpers.getField(tasks, "mTasks")).isEmpty();
            }
            return !open[0] && shadowOf(Looper.getMainLooper()).isIdle();
        }, millis);
    }

    /** Starts the activity that from asked for last, as the system would; null when none was asked for. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next.getComponent().getClassName(), next);
    }

    /** Creates, starts and resumes the named activity with the intent. */
    public static Activity start(String name, Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the view shows, one per line, indented by depth. */
    public static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        appendShown(view, 0, out);
        return out.toString();
    }

    private static void appendShown(View view, int depth, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendShown(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
