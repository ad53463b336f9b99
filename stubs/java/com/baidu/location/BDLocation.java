package com.baidu.location;

/**
 * Stand-in for the location SDK's fix: position in the coordinate type the client was set to.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String coorType;

    public BDLocation(double latitude, double longitude, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }
}
