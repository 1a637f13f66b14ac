package com.util;

import android.os.Build;

public class DeviceInfoUtil {

    /**
     * The model name the maker gives the device (Build.MODEL), e.g. "SM-G991N" on a Samsung phone.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
