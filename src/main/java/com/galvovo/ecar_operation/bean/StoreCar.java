/*
 * One car as the server describes it. Lombok's @Data generates the accessors that fastjson fills
 * by field name.
 */
package com.galvovo.ecar_operation.bean;

import lombok.Data;

/**
 * 门店内的车辆
 */
@Data
public class StoreCar {
    private String id;
    private String storeId;
    private String carNumber;
    private String carType;
    private String carUse;
    private String carColor;
    private String carModel;
    private String carPic;
}
