package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (the SDK is served nowhere and needs native code): it hands
 * on to Android's LocationManager, GPS provider, and passes each fix to the registered listeners as
 * given (no conversion to the option's coordinate type).
 */
public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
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

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Without the location permission no fix comes, as with the SDK.
     */
    public void start() {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpan(), 0, fixListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        locationManager.removeUpdates(fixListener);
        started = false;
    }
}
