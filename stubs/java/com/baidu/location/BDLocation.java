// Stand-in for the com.baidu.location library: one location result. locType is 61 for a GPS fix,
// 161 for a network fix and 167 when no location could be had.
package com.baidu.location;

public class BDLocation {

    int locType;
    String province;
    String city;
    String district;
    String street;
    double latitude;
    double longitude;

    BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
