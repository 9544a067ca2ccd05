package com.altarel.clearprocesses.MyUtils;

/**
 * The same readable device name as DeviceInfo.getModel(), under the name another screen uses.
 */
public class GetModelName {

    public static String getDeviceNameB() {
        return DeviceInfo.getModel();
    }
}
