package com.baidu.location;

/**
 * Stand-in for the location SDK's options: the coordinate type and the interval.
 */
public class LocationClientOption {
    private String coorType = "gcj02";
    private int scanSpan = 1000;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
