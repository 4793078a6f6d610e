package com.calrero.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import com.calrero.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app's launcher activity under Robolectric the way Android does, follows
 * the activities it starts (a back stack), and obeys commands read from standard input as a user
 * would act on the screen. Started by {@link RunApp#main}; its name matches no Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void drive() throws Exception {
        if (System.getProperty("app.server.url") != null) {
            TestServer.pointAt(System.getProperty("app.server.url"));
        }
        try {
            start(launchIntent());
        } catch (Exception e) {
            report(e);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        prompt();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+", 3);
            try {
                if (!run(w)) {
                    break;
                }
                follow();
            } catch (Exception e) {
                report(e);
            }
            prompt();
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        out.println("bye");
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
        out.print((dialog() != null ? "[dialog] " : "")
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

    /** Runs the main looper, then starts what was started and drops what finished, as Android does. */
    private void follow() throws Exception {
        for (int i = 0; i < 40; i++) {
            // 10 s of the app's clock and about 1 s of real time, for its worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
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
                out.println(view(w[1]).performClick() ? "clicked " + w[1] : "no click listener on " + w[1]);
                break;
            case "item": {
                AdapterView<?> list = (AdapterView<?>) view(w[1]);
                int position = Integer.parseInt(w[2]);
                View row = list.getAdapter().getView(position, null, list);
                out.println(list.performItemClick(row, position, list.getAdapter().getItemId(position))
                        ? "picked item " + position : "no item listener on " + w[1]);
                break;
            }
            case "type":
                ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                out.println("typed into " + w[1]);
                break;
            case "dialog":
                dump(shownDialog().getWindow().getDecorView(), "");
                break;
            case "dialog-click": {
                String text = w.length > 2 ? w[1] + " " + w[2] : w[1];
                View button = withText(shownDialog().getWindow().getDecorView(), text);
                if (button == null) {
                    throw new IllegalArgumentException("no view with text " + text + " in the dialog");
                }
                out.println(button.performClick() ? "clicked " + text : "no click listener on " + text);
                break;
            }
            case "menu":
                menu(w.length > 1 ? w[1] : null);
                break;
            case "back":
                top().onBackPressed();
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
                out.println("commands: tree | click ID | item ID N | type ID TEXT | menu [ITEM_ID] | back"
                        + " | dialog | dialog-click TEXT | shot FILE.png | start | quit");
        }
        return true;
    }

    private void menu(String pick) {
        Activity activity = top();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (pick == null) {
                out.println(name(item.getItemId()) + " \"" + item.getTitle() + "\"" + (item.isEnabled() ? "" : " (disabled)"));
            } else if (pick.equals(name(item.getItemId()))) {
                out.println(activity.onOptionsItemSelected(item) ? "picked " + pick : "not handled: " + pick);
                return;
            }
        }
        if (pick != null) {
            out.println("no menu item " + pick);
        }
    }

    /** The dialog on the screen, or null. */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static Dialog shownDialog() {
        if (dialog() == null) {
            throw new IllegalStateException("no dialog is shown");
        }
        return dialog();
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

    private View view(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        View v = id == 0 ? null : activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return v;
    }

    private String name(int id) {
        try {
            return id == View.NO_ID ? "" : top().getResources().getResourceEntryName(id);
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
        if (!v.isEnabled()) {
            b.append(" (disabled)");
        }
        if (v.getVisibility() == View.INVISIBLE) {
            b.append(" (invisible)");
        }
        out.println(b);
        if (v instanceof ViewGroup) {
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
