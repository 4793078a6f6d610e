package com.calrero.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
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
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.calrero.TestServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: starts the app's launcher activity under Robolectric the way Android does, follows
 * the activities it starts (a back stack), runs the services it starts, and obeys commands read
 * from standard input as a user would act on the screen. Started by {@link RunApp#main}; its name
 * matches no Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.BackShadow.class)
public class AppDriver {
    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The running services by class name, as Android keeps one instance of each. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    private int toastsShown;
    private Bitmap frame;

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
            realActivity.finish();
        }
    }

    @Test
    public void drive() throws Exception {
        if (System.getProperty("app.server.url") != null) {
            TestServer.pointAt(System.getProperty("app.server.url"));
        }
        execute("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && execute(line)) {
            // one command a line
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        out.println("bye");
    }

    /** Runs one command line and what follows from it, then prompts; false once the user quits. */
    boolean execute(String line) {
        line = line.trim();
        if (!line.isEmpty() && !line.startsWith("#")) {
            try {
                if (!run(line.split("\\s+", 3))) {
                    return false;
                }
                follow();
            } catch (Exception | Error e) {
                report(e);
            }
        }
        prompt();
        return true;
    }

    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The error and where the app's own code raised it. */
    private void report(Throwable e) {
        out.println("error: " + e);
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("com.calrero") && !frame.getClassName().startsWith("com.calrero.tools")) {
                out.println("    at " + frame);
            }
        }
    }

    private void prompt() {
        out.print((overlay() != null ? "[dialog] " : "")
                + (stack.isEmpty() ? "(no activity)> " : top().getClass().getSimpleName() + "> "));
        out.flush();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        out.println("started " + cls.getName());
        follow();
    }

    /** The app's component that an intent names or that the manifest's filters route it to; null if none. */
    private static ComponentName component(Intent intent, boolean service) {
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
        return app.getPackageName().equals(pkg) ? new ComponentName(pkg, name) : null;
    }

    /**
     * Runs the main looper, then starts what was started and drops what finished, and runs the
     * services that the app started or stopped, as Android does.
     */
    void follow() throws Exception {
        for (int i = 0; i < 40; i++) {
            // 10 s of the app's clock and about 1 s of real time, for its worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
            drawFrame();
            runServices();
            printToasts();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ComponentName target = next == null ? null : component(next, false);
            if (target != null) {
                start(next.setComponent(target));
                continue;
            }
            int finished = -1;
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
            boolean wasTop = finished == stack.size();
            done.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                Activity caller = top();
                Intent request = shadowOf(caller).peekNextStartedActivityForResult() == null ? null
                        : shadowOf(caller).getNextStartedActivityForResult().intent;
                if (request != null) {
                    shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    /** Draws the top screen as the display does each frame, which moves its animations on (a drawer opening). */
    private void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().getWindow().getDecorView();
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
        Context app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName c = component(intent, true);
            if (c == null) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(c.getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(c.getClassName()).asSubclass(Service.class), intent).create();
                services.put(c.getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ComponentName c = component(intent, true);
            if (c != null && services.containsKey(c.getClassName())) {
                services.remove(c.getClassName()).destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /** The toasts shown since the last look. */
    private void printToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Object shadow = Shadow.extract(toasts.get(toastsShown));
            out.println("toast: " + ReflectionHelpers.getField(shadow, "text"));
        }
    }

    private boolean run(String[] w) throws Exception {
        if (stack.isEmpty() && !"quit".equals(w[0]) && !"start".equals(w[0])) {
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
                item((AdapterView<?>) view(w[1]), w[1], Integer.parseInt(w[2]));
                break;
            case "long-item":
                longItem((AdapterView<?>) view(w[1]), w[1], Integer.parseInt(w[2]));
                break;
            case "select": {
                AdapterView<?> spinner = (AdapterView<?>) view(w[1]);
                if (touchable(spinner, w[1])) {
                    spinner.setSelection(Integer.parseInt(w[2]));
                    out.println("selected " + w[2] + " in " + w[1] + ": " + spinner.getAdapter().getItem(Integer.parseInt(w[2])));
                }
                break;
            }
            case "page": {
                ViewPager pager = (ViewPager) view(w[1]);
                pager.setCurrentItem(Integer.parseInt(w[2]), false);
                out.println("page " + pager.getCurrentItem() + " of " + w[1]);
                break;
            }
            case "type":
                ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                out.println("typed into " + w[1]);
                break;
            case "dialog":
                dump(shownOverlay(), "");
                break;
            case "dialog-click": {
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
                if (field == null && w[1].matches("\\d+")) {
                    List<View> fields = new ArrayList<>();
                    collect(shownOverlay(), EditText.class, fields);
                    field = Integer.parseInt(w[1]) < fields.size() ? fields.get(Integer.parseInt(w[1])) : null;
                }
                if (field == null) {
                    throw new IllegalArgumentException("no field " + w[1] + " in the dialog");
                }
                ((TextView) field).setText(w.length > 2 ? w[2] : "");
                out.println("typed into " + w[1]);
                break;
            }
            case "dialog-item": {
                List<View> lists = new ArrayList<>();
                collect(shownOverlay(), AdapterView.class, lists);
                if (lists.isEmpty()) {
                    throw new IllegalArgumentException("the dialog has no list");
                }
                item((AdapterView<?>) lists.get(0), "the dialog's list", Integer.parseInt(w[1]));
                break;
            }
            case "menu":
                menu(w.length > 1 ? w[1] : null);
                break;
            case "back":
                top().onBackPressed();
                out.println("pressed back");
                break;
            case "shot":
                screenshot(w[1]);
                break;
            case "start":
                start(launchIntent());
                break;
            case "quit":
                return false;
            default:
                out.println("commands: tree | click ID | long-click ID | item ID N | long-item ID N | select ID N"
                        + " | page ID N | type ID TEXT | menu [ITEM_ID] | back | dialog | dialog-click TEXT|ID"
                        + " | dialog-type ID|N TEXT | dialog-item N | shot FILE.png | start | quit");
        }
        return true;
    }

    /** Whether a user can touch the view: shown and enabled; says so when not. */
    private boolean touchable(View v, String name) {
        if (!v.isShown()) {
            out.println(name + " is not shown");
        } else if (!v.isEnabled()) {
            out.println(name + " is disabled");
        }
        return v.isShown() && v.isEnabled();
    }

    private void click(View v, String name) {
        if (touchable(v, name)) {
            out.println(v.performClick() ? "clicked " + name : "no click listener on " + name);
        }
    }

    /** A long press: the view's own long-click listener, else its context menu, listed. */
    private void longClick(View v, String name) {
        if (touchable(v, name)) {
            out.println(v.performLongClick() ? "long-clicked " + name : "no long-click listener or menu on " + name);
            listContextMenu();
        }
    }

    private void item(AdapterView<?> list, String name, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (!touchable(list, name)) {
            return;
        }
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
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
            out.println("  " + i + (item instanceof MenuItem ? " " + name(((MenuItem) item).getItemId()) + " \""
                    + ((MenuItem) item).getTitle() + "\"" : " " + item));
        }
    }

    /** The options menu of the activity and its fragments, and the Up arrow as "home". */
    private void menu(String pick) {
        Activity activity = top();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        if (hasUpArrow(activity)) {
            menu.add(0, android.R.id.home, 0, "Up");
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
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
        if (stack.isEmpty()) {
            return null;
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null
                && activityOf(popup.getContentView().getContext()) == top()) {
            return popup.getContentView();
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Activity owner = activityOf(d.getContext());
            // a context menu's dialog has the window's context, and the activity's window token
            IBinder token = d.getWindow().getAttributes().token;
            if (d.isShowing() && (owner == top() || owner == null
                    && (token == null || token == top().getWindow().getDecorView().getWindowToken()))) {
                return d.getWindow().getDecorView();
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
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The dialog's view with that id, or null. */
    private View inOverlay(String idName) {
        int id = id(idName);
        return id == 0 ? null : shownOverlay().findViewById(id);
    }

    private static void collect(View v, Class<?> type, List<View> found) {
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
        return id != 0 ? id : activity.getResources().getIdentifier(idName, "id", "android");
    }

    /**
     * The top activity's view with that id; where the id stands more than once (pages of a pager),
     * the one on the screen.
     */
    private View view(String idName) {
        int id = id(idName);
        List<View> found = new ArrayList<>();
        if (id != 0) {
            withId(top().getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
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
            return id == View.NO_ID ? "" : (id >>> 24) == 0 ? String.valueOf(id) : top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private void dump(View v, String indent) {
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
        if (!v.isEnabled()) {
            b.append(" (disabled)");
        }
        if (v.getVisibility() == View.INVISIBLE) {
            b.append(" (invisible)");
        }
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
    }

    private void screenshot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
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
