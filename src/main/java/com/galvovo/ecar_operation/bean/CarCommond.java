/*
 * Lombok-generated accessors hold a command name and its value as strings.
 */
package com.galvovo.ecar_operation.bean;

import lombok.Data;

@Data
public class CarCommond {
    private String commond;
    private String value;
}
