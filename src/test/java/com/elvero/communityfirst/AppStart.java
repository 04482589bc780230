package com.elvero.communityfirst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taltavik.Taltavik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.StubServer;

/**
 * The program's start in its host: starts stubs/server, then the app as Android would, with MainApplication from the
 * manifest and the launcher activity from its intent filter; prints the server's address and the screen's visible
 * text and saves a screenshot to app/target/screen.png. Optional -Dsteps="type ID TEXT; click ID_OR_TEXT; back; home; wait SECONDS" act on the
 * screen as a user would ({server} in TEXT is the server's address; click taps the view's centre). As on a device, a
 * screen the app finishes ends, its window and dialogs closing, and the one beneath it comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private Activity current;

    @Test
    public void start() throws Exception {
        StubServer server = AppJobs.startServer(Integer.getInteger("port", 0));
        System.setProperty("taltavik.server", server.url() + "/sdk/");
        System.out.println("Server: " + server.url());
        // The device is on Wi-Fi, where the session-recording SDK uploads.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf((ConnectivityManager) AppJobs.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        AppJobs.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppJobs.app().getPackageName());
        List<ResolveInfo> launchers = AppJobs.app().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(AppJobs.app(), launchers.get(0).activityInfo.name);
        show(launch);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].equals("type")) {
                ((TextView) find(words[1])).setText(words[2].replace("{server}", server.url()));
            } else if (words[0].equals("click")) {
                tap(find(words[1]));
            } else if (words[0].equals("back")) {
                current.onBackPressed();
            } else if (words[0].equals("home")) {
                AppJobs.controller(current).pause().stop();
            } else if (words[0].equals("wait")) {
                for (int second = 0; second < Integer.parseInt(words[1]); second++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle();
                }
            }
            settle();
        }
        if (current.isDestroyed()) {
            System.out.println("Screen: none, the app closed");
            server.stop();
            return;
        }
        System.out.println("Screen: " + current.getClass().getName());
        List<View> windows = Taltavik.injector().getHierarchyViewProvider().getViewList();
        for (View window : windows.subList(windows.indexOf(current.getWindow().getDecorView()), windows.size())) {
            System.out.print(AppJobs.visibleText(window).replaceAll("(?m)^(?=.)", "  "));
        }
        View top = windows.get(windows.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("app/target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    private void show(Intent intent) throws Exception {
        current = AppJobs.launch(intent);
        settle();
    }

    /** Runs the main thread's work and the replies from the network until nothing new happens, running each started service and following each started activity. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 10; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent service; (service = shadowOf(AppJobs.app()).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            Intent next = shadowOf(AppJobs.app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(next);
                return;
            }
            // A screen that finished without starting another ends.
            Activity top = AppJobs.closeFinished();
            if (current.isDestroyed() && top != null) {
                // The screen beneath comes back, as after a screen closes on a device.
                current = top;
                AppJobs.controller(current).resume();
            }
            Thread.sleep(100);
            quiet++;
        }
    }

    /** A finger's tap on the view's centre: a touch down and up through its window, to the view under it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The shown view with this id name, or else with this text. */
    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        for (View window : Taltavik.injector().getHierarchyViewProvider().getViewList()) {
            View view = id != 0 ? window.findViewById(id)
                    : AppJobs.findView(window, text -> text instanceof TextView && idName.contentEquals(((TextView) text).getText()));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("No view " + idName + " on screen");
    }
}
