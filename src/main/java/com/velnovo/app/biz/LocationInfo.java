/*
 * Plain holder for an address split into four text parts, plus latitude and longitude.
 */
package com.velnovo.app.biz;

public class LocationInfo {
    public String provice;
    public String city;
    public String district;
    public String street;
    public double lat;
    public double lng;
}
