package com.dalnera.story.video.downloader.instasaver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.android.billingclient.api.BillingService;
import com.dalnera.story.video.downloader.instasaver.net.ServerSetting;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The host's part for tests and the launcher: the server stand-in, FileDownloader's service in
 * this process, the Play Store's billing service (the billing stand-in's), and the app started
 * from its own entry the way the system would.
 */
public final class AppHarness {
    /** Starts the server stand-in on stubs/server/store.json and points the app at it. */
    public static StandInServer startServer() throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl carries.
        StandInServer server = StandInServer.load("stubs/server/store.json").start(0);
        // Set before the app starts, so the app talks to this server.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        return server;
    }

    static FileDownloadService service;

    /**
     * Hosts FileDownloader's declared download service in this process, once per sandbox, and
     * hands its binder to each application's bindService (Robolectric binds services without
     * creating them). In its own process the service sets its own snapshot receiver; here one
     * MessageSnapshotFlow is shared, and the service's receiver, set on create, replaces the app
     * side's gate (set when FileDownloadTaskLauncher is first used: by MyApp's clearAllTaskData),
     * so no callback reached the app. The gate is put back: snapshots go straight to the app.
     */
    public static void serveDownloadService(Application app) {
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is static and created only on the first call. Later calls and applications
        // reuse it.
        if (service == null) {
            service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
            // Must come after create(), which installs the service's own receiver over the gate.
            MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        }
        // Registered on every call, because each application has its own shadow bindings.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /**
     * Installs the billing stand-in's service as the Play Store's billing service (package
     * com.android.vending), so the app's queryIntentServices finds it, and hands its binder to the
     * app's bindService.
     */
    public static void serveBillingService(Application app) {
        ComponentName component = new ComponentName("com.android.vending", BillingService.class.getName());
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending").setComponent(component);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // "IfNotPresent" keeps repeated calls from adding the component twice.
        packages.addServiceIfNotPresent(component);
        packages.addIntentFilterForService(component, new IntentFilter(intent.getAction()));
        // Unlike the download service, a new billing service is built on every call.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, Robolectric.buildService(BillingService.class, intent).create().get().onBind(intent));
    }

    /**
     * The app's entry as the system starts it: the download and billing services served, and the
     * launcher intent, or for {@code sharedText} the share sheet's ACTION_SEND text/plain intent
     * resolved through the manifest (ShareActivity).
     */
    public static Intent entry(String sharedText) {
        Application app = RuntimeEnvironment.getApplication();
        serveDownloadService(app);
        serveBillingService(app);
        Intent intent = sharedText == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sharedText);
        // resolveActivity gives null when no activity matches, which would throw here. The
        // manifest must declare both the launcher and the text/plain share filter.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // An explicit class lets launch load the activity by name.
        return intent.setClassName(info.packageName, info.name);
    }

    /** Starts the app from {@link #entry}, follows the splash and returns the main screen. */
    public static MainActivity start(String sharedText) {
        // screens of earlier tests still observe the app-wide LiveData (a SingleLiveEvent reaches
        // one observer only): a new start marks their lifecycles destroyed, which drops them
        for (ActivityController<? extends Activity> controller : launched) {
            if (controller.get() instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) controller.get()).getSupportFragmentManager().getFragments()) {
                    // A view lifecycle exists only while the fragment has a view;
                    // getViewLifecycleOwner throws otherwise.
                    if (f.getView() != null) ((LifecycleRegistry) f.getViewLifecycleOwner().getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
                    ((LifecycleRegistry) f.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
                }
                ((LifecycleRegistry) ((FragmentActivity) controller.get()).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            }
        }
        // Cleared so that the next start does not destroy the screens launched by this one.
        launched.clear();
        Activity activity = launch(entry(sharedText));
        while (!(activity instanceof MainActivity)) {
            // Each screen before the main one, such as the splash, gets 10 s to start the next.
            activity = follow(activity, 10000);
        }
        return (MainActivity) activity;
    }

    static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // Recorded so that a later start can mark it destroyed.
            launched.add(controller);
            // setup() runs create, start, postCreate, resume and visible.
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            // The class named by the intent must be on the test classpath.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until an activity is started (by {@code from}), then launches it. */
    public static Activity follow(Activity from, long timeoutMs) {
        // An array, so the lambda can keep the intent it found.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        assertNotNull("no activity started from " + from, next[0]);
        return launch(next[0]);
    }

    /**
     * Runs the main looper (its clock 100 ms ahead per round) while background threads work,
     * until the condition holds or the real-time timeout passes; answers the condition.
     */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        for (long end = System.currentTimeMillis() + timeoutMs; ; ) {
            // The looper's clock moves 100 ms per round regardless of wall time, so delayed posts
            // fire quickly. The sleep below gives background threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the timeout. With timeoutMs 0 there is exactly one
            // round.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
