/*
 * The start runner: it plays the phone's part and no more. It starts the backend stand-in, points the app
 * at it (server.url), launches SplashActivity under Robolectric as the launcher does, and builds each
 * activity and service that the app starts, as Android would. After each step it prints the screen's class
 * and visible texts and writes a PNG of the screen to target/screens/. A person drives the app with the
 * commands below, read from stdin; nothing is scripted here. As a phone's browser, it loads the pages that
 * the app puts in a WebView from the stand-in; as Firebase, it delivers a push message when told to.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.firebase.messaging.RemoteMessage;
import com.ixronia.song.SplashActivity;
import com.ixronia.song.services.FCMMessagingService;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneRunner.PhoneWebView.class, PhoneEnvironment.class})
public class PhoneRunner {

    static final String HELP = "commands: tap <view id, text or link> [n] | touch <view id> <x%> <y%> [n] | type <view id> [text]"
            + " | select <spinner id> <position> [n] | scroll <down|up> [view id] | back | allow | deny | wait <seconds>"
            + " | sms | push <type> <title> <text> | tap notification | restart | screen | quit";
    static final Pattern LINK = Pattern.compile("(?is)<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>");
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** An activity on the back stack, with what is needed to hand its result back. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private int shots;
    private int startIds;
    private Toast lastToast;
    private Bitmap frame;
    /** The system's permission question, while it waits for the user's answer. */
    private Entry asking;
    private String downloads = "";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(PhoneRunner.class, "phone"));
        for (Failure failure : result.getFailures()) {
            System.out.println("The app stopped:");
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void phone() throws Exception {
        System.out.println("backend stand-in: " + BackendServer.startOnce());
        // A spinner tells its listener of a new selection only, once laid out, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        app = RuntimeEnvironment.getApplication();
        // A phone gives every installed app its signing certificate; Robolectric gives none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100")};
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("404100000000001"); // its SIM
        // The phone plays what it is given; here every stream is one of the stand-in's preview tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(BackendServer.PREVIEW_SECONDS * 1000, 0));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media"); // the phone's media store
        new File("target/screens").mkdirs();

        launch();
        System.out.println(HELP);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = prompt(in)) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            String[] all = line.trim().split("\\s+");
            String command = words[0];
            if (command.isEmpty()) {
                continue;
            } else if (command.equals("quit")) {
                break;
            } else if (command.equals("restart")) {
                for (Entry entry : stack) {
                    entry.controller.get().finish();
                }
                while (!stack.isEmpty()) {
                    close(0);
                }
                launch();
                continue;
            } else if (command.equals("push") && words.length > 2) {
                String[] parts = line.trim().split("\\s+", 4);
                push(parts[1], parts[2], parts.length > 3 ? parts[3] : "");
            } else if (line.trim().equals("tap notification")) {
                tapNotification();
            } else if (stack.isEmpty() && !command.equals("sms")) {
                System.out.println("The app is closed: restart | push | tap notification | sms | quit");
                continue;
            } else if (command.equals("tap") && words.length > 1) {
                tap(line.trim().substring(4).trim());
            } else if (command.equals("touch") && all.length > 3) {
                View view = find(all[1], all.length > 4 ? Integer.parseInt(all[4]) : 0);
                if (view != null) {
                    touch(view, Float.parseFloat(all[2]), Float.parseFloat(all[3]));
                    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                    show(); // the screen as the finger lifts, before the app runs on
                } else {
                    System.out.println("no visible view '" + all[1] + "'");
                }
            } else if (command.equals("type") && words.length > 1) {
                View field = find(words[1], 0);
                if (field instanceof EditText) {
                    field.requestFocus();
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                } else {
                    System.out.println("no visible text field '" + words[1] + "'");
                }
            } else if (command.equals("select") && all.length > 2) {
                View spinner = find(all[1], all.length > 3 ? Integer.parseInt(all[3]) : 0);
                if (spinner instanceof Spinner) {
                    choose((Spinner) spinner, Integer.parseInt(all[2]));
                } else if (spinner instanceof AdapterView) {
                    ((AdapterView<?>) spinner).setSelection(Integer.parseInt(all[2]));
                } else {
                    System.out.println("no visible spinner '" + all[1] + "'");
                }
            } else if (command.equals("scroll") && words.length > 1) {
                scroll(words[1].equals("up") ? -1 : 1, words.length > 2 ? find(words[2], 0) : null);
            } else if (command.equals("back")) { // the BACK key, to the window in front
                Dialog dialog = dialog();
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(key);
                    } else {
                        top().dispatchKeyEvent(key);
                    }
                }
            } else if ((command.equals("allow") || command.equals("deny")) && asking != null) {
                answer(command.equals("allow"));
            } else if (command.equals("wait") && words.length > 1) {
                settle((long) (Double.parseDouble(words[1]) * 1000));
            } else if (command.equals("sms")) {
                for (String sms : BackendServer.outbox()) {
                    System.out.println("  " + sms);
                }
                continue;
            } else if (!command.equals("screen")) {
                System.out.println(HELP);
                continue;
            }
            settle(0);
            show();
        }
    }

    /** Starts the app from the launcher, as the user does. */
    private void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stack.add(new Entry(Robolectric.buildActivity(SplashActivity.class, launcher).setup(), null, launcher, -1));
        show();
        settle(0);
        show();
    }

    private static String prompt(BufferedReader in) throws Exception {
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    // ---------------------------------------------------------------- the host

    /**
     * Runs the app's main looper in steps of 100 ms (Volley answers on its own threads meanwhile), drawing
     * the screen and doing the host's part after each step: for at least the given time, then until
     * nothing has happened for 1.5 s, waiting up to 5 s for work that is due (a delayed step), and for as long
     * as the stand-in's answers take to reach the app. The app's process runs on when its last screen has
     * closed, as on a phone, so a late answer may open one.
     */
    private void settle(long atLeastMs) throws Exception {
        long start = SystemClock.uptimeMillis();
        long quietSince = start;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            if (top() != null) {
                draw();
            }
            long now = SystemClock.uptimeMillis();
            Duration next = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime();
            if (host() || answering() || (!next.isZero() && next.toMillis() - now <= 5000 && now - start < atLeastMs + 5000)) {
                quietSince = now;
            } else if (now - start >= atLeastMs && now - quietSince >= 1500) {
                return;
            }
        }
    }

    /** Builds what the app started and closes what it finished; true when the screen changed. */
    @SuppressWarnings("unchecked")
    private boolean host() throws Exception {
        while (!PhoneWebView.LOADS.isEmpty()) {
            Object[] load = PhoneWebView.LOADS.remove(0);
            browse((WebView) load[0], (String) load[1], (String) load[2]);
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            ServiceController<? extends Service> service = Robolectric.buildService(type, parcelled(started)).create()
                    .startCommand(0, ++startIds);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
            }
        }
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
        shadowOf(app).clearNextStartedActivities();
        Collections.reverse(started); // Robolectric hands them back newest first
        Activity before = top();
        Entry askingBefore = asking;
        for (IntentForResult next : started) {
            open(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().isFinishing()) {
                close(i);
            }
        }
        if (top() != null) { // Robolectric's getCurrentFocus() gives only what was set, a phone's the focused view
            shadowOf(top()).setCurrentFocus(top().getWindow().getDecorView().findFocus());
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the app's task, while it shows
        if (top() != null) {
            task.baseActivity = stack.get(0).controller.get().getComponentName();
            task.topActivity = top().getComponentName();
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(
                top() == null ? Collections.emptyList() : Collections.singletonList(task));
        return top() != before || asking != askingBefore;
    }

    private void open(Intent given, int requestCode) throws Exception {
        Intent intent = parcelled(given);
        if (intent.getComponent() == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
                asking = new Entry(null, stack.get(stack.size() - 1), given, requestCode);
                return;
            } else if (resolved == null || !resolved.activityInfo.packageName.equals(app.getPackageName())) {
                System.out.println("  the app hands on to another app: " + describe(intent, "    "));
                return;
            }
            intent.setClassName(app, resolved.activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int flags = intent.getFlags();
        int existing = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).controller.get().getClass() == type) {
                existing = i;
            }
        }
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing >= 0;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (clearTop || (singleTop && existing == stack.size() - 1)) {
            while (stack.size() - 1 > existing) {
                finishAndClose(stack.size() - 1);
            }
            if (singleTop) {
                stack.get(existing).controller.newIntent(intent);
                return;
            }
            finishAndClose(existing);
        }
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (caller != null) {
            caller.controller.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), caller, given, requestCode));
        if (caller != null) {
            caller.controller.saveInstanceState(new Bundle()).stop();
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (stack.size() > 1) {
                stack.get(0).controller.get().finish();
                close(0);
            }
        }
    }

    /** An intent as the phone hands it over, through a Parcel: the receiver gets copies of the extras, never the sender's objects. */
    private Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * True while a request of the app to the stand-in is unanswered, or its answer is not yet handed to the app:
     * a Volley dispatcher or an AsyncTask is at work, or a request waits in a dispatcher's queue.
     */
    private static boolean answering() throws IllegalAccessException {
        if (BackendServer.unanswered() > 0) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            boolean volley = thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher;
            Thread.State state = thread.getState();
            if ((volley || thread.getName().startsWith("AsyncTask #")) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
            for (Field field : volley ? thread.getClass().getDeclaredFields() : new Field[0]) {
                if (BlockingQueue.class.isAssignableFrom(field.getType())) { // its queue of requests
                    field.setAccessible(true);
                    if (!((BlockingQueue<?>) field.get(thread)).isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The user's answer to the system's permission question, handed back as the system does. */
    private void answer(boolean allow) {
        String[] names = asking.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        if (allow) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        if (stack.contains(asking.caller)) {
            shadowOf(asking.caller.controller.get()).receiveResult(asking.intent, Activity.RESULT_OK,
                    new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        }
        asking = null;
    }

    /** Firebase's part: builds the messaging service as Android does and hands it a message with the data the code reads. */
    private void push(String type, String title, String text) throws Exception {
        String message = new JSONObject().put("NotificationTitle", title).put("NotificationBody", text)
                .put("img_url", "").put("NotificationType", type).toString();
        ServiceController<FCMMessagingService> service = Robolectric.buildService(FCMMessagingService.class).create();
        service.get().onMessageReceived(new RemoteMessage.Builder(app.getPackageName() + "@fcm.example")
                .setData(Collections.singletonMap("message", message)).build());
        service.destroy();
    }

    /** The user taps the newest notification: the phone sends its PendingIntent and removes an auto-cancel one. */
    private void tapNotification() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        StatusBarNotification[] shown = manager.getActiveNotifications();
        if (shown.length == 0) {
            System.out.println("no notification to tap");
            return;
        }
        StatusBarNotification newest = shown[shown.length - 1];
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(newest.getTag(), newest.getId());
        }
        newest.getNotification().contentIntent.send();
        host();
    }

    /**
     * The phone's browser: fetches a page the app asked for and hands each redirect to the app's WebViewClient,
     * a server's redirect at once and a page's own (a meta refresh) when it is due.
     */
    private void browse(WebView view, String url, String data) {
        WebViewClient client = client(view);
        try {
            for (int hops = 0; data == null; hops++) {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                http.setInstanceFollowRedirects(false);
                String next = http.getHeaderField("Location");
                if (http.getResponseCode() / 100 == 3 && next != null && hops < 10) {
                    url = new URL(new URL(url), next).toString();
                    if (takenOver(client, view, url)) {
                        return;
                    }
                } else {
                    try (InputStream body = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                        data = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (IOException e) {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
            return;
        }
        String[] page = {url, data};
        PhoneWebView shown = Shadow.extract(view);
        shown.history.add(page);
        System.out.println("  browser: loaded " + url + " : " + text(data));
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        Matcher refresh = Pattern.compile("(?i)<meta http-equiv=\"refresh\" content=\"(\\d+);\\s*url=([^\"]+)\"").matcher(data);
        if (refresh.find()) {
            String base = url;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    String next = new URL(new URL(base), Html.fromHtml(refresh.group(2)).toString()).toString();
                    if (shown.page() == page && view.isAttachedToWindow() && !takenOver(client, view, next)) {
                        browse(view, next, null);
                    }
                } catch (IOException e) {
                    client.onReceivedError(view, WebViewClient.ERROR_BAD_URL, e.toString(), base);
                }
            }, Long.parseLong(refresh.group(1)) * 1000);
        }
    }

    /** The app's WebViewClient for this WebView, or the plain one a WebView has without it. */
    private static WebViewClient client(WebView view) {
        WebViewClient given = shadowOf(view).getWebViewClient();
        return given != null ? given : new WebViewClient();
    }

    /** A link or redirect the page follows: the app's WebViewClient may take it over, as on a phone. */
    private static boolean takenOver(WebViewClient client, WebView view, String url) {
        boolean taken = client.shouldOverrideUrlLoading(view, url);
        System.out.println("  browser: " + (taken ? "the app takes over " : "follows ") + url);
        return taken;
    }

    /** The links on a page: each link's text, and the address it leads to. */
    private static Map<String, String> links(String[] page) {
        Map<String, String> links = new LinkedHashMap<>();
        for (Matcher link = LINK.matcher(page == null ? "" : page[1]); link.find(); ) {
            links.put(text(link.group(2)), Html.fromHtml(link.group(1)).toString());
        }
        return links;
    }

    /** A page's visible text: no tags, scripts or styles. */
    private static String text(String html) {
        return Html.fromHtml(html.replaceAll("(?is)<(script|style|title)\\b.*?</\\1>", "")).toString().replaceAll("\\s+", " ").trim();
    }

    private void finishAndClose(int index) throws Exception {
        stack.get(index).controller.get().finish();
        close(index);
    }

    /** Destroys a finished activity; when it was on top, its caller gets the result and comes back. */
    private void close(int index) throws Exception {
        Entry gone = stack.remove(index);
        boolean wasTop = index == stack.size();
        if (!wasTop) {
            gone.controller.destroy();
            return;
        }
        gone.controller.pause();
        if (!stack.isEmpty()) {
            Entry back = stack.get(stack.size() - 1);
            if (gone.requestCode >= 0 && gone.caller == back) {
                shadowOf(back.controller.get()).receiveResult(gone.intent,
                        shadowOf(gone.controller.get()).getResultCode(), parcelled(shadowOf(gone.controller.get()).getResultIntent()));
            }
            back.controller.restart().resume();
        }
        gone.controller.stop().destroy();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The top screen's showing dialog (a phone removes the windows of a closed screen with it). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- what the user sees and touches

    /** The root views on screen, topmost first: a showing dialog, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** What a finger reaches: a showing dialog alone (its window covers the screen), else the activity. */
    private List<View> touchable() {
        List<View> roots = roots();
        return roots.subList(0, Math.min(1, roots.size()));
    }

    private void show() throws Exception {
        Activity top = top();
        if (top == null) {
            System.out.println("== no screen: the app has closed");
            toast();
            statusBar();
            return;
        }
        Dialog dialog = dialog();
        String name = top.getClass().getSimpleName();
        File png = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        System.out.println("== " + name + (dialog != null ? " (with a dialog)" : "") + "   " + png.getPath());
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            texts(root);
        }
        if (asking != null) {
            System.out.println("  the phone asks: allow Song to " + String.join(", ",
                    asking.intent.getStringArrayExtra(PERMISSION_NAMES)).replace("android.permission.", "") + "?  (allow | deny)");
        }
        toast();
        statusBar();
        downloads();
        try (OutputStream out = new FileOutputStream(png)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The notifications that the status bar shows. */
    private void statusBar() {
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle extras = shown.getNotification().extras;
            System.out.println("  status bar: " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + extras.getCharSequence(Notification.EXTRA_TEXT) + "  (tap notification)");
        }
    }

    /** Lists the phone's Downloads folder when it has changed since it was last listed. */
    private void downloads() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        StringBuilder list = new StringBuilder();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                list.append("\n    ").append(file.getName()).append(file.isDirectory() ? "  (a folder)" : "  (" + file.length() + " bytes)");
            }
        }
        if (!list.toString().equals(downloads)) {
            downloads = list.toString();
            System.out.println("  Downloads folder:" + (list.length() == 0 ? " empty" : list));
        }
    }

    /** Draws the screen, as the phone does each frame (scrolls and drawers move on as they are drawn). */
    private Bitmap draw() {
        View screen = top().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
            frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        frame.eraseColor(0xff000000);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return frame;
    }

    /** Prints each visible text, with the id of the view (or of the clickable view around it) to tap. */
    private void texts(View view) {
        if (view instanceof WebView && view.isShown()) { // Robolectric's WebView measures 0 x 0
            String[] page = ((PhoneWebView) Shadow.extract(view)).page();
            System.out.println("  [" + name(view) + "] page " + (page == null ? "(none)" : page[0] + " : " + text(page[1])));
            Map<String, String> links = links(page);
            if (!links.isEmpty()) {
                System.out.println("    links: " + String.join(" | ", links.keySet()) + "  (tap <link text>)");
            }
            return;
        }
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof AbsSpinner) {
            AbsSpinner spinner = (AbsSpinner) view;
            View closed = spinner.getSelectedView();
            List<String> choices = new ArrayList<>();
            for (int i = 0; i < spinner.getCount(); i++) {
                choices.add(i + " " + spinner.getItemAtPosition(i));
            }
            System.out.println("  [" + name(view) + "] " + (closed instanceof TextView ? ((TextView) closed).getText() : spinner.getSelectedItem())
                    + "  (choices: " + String.join(" | ", choices) + ")");
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (text.isEmpty() && view instanceof EditText && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        String id = name(view);
        if (!text.isEmpty()) {
            View target = view;
            while (id == null && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            id = id != null ? id : target.isClickable() ? name(target) : null;
            System.out.println("  " + (id != null ? "[" + id + "] " : "") + text.replace('\n', ' '));
        } else if (id != null && view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            System.out.println("  [" + id + "]");
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && (view.getGlobalVisibleRect(new Rect()) || view instanceof WebView); // a WebView measures 0 x 0 here
    }

    private String name(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The n-th visible view with this id name (the app's ids first, then Android's). */
    private View find(String idName, int n) {
        List<View> found = new ArrayList<>();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        for (View root : touchable()) {
            collect(root, id, null, found);
        }
        return id != 0 && n < found.size() ? found.get(n) : null;
    }

    /** Visible views with this id; id -1: every visible view; id 0: those that show this text. */
    private void collect(View view, int id, String text, List<View> found) {
        if (!onScreen(view)) {
            return;
        }
        if (id == -1 || (id != 0 ? view.getId() == id
                : view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** Scrolls the given view, or the first one on screen that can scroll, by most of its height. */
    private void scroll(int direction, View view) {
        if (view == null) {
            List<View> all = new ArrayList<>();
            for (View root : touchable()) {
                collect(root, -1, null, all);
            }
            for (View candidate : all) {
                if (view == null && candidate.canScrollVertically(direction)) {
                    view = candidate;
                }
            }
        }
        if (view == null) {
            System.out.println("nothing to scroll " + (direction > 0 ? "down" : "up"));
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(direction * view.getHeight() * 3 / 4);
        } else {
            view.scrollBy(0, direction * view.getHeight() * 3 / 4);
        }
    }

    /** Taps a view by id name (tap <id> [n] for the n-th of several), or by the text it shows. */
    private void tap(String what) {
        String[] words = what.split("\\s+");
        int n = words.length == 2 && words[1].matches("\\d+") ? Integer.parseInt(words[1]) : 0;
        View view = find(words[0], n);
        if (view == null) {
            List<View> found = new ArrayList<>();
            for (View root : touchable()) {
                collect(root, 0, what, found);
            }
            view = found.isEmpty() ? null : found.get(0);
        }
        if (view == null) {
            if (!followLink(what)) {
                System.out.println("nothing visible to tap: '" + what + "'");
            }
            return;
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
    }

    /** Taps the link with this text on a page that a WebView shows; the app's WebViewClient may take it over. */
    private boolean followLink(String text) {
        List<View> all = new ArrayList<>();
        for (View root : touchable()) {
            collect(root, -1, null, all);
        }
        for (View view : all) {
            String[] page = view instanceof WebView ? ((PhoneWebView) Shadow.extract(view)).page() : null;
            for (Map.Entry<String, String> link : links(page).entrySet()) {
                if (link.getKey().equalsIgnoreCase(text)) {
                    try {
                        String url = new URL(new URL(page[0]), link.getValue()).toString();
                        if (!takenOver(client((WebView) view), (WebView) view, url)) {
                            browse((WebView) view, url, null);
                        }
                    } catch (IOException e) {
                        System.out.println("a link the browser cannot follow: " + e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the spinner as a finger does, then taps the row at this position in its drop-down list. */
    private void choose(Spinner spinner, int position) throws ReflectiveOperationException {
        spinner.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Field field = Spinner.class.getDeclaredField("mPopup"); // AppCompatSpinner's own is left null from Android 6 on
        field.setAccessible(true);
        Object popup = field.get(spinner);
        ListView list = popup instanceof ListPopupWindow ? ((ListPopupWindow) popup).getListView() : null;
        View row = list == null ? null : list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            System.out.println("the open list shows no row " + position);
        } else if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** A finger's touch (down, move, up) at x%, y% of the view, handed to its window as the phone does. */
    private void touch(View view, float xPercent, float yPercent) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + Math.max(0, Math.min(view.getWidth() - 1, view.getWidth() * xPercent / 100));
        float y = at[1] + Math.max(0, Math.min(view.getHeight() - 1, view.getHeight() * yPercent / 100));
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** An intent in full: its action, data, type and extras (an intent inside, such as a chooser's, likewise). */
    private static String describe(Intent intent, String indent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            out.append("  data ").append(intent.getDataString());
        }
        if (intent.getType() != null) {
            out.append("  type ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            out.append("\n").append(indent).append(key).append(": ")
                    .append(value instanceof Intent ? describe((Intent) value, indent + "  ") : String.valueOf(value));
        }
        return out.toString();
    }

    /** The phone's WebView: each page the app gives it is queued for the runner, which plays the browser. */
    @Implements(WebView.class)
    public static class PhoneWebView extends ShadowWebView {
        static final List<Object[]> LOADS = new ArrayList<>();
        /** The pages this WebView has shown, each as its URL and its HTML, the one on screen last. */
        final List<String[]> history = new ArrayList<>();
        @RealObject
        private WebView self;

        /** The page on screen, or null. */
        String[] page() {
            return history.isEmpty() ? null : history.get(history.size() - 1);
        }

        @Implementation
        @Override
        protected boolean canGoBack() {
            return history.size() > 1;
        }

        /** Goes back a page: the browser shows the page before again, as it loads it. */
        @Implementation
        @Override
        protected void goBack() {
            if (canGoBack()) {
                history.remove(history.size() - 1);
                String[] previous = history.remove(history.size() - 1); // back in the history as the browser loads it
                LOADS.add(new Object[] {self, previous[0], previous[1]});
            }
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            LOADS.add(new Object[] {self, url, null});
        }

        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            LOADS.add(new Object[] {self, "about:blank", data});
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            LOADS.add(new Object[] {self, baseUrl == null || baseUrl.isEmpty() ? "about:blank" : baseUrl, data});
        }
    }
}
