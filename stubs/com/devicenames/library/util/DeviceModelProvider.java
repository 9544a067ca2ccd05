// Stand-in for a small device-name helper library: hands on to the served android-device-names.
package com.devicenames.library.util;

import com.jaredrummler.android.device.DeviceName;

public class DeviceModelProvider {

    public static String getModel() {
        return DeviceName.getDeviceName();
    }
}
