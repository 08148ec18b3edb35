// Stand-in for the Baidu location SDK's result (BDLocation). Made by the start or a test
// and handed to LocationClient.setDeviceLocation.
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

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The device stands still. */
    public float getSpeed() {
        return 0f;
    }

    /** In m. */
    public float getRadius() {
        return 0f;
    }

    public int getLocType() {
        // Always a network fix in this stub, whatever the coordinates; the SDK's type reports
        // which source gave the result or why locating failed.
        return TypeNetWorkLocation;
    }

    /** A network fix uses none. */
    public int getSatelliteNumber() {
        return 0;
    }

    public String getAddrStr() {
        return join(province) + join(city) + join(street) + join(streetNumber);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** Not known for a position set by hand. */
    public String getCityCode() {
        return null;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** Outdoors. */
    public String getFloor() {
        return null;
    }

    private static String join(String part) {
        return part == null ? "" : part;
    }
}
