/*
 * Calls each DeviceManager policy setter or query against a device started fresh before every
 * test. Each result is checked both by the manager's return value and by what the device recorded,
 * read through mDevice.getPolicy, getInstalledHaps or NfcController. No bind step comes before the
 * calls; getInstance is used directly.
 */
package com.altania.ohos.mdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ohos.aafwk.ability.Ability;
import ohos.app.Context;
import ohos.nfc.NfcController;
import ohos.utils.PacMap;
import standin.device.PolicyService;
import standin.device.StandInDevice;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each DeviceManager policy on a fresh device stand-in, and the rules they rest on.
 */
class DeviceManagerTest {
    private final Context mContext = new Context("com.example.mdm");
    private PolicyService mDevice;
    private DeviceManager mManager;

    @BeforeEach
    void start() {
        // Only the policy service of the new device is kept, since every check reads from it, and
        // a new device per test keeps one test's policies out of the next.
        mDevice = StandInDevice.start().policy;
        mManager = DeviceManager.getInstance(mContext);
    }

    /**
     * Builds a mutable list from the arguments, as the number-list calls take an ArrayList.
     */
    private static ArrayList<String> numbers(String... numbers) {
        return new ArrayList<>(Arrays.asList(numbers));
    }

    @Test
    void deviceInfoAnswersTheNameAndGestureWakeSet() {
        mManager.setDeviceName("ward-7");
        mManager.setGestureWake(true);
        JSONObject info = JSON.parseObject(mManager.getDeviceInfo());
        assertEquals("ward-7", info.getString("deviceName"));
        assertTrue(info.getBooleanValue("gestureWake"));
    }

    @Test
    void gestureNavSideAndNotificationsAreSetAndQueried() {
        // Gesture navigation side starts out disabled on a new device.
        assertFalse(mManager.isGestureNavSideEnable());
        assertTrue(mManager.setGestureNavSideEnable(true));
        assertTrue(mManager.isGestureNavSideEnable());
        assertTrue(mManager.setSendNotificationDisabled(true));
        assertTrue(mManager.isSendNotificationDisabled());
    }

    @Test
    void bluetoothEnableAndPolicies() {
        assertTrue(mManager.setBluetoothEnable(true));
        // Whitelist mode with one address. The device keeps enable, force, mode and the address
        // list as separate policies, and enabling alone leaves force false.
        assertTrue(mManager.setBluetoothPolicies(DeviceManager.BLUETOOTH_MODE_WHITELIST, new String[] {"AA:BB"}));
        assertEquals(true, mDevice.getPolicy("bluetoothEnable"));
        assertEquals(false, mDevice.getPolicy("bluetoothForce"));
        assertEquals(DeviceManager.BLUETOOTH_MODE_WHITELIST, mDevice.getPolicy("bluetoothMode"));
        assertEquals(Arrays.asList("AA:BB"), mDevice.getPolicy("bluetoothList"));
    }

    @Test
    void wlanPoliciesAndConnectWhileWifiIsEnabled() {
        assertTrue(mManager.setWlanPolicies(DeviceManager.WLAN_MODE_ONLY_SCAN));
        assertTrue(mManager.setWlanConfiguration("{\"ssid\":\"ward\"}"));
        assertTrue(mManager.setWlanWhiteList(DeviceManager.WLAN_WHITELIST_MODE_LIST, new String[] {"ward"}));
        assertEquals(DeviceManager.WLAN_MODE_ONLY_SCAN, mDevice.getPolicy("wlanMode"));
        assertEquals("{\"ssid\":\"ward\"}", mDevice.getPolicy("wlanConfiguration"));
        assertEquals(Arrays.asList("ward"), mDevice.getPolicy("wlanWhiteList"));
        // Connecting is refused while Wi-Fi is off and accepted once it is enabled, after which
        // the configuration is recorded as wifiConnection.
        assertFalse(mManager.connectWifi("{\"ssid\":\"ward\"}"));
        assertTrue(mManager.setWifiEnable(true));
        assertTrue(mManager.connectWifi("{\"ssid\":\"ward\"}"));
        assertEquals("{\"ssid\":\"ward\"}", mDevice.getPolicy("wifiConnection"));
    }

    @Test
    void rebootAndShutdownAreRecorded() {
        assertTrue(mManager.rebootDevice());
        assertTrue(mManager.shutdownDevice());
        assertEquals(true, mDevice.getPolicy("reboot"));
        assertEquals(true, mDevice.getPolicy("shutdown"));
    }

    @Test
    void dataConnectivityAndAirplaneMode() {
        assertTrue(mManager.setDataConnectivityPolicies(2));
        // setAirplaneMode returns nothing, so its effect is checked on the device.
        mManager.setAirplaneMode(1);
        assertEquals(2, mDevice.getPolicy("dataConnectivityPolicies"));
        assertEquals(1, mDevice.getPolicy("airplaneMode"));
    }

