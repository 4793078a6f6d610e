/*
 * Runs the whole app under Robolectric as an interactive session. It prepares a phone (clock, SIM
 * country, contacts and media-store providers), starts the launcher intent and then reads one
 * command per line. Each command is run and then follow() advances the app's clock and real time.
 * While doing so it turns the activity starts the app makes into a back stack of controllers,
 * keeps the "launch mode" rules, delivers results, pops finished screens, runs services and prints
 * toasts. Starts that no screen of the app takes are printed as going to other apps; a request for
 * a result waits until a "reply" command answers it. Output, including the prompt, goes to one
 * PrintStream.
 */
package com.calrero.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.contacts.TestContactsProvider;
import com.calrero.server.AppServer;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: starts the app's launcher activity under Robolectric the way Android does, follows
 * the activities it starts (a back stack), runs the services it starts, and obeys commands read
 * from standard input as a user would act on the screen. Started by {@link RunApp#main}; its name
 * matches no Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
// the app's own classes are instrumented, so that their System.currentTimeMillis() reads the app's clock
@Config(shadows = {AppDriver.BackShadow.class, AppDriver.Microphone.class}, instrumentedPackages = "com.calrero")
public class AppDriver {
    // Where every report and prompt goes; the package-private constructor lets a caller pass a
    // different stream.
    private final PrintStream out;
    // The last controller is the top screen; controllers are kept so the driver can run pause,
    // stop, resume and destroy itself.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For an activity started for a result: the caller and its request. */
    private final Map<Activity, Object[]> requests = new IdentityHashMap<>();
    // Activities that are paused and stopped, held by identity; it keeps stop() and resume() from
    // running a lifecycle step twice.
    private final java.util.Set<Activity> stopped = java.util.Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    /** The running services by class name, as Android keeps one instance of each. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    // The start id for onStartCommand. It is shared by all services and grows by one with each
    // start.
    private int startId;
    // How many of the application's shown toasts have been printed already.
    private int toastsShown;
    // Reused for each frame and only reallocated when the decor view's size changes.
    private Bitmap frame;
    /** A request for a result that went to another app, and the screen that waits for it. */
    private ShadowActivity.IntentForResult waiting;
    // The activity that receives the reply; it is cleared together with waiting.
    private Activity waitingActivity;
    // Counter for incoming message ids: "in-1", "in-2", and so on.
    private int messageIds;
    /** The package of the platform's push service, to which the app sends its registration. */
    private static final String PUSH_SERVICE = "com.google.android.gsf";
    // The prefix of the push service's intent actions; REGISTER, UNREGISTER, REGISTRATION and
    // RECEIVE are appended to it.
    private static final String C2DM = "com.google.android.c2dm.intent.";

    // Reports to standard output.
    public AppDriver() {
        this(System.out);
    }

    AppDriver(PrintStream out) {
        this.out = out;
    }

    /**
     * Android's own back handling ends in {@code finishAfterTransition()}, that is the activity's
     * {@code finish()}; Robolectric's default skips an activity's own {@code finish()}.
     */
    @Implements(Activity.class)
    public static class BackShadow extends ShadowActivity {
        @Implementation
        @Override
        protected void onBackPressed() {
            // finish() marks the activity as finishing, and follow() then pops it from the stack
            // and hands any result to its caller.
            realActivity.finish();
        }
    }

    /**
     * The phone's microphone: once the recorder stops, what it took down is at the output the app
     * set, as a 3GP file of AMR-NB frames (silence) as long as the recording lasted.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Uptime when recording began; stop() measures the length from it.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // One frame for every 20 ms, and at least one. For example, 1000 ms gives 50 frames
            // and ms = 1000, while 10 ms gives 1 frame and ms = 20.
            int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - started) / 20), ms = frames * 20;
            // Every count and duration in the boxes below is derived from frames, so the track's
            // length follows the recording's.
            byte[] ftyp = box("ftyp", "3gp4".getBytes(), ints(0), "isom3gp4".getBytes());
            byte[] identity = ints(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000);
            // The chunk offset in stco is ftyp.length + 8, which is the first speech byte: the
            // file is ftyp, then mdat with its 8-byte header, then moov.
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("samr", ints(0, 1, 0, 0, 0x00010010, 0, 8000 << 16),
                    box("damr", "    ".getBytes(), new byte[] {0, 0, (byte) 0x80, 0, 1}))),
                    box("stts", ints(0, 1, frames, 160)), box("stsc", ints(0, 1, 1, frames, 1)),
                    box("stsz", ints(0, 32, frames)), box("stco", ints(0, 1, ftyp.length + 8)));
            byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x00010000, 0x01000000, 0, 0), identity,
                    new byte[24], ints(2)), box("trak", box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0, 0x01000000), identity,
                    ints(0, 0)), box("mdia", box("mdhd", ints(0, 0, 0, 8000, frames * 160, 0x55C40000)),
                    box("hdlr", ints(0, 0), "soun".getBytes(), new byte[13]),
                    box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl))));
            // 32 bytes per frame; only each frame's first byte is set, and the rest stay zero.
            byte[] speech = new byte[frames * 32];
            for (int i = 0; i < speech.length; i += 32) {
                speech[i] = 0x3C; // a 12.2 kbit/s frame
            }
            try {
                // If the app set no output path, nothing is written.
                if (getOutputPath() != null) {
                    // The untyped outer box only joins its parts, and their order has to match the
                    // offset written into stco.
                    Files.write(new File(getOutputPath()).toPath(), box("", ftyp, box("mdat", speech), moov));
                }
            } catch (java.io.IOException e) {
                // stop() cannot declare IOException, so the failure is rethrown unchecked and
                // reaches execute's report.
                throw new IllegalStateException(e);
            }
        }

        /** A box of the ISO file format: its size, type and content; with no type, the parts joined. */
        private static byte[] box(String type, byte[]... parts) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            // The size counts the 8-byte header. For example, box("mdat", 64 bytes) gives 72 bytes
            // that begin with the size 72.
            int size = 8;
            for (byte[] part : parts) {
                size += part.length;
            }
            // With an empty type the size is computed but not written, so only the parts are
            // joined.
            if (!type.isEmpty()) {
                b.write(ints(size), 0, 4);
                b.write(type.getBytes(), 0, 4);
            }
            for (byte[] part : parts) {
                b.write(part, 0, part.length);
            }
            return b.toByteArray();
        }

        private static byte[] ints(int... values) {
            // ByteBuffer writes big-endian, 4 bytes per value, which is the byte order that box
            // sizes and fields use.
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(values.length * 4);
            for (int v : values) {
                b.putInt(v);
            }
            return b.array();
        }
    }

    @Test
    public void drive() throws Exception {
        // the phone: its clock shows the machine's time (alarms of every type count on it, as they
        // fall due), a SIM of the machine locale's country (else the phone's), its own contacts
        // (none at first), its media store
        // (a Date: this class's own System.currentTimeMillis() reads the app's clock)
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        // Alarms fire on their own as the clock passes their time, which is what lets wait reach
        // them.
        ShadowAlarmManager.setAutoSchedule(true);
        // The user.country property wins; if it is empty, the default locale's country is used,
        // lowercased as a SIM country ISO code.
        String country = System.getProperty("user.country", "");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso((country.isEmpty() ? java.util.Locale.getDefault().getCountry() : country).toLowerCase());
        // Both providers are registered before the app starts, so the app's first queries already
        // find them.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The server URL can be overridden with a system property; otherwise the test server keeps
        // its own setting.
        if (System.getProperty("app.server.url") != null) {
            TestServer.pointAt(System.getProperty("app.server.url"));
        }
        // Goes through execute, so the first screen is followed and a prompt is printed like after
        // any command.
        execute("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // Ends at end of input or when a command returns false ("quit").
        while ((line = in.readLine()) != null && execute(line)) {
            // one command a line
        }
        // Screens are destroyed from the top down, as leaving them would close them.
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        out.println("bye");
    }

    /** Runs one command line and what follows from it, then prompts; false once the user quits. */
    boolean execute(String line) {
        // Blank lines and lines that start with '#' only print the prompt again.
        line = line.trim();
        if (!line.isEmpty() && !line.startsWith("#")) {
            try {
                // At most three words, so the third keeps its spaces, for example the text to
                // type.
                String[] w = line.split("\\s+", 3);
                if (!run(w)) {
                    return false;
                }
                // a wait has run the app's clock on by its duration already
                follow("wait".equals(w[0]) ? 0 : 80);
            } catch (Exception | Error e) {
                report(e);
            }
        }
        prompt();
        return true;
    }

    // The app's launcher intent, as a home screen would send it.
    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The error and where the app's own code raised it. */
    private void report(Throwable e) {
        out.println("error: " + e);
        for (StackTraceElement frame : e.getStackTrace()) {
            // Only frames of the app's own classes are printed; this tool's package is left out.
            if (frame.getClassName().startsWith("com.calrero") && !frame.getClassName().startsWith("com.calrero.tools")) {
                out.println("    at " + frame);
            }
        }
    }

    private void prompt() {
        // The prompt shows "[dialog]" while a dialog or pop-up of the top screen is showing.
        out.print((overlay() != null ? "[dialog] " : "")
                + (stack.isEmpty() ? "(no activity)> " : top().getClass().getSimpleName() + "> "));
        out.flush();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) throws Exception {
        // The intent must name a component by now; its class is loaded as an Activity subclass.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (reuse(cls, intent)) {
            return;
        }
        ShadowActivity.IntentForResult request = null;
        if (!stack.isEmpty()) {
            // The caller's request is looked up before the caller is stopped and while it is still
            // the top.
            request = request(top(), intent);
            stop(stack.get(stack.size() - 1));
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
        if (request != null) {
            // top() is still the caller here, because the new controller is only pushed on the
            // next line; the key is the new activity instance.
            requests.put(started.get(), new Object[] {top(), request});
        }
        // setup() runs create, start and resume, and the screen then becomes the top.
        stack.add(started.setup());
        out.println("started " + cls.getName());
    }

    /**
     * Android's launch rules that hand the intent to a running screen instead of a new one: single
     * top, reorder to front, clear top. Whether one took it.
     */
    private boolean reuse(Class<? extends Activity> cls, Intent intent) throws Exception {
        int at = -1;
        // Finds the nearest instance of the class from the top that is not finishing.
        for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
            at = stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing() ? i : -1;
        }
        if (at < 0) {
            return false;
        }
        int flags = intent.getFlags();
        // Single top comes from the intent's flag or from the manifest's launch mode.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        ActivityController<? extends Activity> running = stack.get(at);
        // For example, with the stack [A, B, C], starting B with CLEAR_TOP and SINGLE_TOP destroys
        // C and gives B the new intent, leaving [A, B].
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && singleTop) {
            while (stack.size() > at + 1) {
                destroy(stack.remove(stack.size() - 1));
            }
            resume(running.newIntent(intent));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (stack.size() > at) {
                destroy(stack.remove(stack.size() - 1));
            }
            return false;
        } else if ((flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && at < stack.size() - 1) {
            stop(stack.get(stack.size() - 1));
            stack.remove(at);
            stack.add(running);
            resume(running.newIntent(intent));
        } else if (at == stack.size() - 1 && (singleTop || (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)) {
            running.newIntent(intent);
        } else {
            return false;
        }
        out.println("brought back " + cls.getName());
        return true;
    }

    /** The caller's request for a result that the started intent answers, or null for a plain start. */
    private static ShadowActivity.IntentForResult request(Activity caller, Intent started) {
        ShadowActivity.IntentForResult request;
        // Drains the caller's queue of requests for a result. Entries that do not match are
        // dropped, and only requests with a non-negative code count.
        while ((request = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            // filterEquals compares action, data, type, component and categories and ignores
            // extras, so a copy of the intent still matches.
            if (request.requestCode >= 0 && (request.intent == started || request.intent.filterEquals(started))) {
                return request;
            }
        }
        return null;
    }

    /** The app's component that an intent names or that the manifest's filters route it to; null if none. */
    private static ComponentName component(Intent intent, boolean service) {
        // An explicit component is returned as it is.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = service ? app.getPackageManager().resolveService(intent, 0)
                : app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return null;
        }
        String pkg = service ? info.serviceInfo.packageName : info.activityInfo.packageName;
        String name = service ? info.serviceInfo.name : info.activityInfo.name;
        // Matches in other packages give null, so those intents are treated as going to other
        // apps.
        return app.getPackageName().equals(pkg) ? new ComponentName(pkg, name) : null;
    }

    /**
     * Runs the main looper, then starts what was started and drops what finished, and runs the
     * services that the app started or stopped, as Android does: 3.2 s of the app's clock (a
     * splash's 3 s, well short of a 10-second pop-up's) and about 1 s of real time, for its worker
     * threads; a screen started has all of it.
     */
    void follow() throws Exception {
        follow(80);
    }

    /** As {@link #follow()}, with the app's clock moved by the step in each of its 40 rounds. */
    private void follow(long step) throws Exception {
        // The clock moves by step in each of the 40 rounds, and each round sleeps 25 ms of real
        // time for the app's worker threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(25);
            drawFrame();
            runServices();
            printToasts();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the phone's own apps take the standard actions that the app asks for
            ComponentName target = next == null || next.getComponent() == null && next.getAction() != null
                    && next.getAction().startsWith("android.") ? null : component(next, false);
            if (target != null) {
                start(next.setComponent(target));
                // Setting i to -1 and continuing restarts the count at 0, so the new screen gets
                // all 40 rounds.
                i = -1;
                continue;
            }
            if (next != null) {
                // A start that resolves to none of the app's screens goes out as another app's
                // work.
                toOtherApp(next);
            }
            int finished = -1;
            // Only the topmost finishing screen is handled in each round; others wait for the
            // following rounds.
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) {
                    finished = j;
                    break;
                }
            }
            if (finished < 0) {
                continue;
            }
            ActivityController<? extends Activity> done = stack.remove(finished);
            ShadowActivity shadow = shadowOf(done.get());
            // Computed after the removal: the index equals the new size only if the screen was
            // last.
            boolean wasTop = finished == stack.size();
            destroy(done);
            // The result goes to the caller only if the caller is still on the stack; it is read
            // from the finished screen's shadow.
            Object[] request = requests.remove(done.get());
            if (request != null && stack.contains(controllerOf((Activity) request[0]))) {
                shadowOf((Activity) request[0]).receiveResult(((ShadowActivity.IntentForResult) request[1]).intent,
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            // A screen under the top that finished leaves the top as it was; only a top that
            // finished uncovers the screen below it, which is then resumed.
            if (wasTop && !stack.isEmpty()) {
                resume(stack.get(stack.size() - 1));
            }
        }
    }

    /** Pauses and stops the screen unless it is stopped already, as a screen that another covers. */
    private void stop(ActivityController<? extends Activity> c) {
        // add() returns false for an activity that is already stopped, so pause and stop run only
        // once.
        if (stopped.add(c.get())) {
            c.pause().stop();
        }
    }

    private void resume(ActivityController<? extends Activity> c) {
        // Only a stopped screen goes through restart and resume; a screen that was never stopped
        // is left as it is.
        if (stopped.remove(c.get())) {
            c.restart().resume();
        }
    }

    private void destroy(ActivityController<? extends Activity> c) {
        // Pause and stop run before destroy, as Android orders them; the activity then leaves the
        // stopped set for good.
        stop(c);
        stopped.remove(c.get());
        c.destroy();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) {
                return c;
            }
        }
        // Null when the activity is not on the stack, so stack.contains() is false for a caller
        // that is gone.
        return null;
    }

    /** Draws the top screen as the display does each frame, which moves its animations on (a drawer opening). */
    private void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().getWindow().getDecorView();
        // A window that is not laid out yet, with zero width or height, is not drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Android's part for services: the first start creates the service, each start request reaches
     * its onStartCommand; stopService and stopSelf destroy it.
     */
    private void runServices() throws Exception {
        Intent intent;
        // Requests to the push service's package are answered by pushService and are not run as
        // the app's services.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (PUSH_SERVICE.equals(intent.getPackage())) {
                pushService(intent);
                continue;
            }
            ComponentName c = component(intent, true);
            // A service that does not resolve to the app's own package is ignored.
            if (c == null) {
                continue;
            }
            // One controller per class: the first start creates the service, and every start,
            // including the first, gets onStartCommand with the next start id.
            ServiceController<? extends Service> service = services.get(c.getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(c.getClassName()).asSubclass(Service.class), intent).create();
                services.put(c.getClassName(), service);
                out.println("service " + c.getClassName() + " created");
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Only services that are running are destroyed; stopping one that is not running is
        // ignored.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ComponentName c = component(intent, true);
            if (c != null && services.containsKey(c.getClassName())) {
                destroyService(services.remove(c.getClassName()));
            }
        }
        // The names are copied so entries can be removed while iterating.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                destroyService(services.remove(name));
            }
        }
    }

    /** A stopped service is destroyed, and its foreground notification goes with it. */
    private void destroyService(ServiceController<? extends Service> service) {
        // Read before destroy; 0 is taken to mean there was no foreground notification to cancel.
        int notification = shadowOf(service.get()).getLastForegroundNotificationId();
        service.destroy();
        if (notification != 0) {
            notificationManager().cancel(notification);
        }
        out.println("service " + service.get().getClass().getName() + " destroyed");
    }

    /** The toasts shown since the last look. */
    private void printToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toastsShown indexes the application's list of toasts, so each toast is printed once; the
        // text is read from the shadow's field by reflection.
        for (; toastsShown < toasts.size(); toastsShown++) {
            Object shadow = Shadow.extract(toasts.get(toastsShown));
            out.println("toast: " + ReflectionHelpers.getField(shadow, "text"));
        }
    }

    private boolean run(String[] w) throws Exception {
        // These commands act on a screen, so they need an activity on the stack.
        if (stack.isEmpty() && SCREEN_COMMANDS.contains(w[0])) {
            out.println("no activity is open");
            return true;
        }
        switch (w[0]) {
            case "tree":
                out.println(top().getClass().getName());
                dump(top().getWindow().getDecorView(), "");
                break;
            case "click":
                click(view(w[1]), w[1]);
                break;
            case "long-click":
                longClick(view(w[1]), w[1]);
                break;
            case "item":
                item(list(view(w[1])), w[1], Integer.parseInt(w[2]));
                break;
            case "long-item":
                longItem(list(view(w[1])), w[1], Integer.parseInt(w[2]));
                break;
            case "select": {
                AdapterView<?> spinner = (AdapterView<?>) view(w[1]);
                // A position past the adapter's count is reported, and the spinner is not touched.
                if (Integer.parseInt(w[2]) >= spinner.getAdapter().getCount()) {
                    out.println("item " + w[2] + " of " + w[1] + " can't be picked");
                } else if (touchable(spinner, w[1])) {
                    spinner.setSelection(Integer.parseInt(w[2]));
                    out.println("selected " + w[2] + " in " + w[1] + ": " + spinner.getAdapter().getItem(Integer.parseInt(w[2])));
                }
                break;
            }
            case "page": {
                ViewPager pager = (ViewPager) view(w[1]);
                // Not animated, so the page is current at once.
                pager.setCurrentItem(Integer.parseInt(w[2]), false);
                out.println("page " + pager.getCurrentItem() + " of " + w[1]);
                break;
            }
            case "type":
                // "type ID" with no text clears the field.
                enter(view(w[1]), w.length > 2 ? w[2] : "");
                out.println("typed into " + w[1]);
                break;
            case "dialog":
                dump(shownOverlay(), "");
                break;
            case "dialog-click": {
                // Two words are joined back, so "dialog-click Not now" looks for the text "Not
                // now". An id is tried first, then the visible text.
                String text = w.length > 2 ? w[1] + " " + w[2] : w[1];
                View button = inOverlay(text);
                if (button == null) {
                    button = withText(shownOverlay(), text);
                }
                if (button == null) {
                    throw new IllegalArgumentException("no view with id or text " + text + " in the dialog");
                }
                click(button, text);
                break;
            }
            case "dialog-type": {
                View field = inOverlay(w[1]);
                // A number that is not an id picks the Nth visible EditText of the dialog,
                // counting from 0 in depth-first order.
                if (field == null && w[1].matches("\\d+")) {
                    List<View> fields = new ArrayList<>();
                    collect(shownOverlay(), EditText.class, fields);
                    field = Integer.parseInt(w[1]) < fields.size() ? fields.get(Integer.parseInt(w[1])) : null;
                }
                if (field == null) {
                    throw new IllegalArgumentException("no field " + w[1] + " in the dialog");
                }
                enter(field, w.length > 2 ? w[2] : "");
                out.println("typed into " + w[1]);
                break;
            }
            case "dialog-item": {
                List<View> lists = new ArrayList<>();
                collect(shownOverlay(), AdapterView.class, lists);
                if (lists.isEmpty()) {
                    throw new IllegalArgumentException("the dialog has no list");
                }
                // Uses the first list found, in depth-first order.
                item((AdapterView<?>) lists.get(0), "the dialog's list", Integer.parseInt(w[1]));
                break;
            }
            case "menu":
                menu(w.length > 1 ? w[1] : null);
                break;
            case "back": {
                // a dialog or pop-up on top takes the key first
                Object shown = overlayWindow();
                // A dialog gets onBackPressed; a focusable pop-up is dismissed; otherwise the top
                // screen gets it, and BackShadow finishes that screen.
                if (shown instanceof Dialog) {
                    ((Dialog) shown).onBackPressed();
                } else if (shown instanceof PopupWindow && ((PopupWindow) shown).isFocusable()) {
                    ((PopupWindow) shown).dismiss();
                } else {
                    top().onBackPressed();
                }
                out.println("pressed back");
                break;
            }
            case "shot":
                screenshot(w[1]);
                break;
            case "start":
                start(launchIntent());
                break;
            case "reply":
                reply(rest(w, 1));
                break;
            case "call-in": {
                // The call goes to the first account; with no account the result is -1, which is
                // reported.
                int[] accounts = PJSIPWrapper.getAccounts();
                int call = accounts.length == 0 ? -1
                        : PJSIPWrapper.receiveCall(accounts[0], sipUri(w[1]), w.length > 2 && "video".equals(w[2]));
                out.println(call < 0 ? "no account is registered to take the call" : "call " + call + " from " + w[1]);
                break;
            }
            case "hangup-remote": {
                // a status of 300 or more refuses the call (486 busy, 603 decline)
                int[] calls = PJSIPWrapper.getCalls();
                // The status defaults to 200, and the newest call in getCalls() is hung up.
                int code = w.length > 1 ? Integer.parseInt(w[1]) : 200;
                out.println(calls.length == 0 ? "no call" : PJSIPWrapper.remoteHangup(calls[calls.length - 1], code) == 0
                        ? "the far end " + (code >= 300 ? "refused call " : "hung up call ") + calls[calls.length - 1]
                        : "no call");
                break;
            }
            case "message-in":
                // Each message gets the next "in-N" id.
                PJSIPWrapper.receiveMessage(sipUri(w[1]), "text/plain", rest(w, 2), "in-" + (++messageIds));
                out.println("message from " + w[1]);
                break;
            case "voicemail-in": {
                // the network's voicemail system: the message goes to the account's box, its summary to the phone
                Object server = System.getProperties().get(AppServer.class.getName());
                int[] accounts = PJSIPWrapper.getAccounts();
                int[] box = w.length < 3 || server == null || accounts.length == 0 ? null : (int[]) server.getClass()
                        .getMethod("leaveVoicemail", String.class, String.class, long.class)
                        .invoke(server, VippieApplication.getSettings().getUserName(), w[1], Long.parseLong(w[2]));
                out.println(box == null ? "no registered account takes voicemail (voicemail-in FROM SECONDS)"
                        : PJSIPWrapper.receiveMwi(accounts[0], box[0], box[1]) == 0 ? "voicemail from " + w[1]
                        + ": " + box[0] + " new, " + box[1] + " heard" : "no account");
                break;
            }
            case "push": {
                Intent push = new Intent(C2DM + "RECEIVE").addCategory(appPackage()).setPackage(appPackage());
                // key=value pairs whose value runs up to the next " KEY=" or the end of the line.
                // For example, "type=5 msg=hello there" gives type "5" and msg "hello there".
                Matcher field = Pattern.compile("(\\S+?)=(.*?)(?=\\s+\\S+=|$)").matcher(rest(w, 1));
                while (field.find()) {
                    push.putExtra(field.group(1), field.group(2));
                }
                RuntimeEnvironment.getApplication().sendBroadcast(push);
                out.println("pushed " + describe(push));
                break;
            }
            case "open":
                // A VIEW intent in the browsable category, the way a tapped link arrives.
                fromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).addCategory(Intent.CATEGORY_BROWSABLE));
                break;
            case "share":
                fromOutside(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, rest(w, 1)));
                break;
            case "share-image": {
                File image = new File(rest(w, 1));
                // The file must exist. It is added to the media store, and the share carries its
                // content URI.
                if (!image.isFile()) {
                    out.println("no file " + image);
                    break;
                }
                fromOutside(new Intent(Intent.ACTION_SEND).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, media(image, false)));
                break;
            }
            case "launch":
                launch(w[1], rest(w, 2));
                break;
            case "contact":
                contact(rest(w, 1));
                break;
            case "boot":
                // Sent to the app's receivers as the phone would send it after starting up.
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                out.println("sent " + Intent.ACTION_BOOT_COMPLETED);
                break;
            case "wait":
                waitFor(w[1]);
                break;
            case "notifications": {
                StatusBarNotification[] shown = notifications();
                for (int i = 0; i < shown.length; i++) {
                    Bundle extras = shown[i].getNotification().extras;
                    out.println(i + " \"" + extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                            + extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
                }
                if (shown.length == 0) {
                    out.println("no notifications");
                }
                break;
            }
            case "notification": {
                // N indexes the list printed by "notifications"; an index out of range throws, and
                // execute reports it.
                StatusBarNotification shown = notifications()[Integer.parseInt(w[1])];
                if (shown.getNotification().contentIntent != null) {
                    // The content intent is sent when there is one; an auto-cancel notification is
                    // then removed, as a tap would remove it.
                    shown.getNotification().contentIntent.send();
                }
                if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(shown.getTag(), shown.getId());
                }
                out.println("opened notification " + w[1]);
                break;
            }
            case "quit":
                return false;
            default:
                // Any unknown word prints the list of commands.
                out.println("commands: tree | click ID | long-click ID | item ID N | long-item ID N | select ID N"
                        + " | page ID N | type ID TEXT | menu [ITEM_ID] | back | dialog | dialog-click TEXT|ID"
                        + " | dialog-type ID|N TEXT | dialog-item N | shot FILE.png | start | quit"
                        + "\nfrom outside: reply FILE|cancel | call-in FROM [video] | hangup-remote [CODE] | message-in FROM TEXT"
                        + " | voicemail-in FROM SECONDS"
                        + " | push KEY=VALUE... | open URI | share TEXT | share-image FILE | launch ACTIVITY [KEY=VALUE...]"
                        + " | contact NAME NUMBER | boot | wait DURATION | notifications | notification N");
        }
        return true;
    }

    private static final List<String> SCREEN_COMMANDS = java.util.Arrays.asList("tree", "click", "long-click", "item",
            "long-item", "select", "page", "type", "dialog", "dialog-click", "dialog-type", "dialog-item", "menu", "back",
            "shot");

    private static String appPackage() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }

    /** The words of the command from the i-th on. */
    private static String rest(String[] w, int i) {
        // The line was split into at most three words, so w[i] plus w[i + 1] is the whole rest of
        // it. For example, "share hi there" gives "hi there".
        return i >= w.length ? "" : i == w.length - 1 ? w[i] : w[i] + " " + w[i + 1];
    }

    /** The SIP address of a user of the app's SIP server. */
    private static String sipUri(String user) {
        // The host part is the proxy from the settings.
        return "sip:" + user + "@" + VippieApplication.getSettings().getProxy();
    }

    /** An intent as another app would see it: action, data, type and extras. */
    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            b.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            b.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        // Keys are sorted, so the output is the same from run to run; nested intents go in
        // brackets, and arrays are printed element by element.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<String>(extras.keySet())) {
            Object value = extras.get(key);
            b.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                    : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
        }
        return b.toString();
    }

    /**
     * An activity start that no screen of the app takes goes to the phone's other apps: printed;
     * a request for a result waits for the user's reply.
     */
    private void toOtherApp(Intent intent) {
        out.println("to another app: " + describe(intent));
        // With no screen open, the start is only printed.
        if (stack.isEmpty()) {
            return;
        }
        // Only one request waits at a time; a new one replaces the one before it.
        ShadowActivity.IntentForResult request = request(top(), intent);
        if (request != null) {
            waiting = request;
            waitingActivity = top();
            out.println("  " + top().getClass().getSimpleName() + " waits for its reply (reply FILE | reply NAME, a contact picked | reply cancel)");
        }
    }

    /**
     * Answers the screen waiting for another app as that app would: a picture or video taken goes
     * to the requested output, else the file's media-store URI comes back (a picked image); the
     * contacts app gives back the contact picked by its name.
     */
    private void reply(String answer) throws Exception {
        if (waiting == null) {
            out.println("no screen waits for a reply");
            return;
        }
        Intent request = waiting.intent;
        // A chooser is unwrapped, so the answer fits the intent that was asked for.
        Intent asked = Intent.ACTION_CHOOSER.equals(request.getAction())
                ? (Intent) request.getParcelableExtra(Intent.EXTRA_INTENT) : request;
        Intent data = null;
        int result = Activity.RESULT_CANCELED;
        Uri picked = asked.getData();
        // A request for the contacts provider is answered with the first contact whose display
        // name equals the answer.
        if (!"cancel".equals(answer) && picked != null && ContactsContract.AUTHORITY.equals(picked.getAuthority())) {
            // the contacts app: the contact picked by its name
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] {ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] {answer}, null);
            if (c == null || !c.moveToFirst()) {
                out.println("no contact " + answer);
                return;
            }
            data = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0)));
            c.close();
            result = Activity.RESULT_OK;
        } else if (!"cancel".equals(answer)) {
            File file = new File(answer);
            if (!file.isFile()) {
                out.println("no file " + answer);
                return;
            }
            // A camera's output given as a content URI is resolved to its file through the media
            // store; a file URI is used by its path.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                File target = new File(ContentResolver.SCHEME_CONTENT.equals(output.getScheme()) ? path(output) : output.getPath());
                target.getParentFile().mkdirs();
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // An image capture returns no data, only the written file. Other requests get the
            // output URI, or a new media-store entry, which goes to the video table for a video
            // capture.
            if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                data = new Intent().setData(output != null ? output
                        : media(file, MediaStore.ACTION_VIDEO_CAPTURE.equals(asked.getAction())));
            }
            result = Activity.RESULT_OK;
        }
        // The original request intent is passed back, not the unwrapped one, so the caller's
        // request is the one answered.
        shadowOf(waitingActivity).receiveResult(request, result, data);
        out.println("replied to " + waitingActivity.getClass().getSimpleName() + (data == null ? "" : ": " + data.getData()));
        waiting = null;
        waitingActivity = null;
    }

    /** An intent from another app (a link tapped, a share), routed by the app's manifest. */
    private void fromOutside(Intent intent) throws Exception {
        ComponentName target = component(intent, false);
        if (target == null) {
            out.println("no screen of the app takes " + describe(intent));
        } else {
            // NEW_TASK, as for any start from outside the app.
            start(intent.setComponent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Starts one of the app's activities by an explicit intent with string extras, as am start does. */
    private void launch(String name, String extras) throws Exception {
        // A name that starts with "." is relative to the app's package; for example ".Main"
        // becomes the package name followed by ".Main".
        ComponentName c = new ComponentName(appPackage(), name.startsWith(".") ? appPackage() + name : name);
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0);
        } catch (PackageManager.NameNotFoundException e) {
            out.println("the app has no activity " + name);
            return;
        }
        Intent intent = new Intent().setComponent(c).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Matcher field = Pattern.compile("(\\S+?)=(.*?)(?=\\s+\\S+=|$)").matcher(extras);
        while (field.find()) {
            intent.putExtra(field.group(1), field.group(2));
        }
        start(intent);
    }

    /** Adds a contact to the phone's contacts, as its contacts app would: a name and a mobile number. */
    private void contact(String nameAndNumber) {
        // The name is the shortest start of the text followed by a number that begins with '+' or
        // a digit. "Front Desk 12345" gives "Front Desk" and "12345", because "Desk 12345" does
        // not start with a digit.
        Matcher m = Pattern.compile("(.+?)\\s+([+\\d][\\d\\s()-]*)").matcher(nameAndNumber);
        if (!m.matches()) {
            out.println("contact NAME NUMBER");
            return;
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues raw = new ContentValues();
        // The raw contact is inserted first; its id links the name row and the phone row that
        // follow.
        raw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, m.group(1));
        resolver.insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, m.group(2).trim());
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, phone);
        out.println("added contact " + m.group(1) + " " + m.group(2).trim());
    }

    /** Lets the app's clock run on by the duration (30s, 5m, 2h, 2d); alarms go off as they fall due. */
    private void waitFor(String duration) throws Exception {
        Matcher m = Pattern.compile("(\\d+)(ms|s|m|h|d)").matcher(duration);
        if (!m.matches()) {
            out.println("wait 30s | 5m | 2h | 2d");
            return;
        }
        long millis = Long.parseLong(m.group(1)) * ("ms".equals(m.group(2)) ? 1 : "s".equals(m.group(2)) ? 1000
                : "m".equals(m.group(2)) ? 60000 : "h".equals(m.group(2)) ? 3600000 : 86400000);
        // Steps of at least 250 ms, about 400 of them for long waits. For example, 2h gives steps
        // of 18 s, and 30s gives 120 steps of 250 ms; min() shortens the last step.
        long step = Math.max(250, millis / 400);
        for (long done = 0; done < millis; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, millis - done)));
            Thread.sleep(5);
            // Services and toasts are handled on each step; activity starts wait for the follow
            // that execute runs afterwards.
            runServices();
            printToasts();
        }
        out.println("waited " + duration);
    }

    /** The platform's push service: answers a registration with an id, an unregistration too. */
    private void pushService(Intent request) {
        Intent answer = new Intent(C2DM + "REGISTRATION").addCategory(appPackage()).setPackage(appPackage());
        // A register gets a new random id, an unregister gets the package; any other action gets
        // no answer.
        if ((C2DM + "REGISTER").equals(request.getAction())) {
            answer.putExtra("registration_id", UUID.randomUUID().toString());
        } else if ((C2DM + "UNREGISTER").equals(request.getAction())) {
            answer.putExtra("unregistered", appPackage());
        } else {
            return;
        }
        out.println("push service: " + describe(answer));
        RuntimeEnvironment.getApplication().sendBroadcast(answer);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static StatusBarNotification[] notifications() {
        return shadowOf(notificationManager()).getActiveNotifications();
    }

    /** The file behind a media-store URI. */
    private static String path(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        try {
            // The first column of the first row, or null when there is no row.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Puts the file into the phone's media store; its content URI. */
    private static Uri media(File file, boolean video) {
        ContentValues values = new ContentValues();
        // The path is stored under _data, as the media store keeps it.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The phone's media store, as far as apps read it: the file behind a content URI (_data). */
    public static class Media extends ContentProvider {
        /**
         * Ids are 1-based positions in this list; nothing is ever removed, so an id keeps pointing
         * to the same file.
         */
        private final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            int id = (int) ContentUris.parseId(uri);
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[] {MediaStore.MediaColumns.DATA} : projection);
            // An unknown id gives an empty cursor. For example, after two inserts a query for id 2
            // returns the second path.
            if (id > 0 && id <= files.size()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // _data gets the path and _id the id; any other column asked for is null.
                    row[i] = MediaStore.MediaColumns.DATA.equals(cursor.getColumnName(i)) ? files.get(id - 1)
                            : "_id".equals(cursor.getColumnName(i)) ? Integer.valueOf(id) : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is appended to whatever table URI was given, so images, video and files share
            // one numbering.
            return ContentUris.withAppendedId(uri, files.size());
        }

        /** A file scanned into the store (Android does so for a camera's file: output): its content URI. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only arg, the path, is used: it is inserted under the files URI, and the new content
            // URI is returned as EXTRA_STREAM.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), values));
            return out;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Types the text into a field, or sets a date picker to a date typed as YEAR-MONTH-DAY. */
    private static void enter(View field, String text) {
        if (field instanceof android.widget.DatePicker) {
            // The month is typed as 1 to 12 and passed minus one, because the picker counts months
            // from 0.
            String[] date = text.split("-");
            ((android.widget.DatePicker) field).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
                    Integer.parseInt(date[2]));
        } else {
            ((TextView) field).setText(text);
        }
    }

    /** The list that the view is, or that it wraps (a list with section headers). */
    private static AdapterView<?> list(View v) {
        // The view itself counts; otherwise the first visible AdapterView below it is used, in
        // depth-first order.
        List<View> lists = new ArrayList<>();
        collect(v, AdapterView.class, lists);
        if (lists.isEmpty()) {
            throw new IllegalArgumentException("not a list");
        }
        return (AdapterView<?>) lists.get(0);
    }

    /** Whether a user can touch the view: shown and enabled; says so when not. */
    private boolean touchable(View v, String name) {
        if (!v.isShown()) {
            out.println(name + " is not shown");
        } else if (!v.isEnabled()) {
            out.println(name + " is disabled");
        }
        // A view counts only if it is both shown and enabled.
        return v.isShown() && v.isEnabled();
    }

    private void click(View v, String name) {
        if (touchable(v, name)) {
            View target = v; // a tap on a view that takes no clicks (a button's label) goes to the clickable one around it
            // If nothing clickable is found up the tree, the view itself gets performClick.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            (target.isClickable() ? target : v).performClick();
            out.println("clicked " + name);
        }
    }

    /** A long press: the view's own long-click listener, else its context menu, listed. */
    private void longClick(View v, String name) {
        if (touchable(v, name)) {
            // performLongClick is true when a listener or a context menu handled it; the menu
            // items are then listed.
            out.println(v.performLongClick() ? "long-clicked " + name : "no long-click listener or menu on " + name);
            listContextMenu();
        }
    }

    private void item(AdapterView<?> list, String name, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (!touchable(list, name)) {
            return;
        }
        // Rows past the end and disabled rows are reported. The row view passed to the click is
        // built fresh from the adapter.
        if (position >= adapter.getCount() || !adapter.isEnabled(position)) {
            out.println("row " + position + " of " + name + " can't be picked");
            return;
        }
        View row = list.getAdapter().getView(position, null, list);
        out.println(list.performItemClick(row, position, list.getAdapter().getItemId(position))
                ? "picked item " + position : "no item listener on " + name);
    }

    /** A long press on a row: the list's long-click listener, else the row's context menu, listed. */
    private void longItem(AdapterView<?> list, String name, int position) throws Exception {
        if (!touchable(list, name)) {
            return;
        }
        if (position >= list.getAdapter().getCount()) {
            out.println(name + " has no row " + position);
            return;
        }
        // Selecting scrolls the row into view, and 100 ms of the clock lets the list lay it out
        // before its child view is looked up.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child views are indexed from the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        out.println(row != null && list.showContextMenuForChild(row) ? "long-clicked row " + position
                : "no long-click listener or menu on " + name);
        listContextMenu();
    }

    /** A context menu shows as a dialog's list; its items, to pick with dialog-item. */
    private void listContextMenu() {
        View overlay = overlay();
        if (overlay == null) {
            return;
        }
        List<View> lists = new ArrayList<>();
        collect(overlay, ListView.class, lists);
        if (lists.isEmpty()) {
            return;
        }
        ListAdapter adapter = ((ListView) lists.get(0)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items are printed with their position for dialog-item; a MenuItem also shows its id
            // name and title, and other items their text.
            out.println("  " + i + (item instanceof MenuItem ? " " + name(((MenuItem) item).getItemId()) + " \""
                    + ((MenuItem) item).getTitle() + "\"" : " " + item));
        }
    }

    /** The options menu of the activity and its fragments, and the Up arrow as "home". */
    private void menu(String pick) {
        Activity activity = top();
        // A fresh menu is filled through the activity's panel callbacks, so its fragments add
        // their items as well.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        if (hasUpArrow(activity)) {
            // The Up arrow is listed as android's home id and is picked through the same
            // onMenuItemSelected path.
            menu.add(0, android.R.id.home, 0, "Up");
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are neither listed nor picked.
            if (!item.isVisible()) {
                continue;
            }
            if (pick == null) {
                out.println(name(item.getItemId()) + " \"" + item.getTitle() + "\"" + (item.isEnabled() ? "" : " (disabled)"));
            } else if (pick.equals(name(item.getItemId()))) {
                if (!item.isEnabled()) {
                    out.println(pick + " is disabled");
                } else {
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    out.println("picked " + pick);
                }
                return;
            }
        }
        if (pick != null) {
            out.println("no menu item " + pick);
        }
    }

    private static boolean hasUpArrow(Activity activity) {
        // The support action bar counts for AppCompat screens, the platform's bar for others.
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            return bar != null && bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }
        android.app.ActionBar bar = activity.getActionBar();
        return bar != null && bar.isShowing() && (bar.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * The view of the dialog or pop-up shown over the top activity, or null: the newest one that
     * is showing and belongs to the activity on top.
     */
    private View overlay() {
        Object shown = overlayWindow();
        return shown instanceof PopupWindow ? ((PopupWindow) shown).getContentView()
                : shown == null ? null : ((Dialog) shown).getWindow().getDecorView();
    }

    /** The dialog or pop-up window shown over the top activity, or null. */
    private Object overlayWindow() {
        if (stack.isEmpty()) {
            return null;
        }
        // A showing pop-up whose content belongs to the top screen comes before any dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null
                && activityOf(popup.getContentView().getContext()) == top()) {
            return popup;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are searched from newest to oldest.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Activity owner = activityOf(d.getContext());
            // a context menu's dialog has the window's context, and the activity's window token
            IBinder token = d.getWindow().getAttributes().token;
            // A dialog with no owning activity counts if its token is null or is the top window's
            // token.
            if (d.isShowing() && (owner == top() || owner == null
                    && (token == null || token == top().getWindow().getDecorView().getWindowToken()))) {
                return d;
            }
        }
        return null;
    }

    private View shownOverlay() {
        View v = overlay();
        if (v == null) {
            throw new IllegalStateException("no dialog is shown");
        }
        return v;
    }

    private static Activity activityOf(Context c) {
        // Unwraps context wrappers until it reaches an Activity; null if there is none.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The dialog's view with that id, or null. */
    private View inOverlay(String idName) {
        int id = id(idName);
        // An id of 0 means no such name, and null is returned without a search.
        return id == 0 ? null : shownOverlay().findViewById(id);
    }

    private static void collect(View v, Class<?> type, List<View> found) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    /** The shown view whose text is the given one (case ignored), e.g. a dialog's button. */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, and the first match wins; case is ignored.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int id(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // The app's ids are tried first, then android's own.
        return id != 0 ? id : activity.getResources().getIdentifier(idName, "id", "android");
    }

    /**
     * The top activity's view with that id; where the id stands more than once (pages of a pager),
     * the one on the screen.
     */
    private View view(String idName) {
        // For example, "name:2" gives the third shown view with that id; an N past the shown ones
        // throws.
        Matcher nth = Pattern.compile("(.+):(\\d+)").matcher(idName); // ID:N, the Nth shown view with that id (list rows)
        int id = id(nth.matches() ? nth.group(1) : idName);
        List<View> found = new ArrayList<>();
        if (id != 0) {
            withId(top().getWindow().getDecorView(), id, found);
        }
        for (int i = found.size() - 1; nth.matches() && i >= 0; i--) {
            if (!found.get(i).isShown()) {
                found.remove(i);
            }
        }
        if (nth.matches() && Integer.parseInt(nth.group(2)) < found.size()) {
            return found.get(Integer.parseInt(nth.group(2)));
        }
        if (found.isEmpty() || nth.matches()) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        // Without N: the first view that is visible on screen, then the first that is shown, then
        // the first found at all.
        for (View v : found) {
            if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                return v;
            }
        }
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return found.get(0);
    }

    private static void withId(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            withId(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private String name(int id) {
        try {
            // NO_ID prints empty, and ids with a zero top byte print as numbers, because they are
            // not resource ids; a failed lookup prints hex.
            return id == View.NO_ID ? "" : (id >>> 24) == 0 ? String.valueOf(id) : top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private void dump(View v, String indent) {
        // GONE views are left out; INVISIBLE views are printed and marked.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder b = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            b.append(" #").append(name(v.getId()));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            b.append(" hint \"").append(((TextView) v).getHint()).append('"');
        }
        if (v instanceof TextView && ((TextView) v).getError() != null) {
            b.append(" error \"").append(((TextView) v).getError()).append('"');
        }
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) {
            b.append(" (checked)");
        }
        if (!v.isEnabled()) {
            b.append(" (disabled)");
        }
        if (v.getVisibility() == View.INVISIBLE) {
            b.append(" (invisible)");
        }
        // A pager child that is off screen is marked and its subtree is not printed.
        boolean otherPage = v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect());
        if (otherPage) {
            b.append(" (other page)");
        }
        out.println(b);
        if (v instanceof ViewGroup && !otherPage) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
        // the rows that a user would scroll to
        if (v instanceof AbsListView && ((AdapterView<?>) v).getAdapter() != null && !otherPage) {
            AdapterView<?> list = (AdapterView<?>) v;
            int first = list.getFirstVisiblePosition(), shown = list.getChildCount();
            // Rows outside the visible window are built through the adapter, up to position 99.
            // For example, 30 rows with rows 0 to 9 shown print rows 10 to 29 as "(scroll)".
            for (int pos = 0; pos < list.getAdapter().getCount() && pos < 100; pos++) {
                if (pos < first || pos >= first + shown) {
                    out.println(indent + "  row " + pos + " (scroll)");
                    dump(list.getAdapter().getView(pos, null, list), indent + "    ");
                }
            }
        }
    }

    private void screenshot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        // At least 1 by 1, so a window that is not laid out still gives an image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream os = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
        out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
