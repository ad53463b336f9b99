/*
 * Snapshot of one car's live state. Its status codes are plain ints with no meaning fixed here.
 */
package com.galvovo.ecar_operation.bean;

import java.util.List;

import lombok.Data;

/**
 * 车辆实时状态的bean
 */
@Data
public class StoreCarNow {
    private String id;
    private String carId;
    private String deviceSn;
    /**
     * This is a primitive long, so an unset timestamp reads 0 rather than null.
     */
    private long timestamp;
    private int charging;
    private int battery;
    private int speed;
    private int direction;
    private int launchingStatus;
    private int carDoorStatus;
    /**
     * Unlike the int status fields, this is a double, so it can hold fractions.
     */
    private double available;
    private double totalDistance;
    private List<Double> location;

}
