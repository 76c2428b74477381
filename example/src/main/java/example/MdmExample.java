/*
 * Makes each DeviceManager call in order on the main thread and prints the answers. Nothing is
 * checked, so a refused call shows up only in the printed values.
 */
package example;

import com.altania.ohos.mdm.DeviceManager;

import java.util.ArrayList;
import java.util.Arrays;

import ohos.app.Context;
import standin.device.StandInDevice;

/**
 * Starts the device stand-in, sets a few policies through DeviceManager and prints what the device
 * answers back.
 */
public class MdmExample {
    public static void main(String[] args) {
        StandInDevice.start();
        DeviceManager deviceManager = DeviceManager.getInstance(new Context("com.example.mdm"));

        deviceManager.setDeviceName("ward-7-watch");
        deviceManager.setGestureWake(true);
        System.out.println("device info: " + deviceManager.getDeviceInfo());

        // The returned id is kept for setCurrentApn; the second APN's id is dropped, but that APN
        // is still created before the list is printed.
        int workApn = deviceManager.createApn("{\"apn\":\"work.example\"}");
        deviceManager.createApn("{\"apn\":\"guest.example\"}");
        deviceManager.setCurrentApn(workApn);
        System.out.println("APN list: " + deviceManager.getApnList());

        // The two flags are ORed into one int policy, and the get call below prints the combined
        // value as the device reports it.
        deviceManager.setPowerKeyInterceptPolicy(DeviceManager.POWER_KEY_POLICY_IGNORE_SHORT_PRESS
            | DeviceManager.POWER_KEY_POLICY_IGNORE_DOUBLE_PRESS);
        System.out.println("power-key policy: " + deviceManager.getPowerKeyInterceptPolicy());

        deviceManager.addMdmNumberList("spam", new ArrayList<>(Arrays.asList("13800000000")), 0, false, true);
        System.out.println("13800000000 blocked incoming: " + deviceManager.isBlockNumber("13800000000", false)
            + ", outgoing: " + deviceManager.isBlockNumber("13800000000", true));
    }
}
