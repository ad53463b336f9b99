package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Stand-in for the navigation SDK's route node: it keeps the point (longitude, latitude).
 */
public class BNRoutePlanNode implements Serializable {
    private final double longitude;
    private final double latitude;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
