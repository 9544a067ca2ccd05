/*
 * Holds mutable static flags and numeric settings shared across the app, plus one fixed progress
 * maximum of 100.
 */
package com.altarel.clearprocesses.MyUtils;

public class MyConstants {
    public static boolean change_icon = false;
    public static boolean adloadingSuccess = false;
    public static final int freeze_progressmax = 100;
    public static int freeze_time = 4000;
    public static int wait_low_devices_time = 5000;
    public static int set_icon_flag = 0;
}
