/*
 * Holds device and SIM identifiers as mutable statics shared across the whole process.
 */
package com.galvovo.ecar_operation.config;

public class AppConstant {
    public static String IMEI = "";// 设备的IMEI号
    public static String IMSI = "";// SIM卡的IMSI号
}
