package com.fennerix.lib.info.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.fennerix.lib.info.baseinfo.DeviceInfo;

/**
 * Listener that pushes each location it receives into DeviceInfo as latitude and longitude. init
 * must run before fetchLocation, since every other method uses locationManager.
 */
public class AppLocationManager implements LocationListener {

    private LocationManager locationManager;

    // Flag for GPS status
    private boolean gpsEnabled = false;

    // Flag for network status
    private boolean networkEnabled = false;

    // Flag to check if location updates are enabled
    private boolean updatesEnabled = true;

    // The last known location of this device
    private Location lastLocation;

    /**
     * Reads the last known location from the best available provider
     */
    private void loadLastKnownLocation() {
        try {
            final Criteria criteria = new Criteria();
            // Passing false lets a disabled provider be chosen, so a cached fix can be read even
            // when no provider is on. With no provider at all the name can be null and the lookup
            // below can throw, which only a SecurityException catch would stop.
            final String provider = locationManager.getBestProvider(criteria, false);
            lastLocation = locationManager.getLastKnownLocation(provider);
            if (lastLocation != null) {
                // Left unchanged when no cached fix exists, so DeviceInfo keeps whatever value it
                // held before.
                DeviceInfo.getInstance().setLatLong(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    /**
     * Start requesting location updates.
     * Uses GPS first to determine location
     * Alternately uses Network provider if GPS is unavailable
     */
    private void startLocationUpdates() {
        try {
            // Always true here, so only the provider flags read in init decide which branch runs.
            if (updatesEnabled) {
                if (gpsEnabled) {
                    // Asks for updates at most once per minute (60000 ms) or after 10 metres of
                    // movement. GPS is preferred when both providers are on.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            1000 * 60 * 1,
                            10,
                            this);
                    // Always true at this point, since the request above already used
                    // locationManager.
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            DeviceInfo.getInstance().setLatLong(lastLocation.getLatitude(), lastLocation.getLongitude());
                        } else {
                            // Falls back to the network provider's cached fix while GPS has none
                            // yet.
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                DeviceInfo.getInstance().setLatLong(lastLocation.getLatitude(), lastLocation.getLongitude());
                            }
                        }
                    }
                } else if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000 * 60 * 1,
                            10, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            DeviceInfo.getInstance().setLatLong(lastLocation.getLatitude(), lastLocation.getLongitude());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A broad catch, so a missing permission or an unknown provider is printed and the
            // call returns with no updates requested.
            e.printStackTrace();
        }
    }

    /**Check if permissions are provided for location updates.
     * For below Android6.0, permissions will not be asked
     */
    private boolean hasLocationPermission(Context context) {
        // Runtime permissions exist only from API 23. Older versions grant location at install
        // time, so true is returned there. Either fine or coarse permission is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * This method will be called from the app to get location details
     */
    public void fetchLocation(Context context){
        // Without permission nothing is fetched and DeviceInfo is not updated.
        if (hasLocationPermission(context)) {
            if (gpsEnabled || networkEnabled) {
                startLocationUpdates();
            } else {
                // With both providers off, only a cached fix is read and no updates are requested.
                loadLastKnownLocation();
        }
       }
    }

    /**
     * Obtains the location manager and reads which providers are enabled
     */
    public void init(Context context) {
        // The enabled flags are captured here and read again whenever a provider is switched on
        // or off.
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }

    /**
     * Called when the location has changed.
     *
     * @param location The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            DeviceInfo.getInstance().setLatLong(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Called when the provider is disabled by the user. If requestLocationUpdates
     * is called on an already disabled provider, this method is called
     * immediately.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Disabling any one provider removes every update request this listener holds, so the
        // flags are read again and updates are requested from any provider that is still on.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            startLocationUpdates();
        }
    }

    /**
     * Reads the provider flags again, so updates are requested from whichever provider is now
     * enabled.
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Change the locationing provider to start fetching
        // the location from the provider the user has enabled (NETWORK/GPS)
        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        startLocationUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Unused
    }

}
