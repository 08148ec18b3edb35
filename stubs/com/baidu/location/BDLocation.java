// Stand-in for the Baidu location SDK's result (BDLocation, getters obfuscated). Made by the
// start or a test and handed to x.setDeviceLocation.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    /** Location type of a network fix. */
    public static final int TypeNetWorkLocation = 161;

    private final String time;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String street;
    private final String streetNumber;

    public BDLocation(double latitude, double longitude, String province, String city,
                      String street, String streetNumber) {
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    /** getTime */
    public String c() {
        return time;
    }

    /** getLatitude */
    public double d() {
        return latitude;
    }

    /** getLongitude */
    public double e() {
        return longitude;
    }

    /** getSpeed: the device stands still. */
    public float g() {
        return 0f;
    }

    /** getRadius (m) */
    public float h() {
        return 0f;
    }

    /** getLocType */
    public int m() {
        return TypeNetWorkLocation;
    }

    /** getSatelliteNumber: a network fix uses none. */
    public int n() {
        return 0;
    }

    /** getAddrStr */
    public String r() {
        return join(province) + join(city) + join(street) + join(streetNumber);
    }

    /** getProvince */
    public String s() {
        return province;
    }

    /** getCity */
    public String t() {
        return city;
    }

    /** getCityCode: not known for a position set by hand. */
    public String u() {
        return null;
    }

    /** getStreet */
    public String w() {
        return street;
    }

    /** getStreetNumber */
    public String x() {
        return streetNumber;
    }

    /** getFloor: outdoors. */
    public String y() {
        return null;
    }

    private static String join(String part) {
        return part == null ? "" : part;
    }
}
