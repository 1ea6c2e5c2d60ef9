/*
 * Turns a dotted version string into one number, so versions compare numerically.
 */
package com.melreno.widgets.helper;

public class VersionComparator {
    public static double getVersionValue(String version) {
        String[] strings = version.split("\\.");
        double value = 0;
        double unit = 1;
        for (int i = 0; i < strings.length; i++) {
            String part = strings[i];
            // Each part weighs a thousandth of the one before, so "1.2.3" gives 1.002003.
            value += unit * Integer.parseInt(part);
            unit = unit / 1000;
        }
        return value;
    }
}
