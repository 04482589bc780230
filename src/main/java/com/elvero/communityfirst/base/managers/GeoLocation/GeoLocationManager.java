/*
 * Keeps one shared instance that gets a single location fix from the Google Play services fused
 * provider, accepts it only if it meets the requested accuracy, turns it into a street address
 * with Geocoder, and hands the result to a listener as JSON. init must run first to store the
 * context and build the API client. getCurrentLocation checks the permission, records the wanted
 * accuracy and starts updates, connecting the client first if needed, in which case onConnected
 * starts them. Each fix goes through onLocationChanged to handleNewLocation, which stops updates
 * once a fix passes the accuracy check. The current listener, the requested accuracy and the
 * mDidSendLocation flag are shared across these callbacks.
 */
package com.elvero.communityfirst.base.managers.GeoLocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.elvero.communityfirst.base.managers.PermissionsManager.PermissionsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
Description:
Global Location manager
 */

public class GeoLocationManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    public static final String ACCURACY_LOW = "LOW";
    public static final String ACCURACY_MEDIUM = "MEDUIM";
    public static final String ACCURACY_HIGH = "HIGH";

    /**
     * Updates are requested every 10000 ms, and never faster than every 5000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    public static final String TAG = "GeoLocationManager";
    public static final String GPS_DENIED = "GPS_DENIED";
    public static final String GPS_ERROR = "GPS_ERROR";

    private GoogleApiClient mGoogleApiClient;
    /**
     * Starts true so fixes that arrive before any getCurrentLocation call are ignored;
     * getCurrentLocation sets it to false, and a delivered result sets it back to true.
     */
    private boolean mDidSendLocation = true;
    private Context mContext;
    LocationRequest mLocationRequest;
    private static volatile GeoLocationManager instance = null;
    private String mRequestedAccuracy;

    GeoLocationListener mLocationManagerListener;
    GeoLocationPermissionListener mPermissionListener;

    private GeoLocationManager() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is created when several threads call this at once.
     */
    public static GeoLocationManager getInstance() {
        if (instance == null) {
            synchronized (GeoLocationManager.class) {
                if (instance == null) {
                    instance = new GeoLocationManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null context returns before the client is built, so the client stays unset; onResume,
     * onPause and disconnect all call the client and need this to have run with a real context.
     */
    public void init(Context context) {
        if (context == null)
            return;
        mContext = context;
        createLocationRequest();

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }



    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * The listener is stored before connecting so that onConnected, which calls back here with the
     * stored listener, can request updates once the connection is up.
     */
    private void startLocationUpdates(GeoLocationListener listener) {
        mLocationManagerListener = listener;
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
        else {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            Log.d(TAG, "Location update started ..............: ");
        }
    }

    /**
     * Clearing the listener first means later failures or fixes can no longer reach the caller
     * that asked for this fix.
     */
    protected void stopLocationUpdates() {
        mLocationManagerListener = null;
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient ,this);
        Log.d(TAG, "Location update stopped .......................");
    }

    public boolean isGeoLocationPermissionExists()
    {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults)
    {
        if(mPermissionListener == null)
            return;

        switch (requestCode) {
            // Must match the request code passed to checkForPermissions in askLocationPermission.
            // Other request codes are ignored.
            case PermissionsManager.PERMISSIONS_REQUEST_LOCATION:
                // Only the first grant result is checked; a null or empty result array counts as a
                // denial.
                if (grantResults!=null && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionListener.onPermissionGranted();
                }
                else
                    mPermissionListener.onPermissionDenied(GPS_DENIED);
                break;
            default:
                break;
        }


    }

    /**
     * If the permission is already held, the listener is called back at once with
     * onPermissionGranted; otherwise the answer comes later, through onRequestPermissionsResult or
     * the dialog listener.
     */
    public void requestPermission(final Activity activity,int messageId,final GeoLocationManager.GeoLocationPermissionListener listener) {

        mPermissionListener = listener;

        boolean isPermissionGranted =  PermissionsManager.hasPermissions(activity,Manifest.permission.ACCESS_FINE_LOCATION);

        if (!isPermissionGranted) {
            askLocationPermission(activity,messageId);
        } else {
            if (mPermissionListener != null)
                mPermissionListener.onPermissionGranted();
        }
    }

    private void askLocationPermission(final Activity activity,int messageId) {

        // Passed to PermissionsManager; a click on whatever dialog it is attached to reports
        // GPS_DENIED, whichever button was pressed, because the which argument is ignored.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionDenied(GPS_DENIED);
                }
            }
        };

        PermissionsManager.getInstance().checkForPermissions(activity,
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION},
                messageId,PermissionsManager.PERMISSIONS_REQUEST_LOCATION,dialogListener);
    }

    public void getCurrentLocation(GeoLocationListener listener,String accuracy) {
        if(mContext == null)
            return;

        // Reset before the permission check, so a denied request still clears the flag, but
        // updates are started only when permission exists.
        mDidSendLocation = false;

        if (!isGeoLocationPermissionExists()) {
            if (listener != null) {
                listener.setErrorLocation(GPS_DENIED);
            }
            return;
        }

        mRequestedAccuracy = accuracy;
        startLocationUpdates(listener);
    }

    /**
     * Restarts updates only when the client is already connected; it does not connect the client
     * itself.
     */
    public void onResume(GeoLocationListener listener) {
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates(listener);
            Log.d(TAG, "Location update resumed .....................");
        }
    }

    /**
     * disconnect only removes location updates and clears the listener; the API client itself
     * stays connected.
     */
    public void onPause() {
       disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "Location services connected.");
        startLocationUpdates(mLocationManagerListener);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Location services suspended. Please reconnect.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Location services failed. Please reconnect.");

        // A listener that is still waiting is told GPS_ERROR; updates are not retried here.
        if(mLocationManagerListener != null) {
            mLocationManagerListener.setErrorLocation(GPS_ERROR);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Firing onLocationChanged..............................................");
        // An IOException from the Geocoder reports GPS_ERROR and stops updates, while a
        // JSONException is only printed, so updates keep running and the next fix is tried.
        try {
           handleNewLocation(location);
        } catch (IOException e) {
            e.printStackTrace();
            if (mLocationManagerListener != null) {
                mLocationManagerListener.setErrorLocation(GPS_ERROR);
            }
            stopLocationUpdates();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * LOW accepts any radius, MEDIUM accepts up to 500 metres and HIGH up to 100 metres. A MEDIUM
     * fix of 700 falls through to the HIGH test, which also fails, so it returns false; any other
     * string also returns false.
     */
    private boolean isAccurateEnough(double accuracy,String requestedAccuracy) {

        switch (requestedAccuracy) {
           case ACCURACY_LOW:
                    return true;
            case ACCURACY_MEDIUM:
                    if (accuracy <= 500)
                        return true;
            case ACCURACY_HIGH:
                    if (accuracy <= 100)
                        return true;
        }
        return false;
     }

    private void handleNewLocation(Location location) throws IOException, JSONException {
        Log.d(TAG, location.toString());

        if(mContext == null)
            return;

        getResultAccuracy(location.getAccuracy());

        // Once a result has been sent, later fixes in the same session are only logged.
        if (!mDidSendLocation) {
            if(isAccurateEnough(location.getAccuracy(),mRequestedAccuracy)) {
                JSONObject addressJsonObject = new JSONObject();
                Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
                List<Address> addresses;
                // Asks for at most one address for the fix's latitude and longitude; this call can
                // throw the IOException handled in onLocationChanged.
                addresses = gcd.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);

                if (location != null && addresses != null && addresses.size() > 0) {
                    JSONObject locationObj = new JSONObject();
                    // Each address part is added only when the Geocoder supplied it, so missing
                    // parts are absent keys, not nulls.
                    if (addresses.get(0).getSubThoroughfare() != null)
                        locationObj.put("subThoroughfare", addresses.get(0).getSubThoroughfare());

                    if (addresses.get(0).getThoroughfare() != null)
                        locationObj.put("thoroughfare", addresses.get(0).getThoroughfare());

                    if (addresses.get(0).getPostalCode() != null)
                        locationObj.put("postalCode", addresses.get(0).getPostalCode());

                    if (addresses.get(0).getLocality() != null)
                        locationObj.put("locality", addresses.get(0).getLocality());

                    if (addresses.get(0).getCountryName() != null)
                        locationObj.put("country", addresses.get(0).getCountryName());

                    addressJsonObject.put("address", locationObj);
                    // Seven decimal places as a string, e.g. 32.0853, gives "32.0853000".
                    // Formatting uses Locale.US, so the decimal separator is always a dot.
                    addressJsonObject.put("latitude", String.format(Locale.US, "%.7f", location.getLatitude()));
                    addressJsonObject.put("longitude", String.format(Locale.US, "%.7f", location.getLongitude()));
                    addressJsonObject.put("requestedAccuracy", mRequestedAccuracy);

                    addressJsonObject.put("accuracy", location.getAccuracy());
                    // Example: a fix with a 250 metre radius requested as LOW is accepted, and
                    // resultAccuracy records MEDIUM.
                    addressJsonObject.put("resultAccuracy", getResultAccuracy(location.getAccuracy()));

                    if(mLocationManagerListener != null) {
                        mLocationManagerListener.setLocation(addressJsonObject);
                        // The flag is set only when a listener received the location; with no
                        // listener, later fixes are still processed.
                        mDidSendLocation = true;
                    }
                }
                else if (mLocationManagerListener != null) {
                    mLocationManagerListener.setErrorLocation(GPS_ERROR);
                }
                // Runs after any fix that passed the accuracy check; when no address came back
                // the listener was told GPS_ERROR above. If the Geocoder throws,
                // onLocationChanged reports GPS_ERROR and stops the updates.
                stopLocationUpdates();
            }
     }
     }

    /**
     * Does nothing when the client is not connected, so the listener is then kept.
     */
    public void disconnect() {
        if (!mGoogleApiClient.isConnected())
            return;
        stopLocationUpdates();
    }




    /**
     * Maps the radius to a level: 100 or less gives HIGH, 101 to 500 gives MEDIUM, and 750 gives
     * LOW.
     */
    private String getResultAccuracy(double accuracyLevel) {
        String ret = ACCURACY_LOW;

        if (accuracyLevel <= 100) {
            ret = ACCURACY_HIGH;
        } else if (accuracyLevel <= 500) {
            ret = ACCURACY_MEDIUM;
        }

        return ret;
    }

    /**
     Interfaces section
     */

    public interface GeoLocationListener {
        /**
         * Receives the JSON built in handleNewLocation, with address, latitude, longitude and
         * accuracy fields.
         */
        void setLocation(JSONObject location);
        /**
         * Receives GPS_DENIED or GPS_ERROR.
         */
        void setErrorLocation(String error);
    }

    public interface GeoLocationPermissionListener {
        void onPermissionGranted();
        /**
         * Receives GPS_DENIED, either from the permission result or from the dialog listener.
         */
        void onPermissionDenied(String error);
    }


}
