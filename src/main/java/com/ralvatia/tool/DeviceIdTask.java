/*
 * Calls IDBuilder's identifier getters in sequence on the running thread, keeping only
 * readBluetoothMAC's result, in cachedBluetoothMac.
 */
package com.ralvatia.tool;

final class DeviceIdTask implements Runnable {

    @Override
    public void run() {
        IDBuilder.getWifiMAC();
        IDBuilder.getBluetoothMAC();
        IDBuilder.cachedBluetoothMac = IDBuilder.readBluetoothMAC();
        IDBuilder.getDeviceID();
        IDBuilder.getAndroidID();
        IDBuilder.buildUniqueDeviceID();
        IDBuilder.getDeviceInfoString();
    }
}
