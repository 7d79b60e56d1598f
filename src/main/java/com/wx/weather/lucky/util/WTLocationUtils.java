package com.wx.weather.lucky.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.wx.weather.lucky.app.MyApplication;
import com.wx.weather.lucky.bean.CityBean;

import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Device location: the last known position (GPS, else network) and its address from Geocoder. The
 * result, {@link #getCity()}, has state 1 with province, city and district, or state 2 when there is no
 * position, address or permission. Observers hear of it on the main thread.
 */
public class WTLocationUtils extends Observable {
    private static WTLocationUtils instance;

    private Observer observer;
    private CityBean city;

    public static synchronized WTLocationUtils getInstance() {
        if (instance == null) {
            instance = new WTLocationUtils();
        }
        return instance;
    }

    public Observer getObserver() {
        return observer;
    }

    /** Registers the observer in place of the one set before. */
    public void setObserver(Observer observer) {
        if (this.observer != null) {
            deleteObserver(this.observer);
        }
        this.observer = observer;
        if (observer != null) {
            addObserver(observer);
        }
    }

    public CityBean getCity() {
        return city;
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void startLocation() {
        CityBean result = new CityBean();
        result.setState(2);
        try {
            Context context = MyApplication.Companion.getAppContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result = new CityBean(1, address.getAdminArea(), address.getLocality(), address.getSubLocality());
                }
            }
        } catch (Exception e) {
            // no permission, provider or geocoder: the failure state stands
        }
        city = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            setChanged();
            notifyObservers();
        });
    }
}
