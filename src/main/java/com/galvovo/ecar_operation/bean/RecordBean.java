/*
 * Serializable bean for one work-sheet record. It holds start and end point names, ids and
 * coordinate lists, plus sheet code, order id, status, type, requester details, car ids, cancel
 * reason and time strings. Lombok @Data generates getters, setters, equals, hashCode and toString
 * for every field.
 */
package com.galvovo.ecar_operation.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class RecordBean implements Serializable{

    private Map<String, String> updateTimeList;
    private String startPointName;
    private String startPoint;
    private String sheetCode;
    private String orderId;
    private String wsStatus;
    private String sendUid;
    private List<String> carIdList;
    private String type;
    private String endPoint;
    private String needPersonPhone;
    /**
     * A numeric timestamp, while the other times in this bean are kept as strings.
     */
    private long createTime;
    private String needPerson;
    private List<Double> startPointLocation;
    private List<Double> endPointLocation;
    private String endPointName;
    private String id;
    private String cancelReason;
    private String needSendAddress;
    private String expTimeStr;
    private String needSendTimeStr;
    private String calType;
}