    @Test
    void apnsAreCreatedSetListedAndDeleted() {
        // createApn returns an id, and getApnList lists the ids in creation order.
        int work = mManager.createApn("{\"apn\":\"work\"}");
        int guest = mManager.createApn("{\"apn\":\"guest\"}");
        assertEquals(Arrays.asList(work, guest), mManager.getApnList());
        assertTrue(mManager.setCurrentApn(guest));
        assertTrue(mManager.deleteApn(guest));
        assertEquals(Collections.singletonList(work), mManager.getApnList());
        // Once guest is deleted it can be neither selected nor deleted again, and its earlier
        // selection is gone as well, so currentApn reads null.
        assertFalse(mManager.setCurrentApn(guest));
        assertFalse(mManager.deleteApn(guest));
        assertEquals(null, mDevice.getPolicy("currentApn"));
    }

    @Test
    void hapsAreInstalledAndUninstalledByBundleName() {
        // The bundle name is taken from the file name without its .hap suffix, and the device
        // records it as installed.
        assertTrue(mManager.installHap("/data/com.example.ward.hap"));
        assertEquals(Collections.singleton("com.example.ward"), mDevice.getInstalledHaps());
        assertTrue(mManager.uninstallHap("com.example.ward"));
        // A second uninstall of the same bundle answers false.
        assertFalse(mManager.uninstallHap("com.example.ward"));
    }

    @Test
    void dialCallsTheNumber() {
        assertEquals(0, mManager.dial("112", new PacMap()));
    }

    @Test
    void esimStayAliveOnAndOff() {
        assertTrue(mManager.setEsimStayAliveOn());
        assertEquals(true, mDevice.getPolicy("esimStayAlive"));
        assertTrue(mManager.setEsimStayAliveOff());
        assertEquals(false, mDevice.getPolicy("esimStayAlive"));
    }

    @Test
    void blockListsAnswerForTheirDirection() {
        // Numbers 100 and 200 go on list spam. The second argument of isBlockNumber picks the
        // direction, and this list blocks only the false direction.
        assertTrue(mManager.addMdmNumberList("spam", numbers("100", "200"), 0, false, true));
        assertTrue(mManager.isBlockNumber("100", false));
        assertFalse(mManager.isBlockNumber("100", true));
        // Removing 100 leaves 200 blocked; the later removal with an empty list and the last flag
        // true clears 200 as well.
        assertTrue(mManager.removeMdmNumberList("spam", numbers("100"), 0, false, false));
        assertFalse(mManager.isBlockNumber("100", false));
        assertTrue(mManager.isBlockNumber("200", false));
        assertTrue(mManager.removeMdmNumberList("spam", numbers(), 0, false, true));
        assertFalse(mManager.isBlockNumber("200", false));
    }

    @Test
    void powerKeyPolicyIsABitSet() {
        assertEquals(DeviceManager.POWER_KEY_POLICY_NONE, mManager.getPowerKeyInterceptPolicy());
        assertTrue(mManager.setPowerKeyInterceptPolicy(DeviceManager.POWER_KEY_POLICY_IGNORE_SHORT_PRESS
            | DeviceManager.POWER_KEY_POLICY_IGNORE_DOUBLE_PRESS));
        // The two flags combine with bitwise or, and the getter returns the combined value 5.
        assertEquals(5, mManager.getPowerKeyInterceptPolicy());
    }

    @Test
    void passwordSetClearedAndFactoryReset() {
        assertTrue(mManager.setPassword("2468"));
        assertEquals("2468", mDevice.getPolicy("password"));
        // setPasswordNone clears the recorded password to null.
        assertTrue(mManager.setPasswordNone());
        assertEquals(null, mDevice.getPolicy("password"));
        mManager.setFactoryReset(true);
        assertEquals(true, mDevice.getPolicy("factoryReset"));
    }

    @Test
    void nfcReaderModeIsEnabledAndDisabled() {
        Ability ability = new Ability("com.example.mdm");
        // The two reader flags are ORed; the controller keeps them per ability until
        // disableReaderMode sets them back to 0.
        int flags = DeviceManager.NFC_READER_FLAG_NFC_A | DeviceManager.NFC_READER_FLAG_NFC_B;
        mManager.enableReaderMode(ability, new NfcController.ReaderModeCallback() { }, flags, null);
        assertEquals(flags, NfcController.getInstance(mContext).getReaderModeFlags(ability));
        mManager.disableReaderMode(ability);
        assertEquals(0, NfcController.getInstance(mContext).getReaderModeFlags(ability));
    }
}
