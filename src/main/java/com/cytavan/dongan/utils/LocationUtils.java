/*
 * Finds the device location, first from cached last-known fixes and otherwise by asking the
 * network provider for updates with a 20-second timeout, reporting late results through
 * ILocationListener. getLocation must run first because it creates mLocationManager; without it,
 * requestLocationUpdate and onPause leave updates untouched. The isSuc flag, shared by
 * getLocation, the update listener and the timeout runnable, lets each outstanding request end in
 * at most one callback, either a fix or onFail. The owning screen forwards its onPause, onResume
 * and onDestroy so updates stop while paused and restart on return if no result has arrived.
 */
package com.cytavan.dongan.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.cytavan.dongan.R;

import java.util.List;

public class LocationUtils {

    /**
     * Activity used for permission checks and to reach the application context.
     */
    private Activity context;
    private LocationManager mLocationManager;
    /**
     * Set by onPause; nothing in this class clears it, so after the first pause every onResume may
     * restart updates.
     */
    public boolean isPause = false;
    /**
     * True once a fix or timeout has been delivered or getLocation found a cached fix; false while
     * a request is outstanding.
     */
    public boolean isSuc = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout path: if no fix arrived, it reports failure once, marks the request done so a late
     * fix is ignored, and stops updates. With no listener set nothing happens and isSuc stays
     * false.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (iLocationListener != null) {
                if (!isSuc) {
                    iLocationListener.onFail();
                    isSuc = true;

                    if (mLocationManager != null) {
                        mLocationManager.removeUpdates(locationListener);
                    }
                }
            }

        }
    };

    public LocationUtils(Activity context) {
        this.context = context;
    }

    /**
     * Either fine or coarse permission is enough, since false is returned only when both are
     * denied; below API 23 the check is skipped. Then the GPS or network provider must be enabled.
     */
    public static boolean isGpsPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        return providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER);
    }

    public Location getLocation() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location location = null;
        Context appContext = context.getApplicationContext();
        mLocationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers.
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Keeps the most accurate cached fix; getAccuracy is a radius in meters, so a smaller
            // value wins, e.g. 20 beats 150.
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }
        // Fallback picks an enabled low-power coarse provider and reads its cached fix; an empty
        // or null provider name skips this step.
        if (location == null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = mLocationManager.getBestProvider(criteria, true);
            if (!TextUtils.isEmpty(provider)) {
                location = mLocationManager.getLastKnownLocation(provider);
            }
        }
        // With no cached fix this returns null, and the result arrives later through the listener
        // or onFail.
        if (location == null) {
            isSuc = false;
            requestLocationUpdate();
        } else {
            isSuc = true;
        }
        return location;
    }


    /**
     * Restarts updates only after a pause and while no result has been delivered.
     */
    public void onResume() {
        if (isPause) {
            if (!isSuc) {
                requestLocationUpdate();
            }
        }
    }

    /**
     * Returns quietly when getLocation has not yet created the manager or no location permission
     * is held.
     */
    private void requestLocationUpdate() {
        if (mLocationManager != null) {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Removing first keeps a single registration when this runs again, e.g. from onResume.
            mLocationManager.removeUpdates(locationListener);
            // Network provider only, with a minimum time of 500 ms and a minimum distance of 1
            // meter between updates.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 1, locationListener);
            if (delayRun != null) {
                // Reposting restarts the countdown, so each request gets the full timeout.
                handler.removeCallbacks(delayRun);
            }
            handler.postDelayed(delayRun, 20000);//二十秒后执行Runnable
        }
    }


    /**
     * Stops updates but leaves the timeout posted, so a request paused for longer than 20 seconds
     * can still end in onFail.
     */
    public void onPause() {
        isPause = true;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Cancels only the pending timeout; location updates are removed in onPause.
     */
    public void onDestroy() {
        if (delayRun != null) {
            handler.removeCallbacks(delayRun);
        }
    }

    /**
     * Delivers the first non-null fix, then cancels the timeout and unregisters itself so no
     * further fixes are reported. Fixes arriving with no listener set are dropped and the request
     * stays open.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                if (iLocationListener != null) {
                    if (!isSuc) {
                        iLocationListener.getLocation(location);
                        isSuc = true;

                        if (delayRun != null) {
                            handler.removeCallbacks(delayRun);
                        }
                        if (mLocationManager != null) {
                            mLocationManager.removeUpdates(locationListener);
                        }
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    /**
     * Receives either a fix or a failure after getLocation has returned null.
     */
    public interface ILocationListener {
        void getLocation(Location location);

        void onFail();
    }

    public ILocationListener iLocationListener;

    public void setILocationListener(ILocationListener iLocationListener) {
        this.iLocationListener = iLocationListener;
    }

    /**
     * Built once and reused; each show refreshes the message from string resources.
     */
    private AlertDialog dialogLocation;

    /**
     * The prompt cannot be cancelled; its only button opens the system location source settings.
     */
    private void startLocationTip() {
        if (dialogLocation == null) {
            dialogLocation = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_grant2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startLocationSetting();
                        }
                    })
                    .create();
        }
        dialogLocation.setMessage(context.getString(R.string.tips_basic_permission, context.getString(R.string.app_name),
                context.getString(R.string.service_location)));
        dialogLocation.show();
    }

    private void startLocationSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
