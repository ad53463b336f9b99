/*
 * Describes one store and nests the cars parked there, so a single object carries both the store
 * data and its car list.
 */
package com.galvovo.ecar_operation.bean;

import java.util.List;

import lombok.Data;

/**
 * 网点信息及网点内的车辆
 */
@Data
public class StoreAndCar {
    private String id;
    private String status;
    private String storeName;
    private List<Double> location;
    /**
     * 可用车位
     */
    private String usableSeat;
    private String cityName;
    /**
     * Money and distance values are kept as strings, so any arithmetic needs parsing first.
     */
    private String backMoney;
    private String address;
    private String cityCode;
    private String groupId;
    private String backNeedCharging;
    private String maxDistance;
    private List<StoreCar> tshareCarList;

}
