/*
 * Plain data holder for a store group; Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, so the class body only lists fields.
 */
package com.galvovo.ecar_operation.bean;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 门店组
 */
@Setter @ToString @NoArgsConstructor @Data
public class StoreGroup {
    private String                                  id;
    private String                                  storeGroupName;
    private String                                  address;
    /**
     * Coordinates kept as a list of doubles; nothing here fixes the list's length or element
     * order.
     */
    private List<Double>                            location;
    /**
     * Stored as a string, so callers must parse it before any numeric comparison.
     */
    private String                                  maxDistance;
    private String                                  status;
    private String                                  cityCode;
}
