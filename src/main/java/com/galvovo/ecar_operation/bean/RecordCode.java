/*
 * Holds one repair record. Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.galvovo.ecar_operation.bean;

import java.util.List;

import lombok.Data;

/**
 * 维修记录的bean
 */
@Data
public class RecordCode {
    private String id;
    private String wsId;
    private String sendUid;
    private String orderId;
    private String carId;
    /**
     * Times are kept as strings, so nothing here parses them or checks their order.
     */
    private String startTime;
    private String endTime;
    private String type;
    /**
     * Nothing here fixes the length or element order of these coordinate lists.
     */
    private List<Double> startLocation;
    private List<Double> endLocation;
    private String note;
    private String wsrStatus;
}
