/*
 * Converts text to numbers or booleans without throwing: each method tries the standard parse,
 * prints the stack trace of any failure and returns the caller's default instead.
 */
package com.tencent.wegame.json;

class SafeParser {

    public static int parseInt(String data, int defVal) {
        try {
            int val = Integer.parseInt(data);
            return val;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defVal;
    }

    public static long parseLong(String data, long defVal) {
        try {
            long val = Long.parseLong(data);
            return val;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defVal;
    }

    public static float parseFloat(String data, float defVal) {
        try {
            float val = Float.parseFloat(data);
            return val;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defVal;
    }

    public static double parseDouble(String data, double defVal) {
        try {
            double val = Double.parseDouble(data);
            return val;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defVal;
    }

    public static boolean parseBoolean(String data, boolean defVal) {
        try {
            boolean val = Boolean.parseBoolean(data) || "1".equals(data);
            // Only "true" and "false" in any case, "1" and "0" are recognised: "0" returns false,
            // "FALSE" returns false, while "yes", " 1" or null return defVal.
            if (!val && !"false".equalsIgnoreCase(data) && !"0".equals(data)) {
                return defVal;
            }
            return val;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defVal;
    }
}
