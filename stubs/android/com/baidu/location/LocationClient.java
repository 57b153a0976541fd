package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Device stand-in for the location SDK's LocationClient: it asks Android's own location service
 * for the last known position and Geocoder for its city, off the main thread, and reports the
 * result to the registered listener on the main thread. Without a permission, a position or a
 * geocoder the result has no city.
 */
public class LocationClient {
    private final Context context;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = new BDLocation(findCity());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        started = false;
                        if (listener != null) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
    }

    private String findCity() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && Geocoder.isPresent()) {
                    List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        return found.get(0).getLocality();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
