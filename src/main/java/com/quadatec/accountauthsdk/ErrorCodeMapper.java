/*
 * Translates server error-code strings into the SDK's numeric codes.
 */
package com.quadatec.accountauthsdk;

import java.util.HashMap;

public class ErrorCodeMapper {
    private static final HashMap<String, Integer> errorCodes = new HashMap<String, Integer>() {
        {
            put("1000", 20106);
            put("1002", 20105);
            put("1007", 20103);
            put("1008", 20107);
            put("1003", 20103);
            put("1006", 20105);
        }
    };

    /**
     * 映射新的errorcode
     *
     * @param oldErrorCode
     * @return
     */
    public static Integer mapErrorCode(String oldErrorCode) {
        Integer result = 0;
        try {
            // An unknown or null key makes get return null, and intValue then throws; the catch
            // leaves result at 0, which the check below turns into 20105. For example, "9999" maps
            // to 20105, while "1007" maps to 20103.
            result = errorCodes.get(oldErrorCode).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == 0) {
            result = 20105;
        }
        return result;
    }
}
