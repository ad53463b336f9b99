package com.galvovo.ecar_operation.util;

public class StringUtil {

    /**
     * True when the text is one or more digits 0-9.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
