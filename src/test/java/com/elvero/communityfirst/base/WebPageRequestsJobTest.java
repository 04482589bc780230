/*
 * Opens the Welcome info page and calls the web view's bridge with callFromPage, as the page's
 * script would. It then answers what the app asks of the device: a location fix, permission
 * results, a camera result. Each test waits for the JavaScript callback the app evaluates back
 * into the page, or for the alert it shows. A location test either grants the permission up front
 * or answers the runtime request itself, and location tests with an address use a shadow geocoder.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * What the page asks through the web view's bridge: its location (through GeoLocationManager and
 * PermissionsManager), a photo, and back. (Its reminders are in RemindersJobTest.)
 */
public class WebPageRequestsJobTest extends AppJobs {

    /**
     * Both are set by openPage, which each test runs first, directly or through
     * getLocationWithAFix.
     */
    private ContentActivity activity;
    private SmartContentWebView webView;

    private void openPage() throws Exception {
        activity = Lessons.openWelcomePage(server);
        webView = activity.findViewById(R.id.webview);
    }

    private void waitForPageCall(String start) {
        // Only the most recent evaluated script is checked, so the wait ends only while the
        // awaited call is the latest one.
        waitFor("the page call " + start, () -> shadowOf(webView).getLastEvaluatedJavascript() != null
                && shadowOf(webView).getLastEvaluatedJavascript().contains(start));
    }

    /**
     * The device's geocoder: every place is in Springfield.
     */
    @Implements(Geocoder.class)
    public static class SpringfieldGeocoder {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns one address.
            Address address = new Address(Locale.US);
            address.setLocality("Springfield");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    /**
     * The page asks for its location, with the permission granted, and the device gets an accurate fix.
     */
    private void getLocationWithAFix() throws Exception {
        // Granting before the page opens means the app does not need to request the permission.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openPage();

        callFromPage(webView, "getLocation");
        // Lets queued work run, so the app is listening for location updates before the fix is
        // simulated.
        waitFor("location updates", () -> true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(32.0853);
        location.setLongitude(34.7818);
        // An accuracy of 40 m is reported back as "resultAccuracy":"HIGH" in the test below.
        location.setAccuracy(40);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    @Config(shadows = SpringfieldGeocoder.class)
    public void theLocationComesBackToThePage() throws Exception {
        getLocationWithAFix();

        waitForPageCall("window.onSmartContentLocation(");
        String call = shadowOf(webView).getLastEvaluatedJavascript();
        // The latitude 32.0853 comes back as a string with seven decimals: "32.0853000".
        assertTrue(call, call.contains("\"latitude\":\"32.0853000\""));
        assertTrue(call, call.contains("\"locality\":\"Springfield\""));
        assertTrue(call, call.contains("\"resultAccuracy\":\"HIGH\""));
    }

    @Test
    public void aFixWithNoAddressIsReportedToThePage() throws Exception {
        getLocationWithAFix();

        // Robolectric's geocoder knows no address.
        waitForPageCall("window.onSmartContentLocationError(\"GPS_ERROR\")");
    }

    @Test
    public void aRefusedLocationIsReportedToThePage() throws Exception {
        openPage();

        callFromPage(webView, "getLocation");
        waitFor("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric shows no system dialog, so the test answers the request itself, with its own
        // code and permissions, as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        waitForPageCall("window.onSmartContentLocationError(\"GPS_DENIED\")");
    }

    @Test
    public void theCameraAsksThenHandsThePhotoToThePage() throws Exception {
        openPage();

        callFromPage(webView, "getCamera");
        waitFor("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(PermissionsManager.PERMISSIONS_REQUEST_CAMERA, request.requestCode);
        // Granted in the shadow app as well, so the app finds the permission held if it checks
        // again after the result.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera's result carries the photo as a Bitmap in the "data" extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The photo reaches the page as a base64 JPEG data URL.
        waitForPageCall("window.onSmartContentCamera(\"data:image/jpeg;base64,");
    }

    @Test
    public void thePagesBackAsksBeforeLeaving() throws Exception {
        openPage();

        callFromPage(webView, "back");
        // The bridge's back asks for a confirmation first, and the shown alert is that
        // confirmation.
        waitFor("the confirmation", () -> shownAlert() != null);
        assertNotNull(shownAlert());
    }
}
