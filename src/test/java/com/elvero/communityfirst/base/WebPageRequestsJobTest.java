package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.StubServer;

/**
 * J19: what the page asks through the web view's bridge: its location (through GeoLocationManager and
 * PermissionsManager), a photo, reminders, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageRequestsJobTest {

    private StubServer server;
    private ContentActivity activity;
    private SmartContentWebView webView;

    @Before
    public void freshApp() throws Exception {
        Lessons.freshApp();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        Lessons.dropSingletons();
    }

    private void openPage() throws Exception {
        server = Lessons.startServer();
        Lessons.login(server);
        activity = Lessons.openFromHome("CONTENT_PAGE", Lessons.INFO_ID, "Welcome", "page");
        webView = activity.findViewById(R.id.webview);
        Lessons.waitFor("the page", () -> shadowOf(webView).getLastLoadedUrl() != null);
    }

    private void waitForPageCall(String start) {
        Lessons.waitFor("the page call " + start, () -> shadowOf(webView).getLastEvaluatedJavascript() != null
                && shadowOf(webView).getLastEvaluatedJavascript().contains(start));
    }

    /**
     * The device's geocoder: every place is in Springfield.
     */
    @Implements(Geocoder.class)
    public static class SpringfieldGeocoder {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Springfield");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = SpringfieldGeocoder.class)
    public void theLocationComesBackToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openPage();

        Lessons.callFromPage(webView, "getLocation");
        Lessons.waitFor("location updates", () -> true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(32.0853);
        location.setLongitude(34.7818);
        location.setAccuracy(40);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        waitForPageCall("window.onSmartContentLocation(");
        String call = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(call, call.contains("\"latitude\":\"32.0853000\""));
        assertTrue(call, call.contains("\"locality\":\"Springfield\""));
        assertTrue(call, call.contains("\"resultAccuracy\":\"HIGH\""));
    }

    @Test
    public void aRefusedLocationIsReportedToThePage() throws Exception {
        openPage();

        Lessons.callFromPage(webView, "getLocation");
        Lessons.waitFor("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        waitForPageCall("window.onSmartContentLocationError(\"GPS_DENIED\")");
    }

    @Test
    public void theCameraAsksThenHandsThePhotoToThePage() throws Exception {
        openPage();

        Lessons.callFromPage(webView, "getCamera");
        Lessons.waitFor("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(PermissionsManager.PERMISSIONS_REQUEST_CAMERA, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        waitForPageCall("window.onSmartContentCamera(\"data:image/jpeg;base64,");
    }

    @Test
    public void remindersAndBackGoToTheHost() throws Exception {
        openPage();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        int before = shadowOf(alarms).getScheduledAlarms().size();

        long inAnHour = System.currentTimeMillis() / 1000 + 3600;
        Lessons.callFromPage(webView, "createSingleReminder",
                "{\"reminderId\": 9, \"type\": \"lesson\", \"data\": {\"title\": \"Finish the lesson\", \"time\": " + inAnHour + "}}");
        Lessons.waitFor("the reminder", () -> shadowOf(alarms).getScheduledAlarms().size() == before + 1);
        Lessons.callFromPage(webView, "removeSingleReminder", 9, "lesson");
        Lessons.waitFor("the reminder removed", () -> shadowOf(alarms).getScheduledAlarms().size() == before);
        // The login scheduled the company's daily 09:00 clock-in reminder (id 1); delayed, it next
        // comes tomorrow.
        Lessons.callFromPage(webView, "delayTodayReminderByDay", 1, "punchclockIn");
        Calendar tomorrowAtNine = Calendar.getInstance();
        tomorrowAtNine.add(Calendar.DATE, 1);
        tomorrowAtNine.set(Calendar.HOUR_OF_DAY, 9);
        tomorrowAtNine.set(Calendar.MINUTE, 0);
        tomorrowAtNine.set(Calendar.SECOND, 0);
        Lessons.waitFor("the daily reminder moved", () -> shadowOf(alarms).getScheduledAlarms().size() == before
                && Math.abs(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - tomorrowAtNine.getTimeInMillis()) < 1000);

        Lessons.callFromPage(webView, "back");
        Lessons.waitFor("the confirmation", () -> Lessons.shownAlert() != null);
        assertNotNull(Lessons.shownAlert());
    }
}
