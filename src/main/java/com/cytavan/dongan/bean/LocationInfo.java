package com.cytavan.dongan.bean;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class LocationInfo implements Serializable {
    private String province;
    private String city;
    private String area;
    private String addressDetail;
    private double lng;
    private double lat;

    /**
     * The location with the address the geocoder finds for it. The geocoder blocks, so this runs
     * off the main thread; when it fails or finds nothing, only lng and lat are set.
     */
    public static LocationInfo of(Context context, Location location) {
        LocationInfo locationInfo = new LocationInfo();
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                locationInfo.setProvince(address.getAdminArea());
                locationInfo.setCity(address.getLocality());
                locationInfo.setArea(address.getSubLocality());
                locationInfo.setAddressDetail(address.getAddressLine(0));
            }
        } catch (Exception e) {
        }
        locationInfo.setLng(location.getLongitude());
        locationInfo.setLat(location.getLatitude());
        return locationInfo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
