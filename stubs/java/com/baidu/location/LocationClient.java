// Stand-in for the com.baidu.location library: reports Android's last known location (GPS, then
// network) with an address from the platform Geocoder, to the listeners on the main thread.
// Coordinates are the platform's own; no coordinate type conversion is done.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Each call reports one result once, taken from the last known location. The scan span in the
     * option is ignored, whereas the library keeps reporting at that interval when one is set.
     */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final BDLocation result = new BDLocation();
        Location location = null;
        if (option.isOpenGps()) {
            location = lastKnown(manager, LocationManager.GPS_PROVIDER);
            if (location != null) {
                result.locType = 61;
            }
        }
        if (location == null) {
            location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                result.locType = 161;
            }
        }
        if (location == null) {
            result.locType = 167;
        } else {
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            fillAddress(result);
        }
        final List<BDAbstractLocationListener> targets = new ArrayList<>(listeners);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : targets) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    private Location lastKnown(LocationManager manager, String provider) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void fillAddress(BDLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.province = address.getAdminArea();
                result.city = address.getLocality();
                result.district = address.getSubLocality();
                result.street = address.getThoroughfare();
            }
        } catch (IOException e) {
            // The address stays empty.
        }
    }
}
