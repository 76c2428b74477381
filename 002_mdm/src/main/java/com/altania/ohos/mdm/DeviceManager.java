package com.altania.ohos.mdm;

import java.util.ArrayList;
import java.util.List;

import ohos.aafwk.ability.Ability;
import ohos.app.Context;
import ohos.dcall.DistributedCallManager;
import ohos.hiviewdfx.HiLog;
import ohos.hiviewdfx.HiLogLabel;
import ohos.interwork.utils.PacMapEx;
import ohos.nfc.NfcController;
import ohos.utils.PacMap;
import ohos.utils.net.Uri;

/**
 * DeviceManager Class is MDM device management entry class.
 *
 */
public class DeviceManager {
    private static final String TAG = "TdDevicePolicyManager";

    private static final HiLogLabel LABEL = new HiLogLabel(
        3,
        218109280,
        TAG);

    /**
     *  forbidden use bluetooth mode
     */
    public static final int BLUETOOTH_MODE_FORBIDDEN = 0;

    /**
     *  bluetooth white list mode
     */
    public static final int BLUETOOTH_MODE_WHITELIST = 1;

    /**
     *  bluetooth normal mode
     */
    public static final int BLUETOOTH_MODE_NORMAL = 2;

    /**
     *  forbidden open wlan
     */
    public static final int WLAN_MODE_FORBIDDEN = 0;

    /**
     *  wlan only scan mode
     */
    public static final int WLAN_MODE_ONLY_SCAN = 1;

    /**
     *  wlan normal mode
     */
    public static final int WLAN_MODE_NORMAL = 2;

    /**
     *  wlan white list open mode
     */
    public static final int WLAN_WHITELIST_MODE_OPEN = 0;

    /**
     *  wlan white list open list add mode
     */
    public static final int WLAN_WHITELIST_MODE_LIST = 1;

    /**
     *  wlan white list close mode
     */
    public static final int WLAN_WHITELIST_MODE_CLOSE = 2;

    /**
     * No shielding power key, power key used normal
     */
    public static final int POWER_KEY_POLICY_NONE = 0;

    /**
     * Shield power key short press.
     */
    public static final int POWER_KEY_POLICY_IGNORE_SHORT_PRESS = 1;

    /**
     * Shield power key long press.
     */
    public static final int POWER_KEY_POLICY_IGNORE_LONG_PRESS = 1 << 1;

    /**
     * Shield power key double press.
     */
    public static final int POWER_KEY_POLICY_IGNORE_DOUBLE_PRESS = 1 << 2;

    /**
     * NFC reader enable flag: NFC-A
     */
    public static final int NFC_READER_FLAG_NFC_A = 1;

    /**
     * NFC reader enable flag: NFC-B
     */
    public static final int NFC_READER_FLAG_NFC_B = 1 << 1;

    /**
     * NFC reader enable flag: NFC-F
     */
    public static final int NFC_READER_FLAG_NFC_F = 1 << 2;

    /**
     * NFC reader enable flag: NFC-V
     */
    public static final int NFC_READER_FLAG_NFC_V = 1 << 3;

    /**
     * Lock object guarding only the first creation of sInstance; an empty byte array serves as a
     * lightweight monitor.
     */
    private static final Object DEVICE_LOCK = new byte[0];

    /**
     * Process-wide single instance, created once on the first getInstance call and never replaced.
     */
    private static volatile DeviceManager sInstance = null;

    // Identifies the mContext.
    private Context mContext = null;

    // Get the device InfoConfig Manager.
    private DeviceInfoConfigManager mDeviceInfoConfigManager;

    // Get the device peripheral manager.
    private DevicePeripheralManager mPeripheralManager;

    // Get the device security policy manager.
    private DeviceSecurityPolicyManager mSecurityManager;

    // Get the devicePolicyManager Proxy.
    private DevicePolicyManagerProxy mProxy;

    /**
     * Private so instances come only from getInstance. The three sub-managers are built from the
     * same application context passed in, and the proxy is taken from its own shared instance.
     */
    private DeviceManager(Context context) {
        mContext = context;
        mProxy = DevicePolicyManagerProxy.getInstance();
        mDeviceInfoConfigManager = new DeviceInfoConfigManager(context);
        mPeripheralManager = new DevicePeripheralManager(context);
        mSecurityManager = new DeviceSecurityPolicyManager(context);
    }

    /**
     *  Get  the Device to single object.
     *
     * @param context identifies the context.
     * @return DeviceManager created.
     * @throws IllegalArgumentException Instance creation exception.
     */
    public static DeviceManager getInstance(Context context) throws IllegalArgumentException {
        // Double-checked lazy init: the unsynchronized null test skips the lock once the instance
        // exists, and the second test inside the lock keeps two racing first callers from each
        // building an instance. The field is volatile, so a thread on the fast path sees the
        // instance only with its sub-managers set.
        if (sInstance == null) {
            synchronized (DeviceManager.DEVICE_LOCK) {
                if (sInstance == null) {
                    // The null check sits inside the creation branch only, so a null context
                    // throws only while no instance exists; once created, any later call, even
                    // with null, returns the existing instance.
                    if (context == null) {
                        throw new IllegalArgumentException("context is null");
                    }
                    // The application context is stored rather than the caller's context, so the
                    // singleton does not hold a short-lived Ability or page context for the life
                    // of the process.
                    sInstance = new DeviceManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * getDeviceInfo is a interface method used for get the device information configured.
     *
     * @return DeviceInfo is the device information string
     */
    public String getDeviceInfo() {
        return mProxy.getDeviceInfo();
    }

    /**
     * Translates the information list into a string array.
     *
     * @param deviceInfoList identifies the list of information.
     * @return the array of information, or null on failure.
     */
    private String[] deviceInfoListToArray(List<String> deviceInfoList) {
        // Returns null, not an empty array, when the list is null or holds an element that is not
        // a String; callers must check for null.
        try {
            HiLog.debug(LABEL, "deviceInfoList size is: %{public}d", deviceInfoList.size());
            // Passing a presized array lets toArray fill it in place; for a list of three names
            // the result is a String array of length three.
            return deviceInfoList.toArray(new String[deviceInfoList.size()]);
        } catch (ArrayStoreException e) {
            HiLog.error(LABEL, "deviceInfoList toArray fail. %{public}s", e);
            return null;
        } catch (NullPointerException e) {
            HiLog.error(LABEL, "deviceInfoList toArray fail. %{public}s", e);
            return null;
        }
    }

    /**
     * Brightening and darkening of gesture screen is permissable.
     *
     * @param gesture  if it is true, open screenOff for the device; if it is false, close screenOff
     *                 for the device.
     */
    public void setGestureWake(boolean gesture) {
        HiLog.debug(LABEL, "setGestureWake :%{public}b", gesture);
        mDeviceInfoConfigManager.setGestureWake(gesture);
    }

    /**
     * API for enable or disable the gesture navigation side event( full screen gesture is on).
     *
     * @param enable : boolean, enable or disable
     */
    public boolean setGestureNavSideEnable(boolean enable) {
        return mSecurityManager.setGestureNavSideEnable(enable);
    }

    /**
     * API for query the gesture navigation side event is enable or disable.
     *
     * @return boolean is ture when on, else is false
     */
    public boolean isGestureNavSideEnable() {
        return mSecurityManager.isGestureNavSideEnable();
    }

    /**
     * API for disable or enable the send notification.
     *
     * @param disabled : boolean, need disable
     */
    public boolean setSendNotificationDisabled(boolean disabled) {
        return mSecurityManager.setSendNotificationDisabled(disabled);
    }

    /**
     * API for query Send notifications is disabled or not.
     *
     * @return boolean is ture when disable, else is false
     */
    public boolean isSendNotificationDisabled() {
        return mSecurityManager.isSendNotificationDisabled();
    }

    /**
     * Set the device name that it is allowed to be used.
     *
     * @param deviceName identifies the device name.
     */
    public void setDeviceName(String deviceName) {
        HiLog.debug(LABEL, "setDeviceName :%{public}s", deviceName);
        mDeviceInfoConfigManager.setDeviceName(deviceName);
    }

    /**
     * Enables or disables Bluetooth.
     *
     * @param mode  true to enable, false to disable.
     * @return result boolean value, true indicates success and false indicates failure
     */
    public boolean setBluetoothEnable(boolean mode) {
        // The second argument is always false from this entry point; the sub-manager decides what
        // it means.
        return mPeripheralManager.setBluetoothEnable(mode, false);
    }

    /**
     * Sets Bluetooth policies.
     *
     * @param mode            identifies bluetooth mode.
     * @param bluetoothInfoList the list of bluetooth strategies is identified.
     * @return boolean
     */
    public boolean setBluetoothPolicies(int mode, String[] bluetoothInfoList) {
        return mPeripheralManager.setBluetoothPolicies(mode, bluetoothInfoList);
    }

    /**
     * Sets wlan policy.
     *
     * @param mode is wlan mode.
     * @return result boolean value, true indicates success and false indicates failure
     */
    public boolean setWlanPolicies(int mode) {
        return mPeripheralManager.setWlanPolicies(mode);
    }

    /**
     * Sets wifi config to device.
     *
     * @param config is WifiConfig info.
     * @return result boolean value, true indicates success and false indicates failure
     */
    public boolean setWlanConfiguration(String config) {
        return mPeripheralManager.setWlanConfiguration(config);
    }

    /**
     * Sets wlan white list.
     *
     * @param mode wlan mode of policy.
     * @param allowWifiConfigs list of AllowWifiInfo
     * @return result boolean value, true indicates success and false indicates failure
     */
    public boolean setWlanWhiteList(int mode, String[] allowWifiConfigs) {
        return mPeripheralManager.setWlanWhiteList(mode, allowWifiConfigs);
    }

    /**
     * Enable or disable Wifi.
     *
     * @param enable true to enable, false to disable.
     * @return result boolean value, true indicates success and false indicates failure
     */
    public boolean setWifiEnable(boolean enable) {
        return mPeripheralManager.setWifiEnable(enable);
    }

    /**
     * Connect to WiFi.
     *
     * @param optionalInfo json format WiFi parameter.
     * @return true if success, false if failed.
     */
    public boolean connectWifi(String optionalInfo) {
        return mPeripheralManager.connectWifi(optionalInfo);
    }

    /**
     * Method for reboot the device.
     *
     * @return true if reboot the device successfully, else false.
     */
    public boolean rebootDevice() {
        return mSecurityManager.reboot();
    }

    /**
     * Method for shutdown the device.
     *
     * @return true if shutdown the device successfully, else false.
     */
    public boolean shutdownDevice() {
        return mSecurityManager.shutdown();
    }

    /**
     * Sets set data connectivity policies.
     *
     *@param mode int.
     *            Const value: DataConnectivityPolicy identifies data connection strategy.
     */
    public boolean setDataConnectivityPolicies(int mode) {
        HiLog.info(LABEL, "start setting DataConnectivityPolicies");
        return mProxy.setDataConnectivityPolicies(mode);
    }

    /**
     * Sets airplanemode.
     *
     *@param status int airplane mode status
     */
    public void setAirplaneMode(int status) {
        mProxy.setAirplaneMode(status);
    }

    /**
     *  create an apn.
     *
     *@param apnData apnData
     *@return resultCode.
     */
    public int createApn(String apnData) {
        return mProxy.createApn(apnData);
    }

    /**
     * Sets the current APN to apnId.
     *
     * @param apnId  APN id
     * @return result  boolean value, true indicates success and false indicates failure
     */
    public boolean setCurrentApn(int apnId) {
        return mProxy.setCurrentApn(apnId);
    }

    /**
     * Get the list of APN ids.
     *
     * @return apnIdList is the list of APN ids.
     */
    public List<Integer> getApnList() {
        return mProxy.getApnList();
    }

    /**
     * Remove apn configuration.
     *
     *@param apnId int
     *@return boolean
     */
    public boolean deleteApn(int apnId) {
        return mProxy.deleteApn(apnId);
    }

    /**
     * Silent install HAP file.
     *
     *@param hapPath hapPath.
     *@return boolean
     */
    public boolean installHap(String hapPath) {
        return mProxy.installHap(hapPath);
    }

    /**
     * Sets uninstall the specified package.
     *
     *@param bundleName  bundleName
     *@return boolean
     */
    public boolean uninstallHap(String bundleName) {
        return mProxy.uninstallHap(bundleName);
    }

    /**
     * Make a call.
     *
     * @param number   the phone number to be dialed
     * @param extras   options may include the select sim slot id to dial
     * @return result  the result code of the dial request.
     * */
    public int dial(String number, PacMap extras) {
        // Logged at error level though it marks normal entry, so it shows even when debug logging
        // is filtered.
        HiLog.error(LABEL, "in dial, add by jdoe!");
        // Dialing goes through DistributedCallManager directly, not through the policy proxy used
        // by most other methods.
        DistributedCallManager dcManager = DistributedCallManager.getInstance(mContext);
        // Builds a "tel" scheme URI from the raw number; the number is not validated here, and the
        // fragment part is left null.
        Uri uri = Uri.getUriFromParts("tel", number, null);
        return dcManager.dial(uri, extras);
    }

    /**
     * Set down the volatile sim.
     *
     * @return true if success, false if failed.
     */
    public boolean setEsimStayAliveOn() {
        return mProxy.setEsimStayAliveOn();
    }

    /**
     * Cancel down the volatile sim.
     *
     * @return true if success, false if failed.
     */
    public boolean setEsimStayAliveOff() {
        return mProxy.setEsimStayAliveOff();
    }

    /**
     *  add phone numbers to a list.
     * @param policyName name of the policy.
     * @param phoneNumbers  phone numbers need to add to list.
     * @param blockMode type of block mode.
     * @param isOutgoing whether the policy applies to outgoing calls.
     * @param isBlackList type of policy ,true is black list
     * @return true if success, false if failed.
     */
    public boolean addMdmNumberList(String policyName, ArrayList<String> phoneNumbers,
            int blockMode, boolean isOutgoing, boolean isBlackList) {
        // The keys below form the contract with the proxy side and must match what it reads;
        // "phonenumbers" is all lower case while the other keys are camel case.
        PacMapEx pacMap = new PacMapEx();
        pacMap.putObjectValue("phonenumbers", phoneNumbers);
        pacMap.putObjectValue("blockMode", blockMode);
        pacMap.putObjectValue("isOutgoing", isOutgoing);
        pacMap.putObjectValue("isBlackList",isBlackList );
        return mProxy.addMdmNumberList(policyName, pacMap);
    }

    /**
     *  remove phone numbers from a list.
     * @param policyName name of the policy.
     * @param phoneNumbers  phone numbers need to remove from  list.
     * @param blockMode type of block mode.
     * @param isOutgoing whether the policy applies to outgoing calls.
     * @param all all of numbers in list is be remove .
     * @return true if success, false if failed.
     */
    public boolean removeMdmNumberList(String policyName, ArrayList<String> phoneNumbers,
            int blockMode, boolean isOutgoing, boolean all) {
        // Same keys as addMdmNumberList except the last, which is "removeAll" instead of
        // "isBlackList"; the phoneNumbers list is still sent when all is true.
        PacMapEx pacMap = new PacMapEx();
        pacMap.putObjectValue("phonenumbers", phoneNumbers);
        pacMap.putObjectValue("blockMode", blockMode);
        pacMap.putObjectValue("isOutgoing", isOutgoing);
        pacMap.putObjectValue("removeAll",all );
        return mProxy.removeMdmNumberList(policyName, pacMap);
    }

    /**
     *  check if the current number is blocked.
     * @param number  the number need to check.
     * @param isOutgoing whether the number is checked for outgoing calls.
     * @return true if blocked, else false.
     */
    public boolean isBlockNumber(String number, boolean isOutgoing) {
        // The policy name is fixed for this query, unlike the add and remove calls where the
        // caller supplies it.
        String policyName = "isBlockNumber";
        PacMapEx pacMap = new PacMapEx();
        pacMap.putObjectValue("number", number);
        pacMap.putObjectValue("isOutgoing", isOutgoing);
        return mProxy.isBlockNumber(policyName, pacMap);
    }

    /**
     * Sets the policy associated with blocking power keys.
     *
     * @param policy int.
     *            policy::const value: POWER_KEY_POLICY_NONE、
     *            POWER_KEY_POLICY_IGNORE_SHORT_PRESS、
     *            POWER_KEY_POLICY_IGNORE_LONG_PRESS、
     *            POWER_KEY_POLICY_IGNORE_DOUBLE_PRESS the policy associated with blocking power keys
     * policy support multisets.
     * @return result boolean value, true indicates success and false indicates failure.
     */
    public boolean setPowerKeyInterceptPolicy(int policy) {
        // The policy is a bit set: combine POWER_KEY_POLICY_IGNORE_* values with bitwise OR, for
        // example short press (1) plus double press (4) gives 5; POWER_KEY_POLICY_NONE (0) clears
        // all.
        return mPeripheralManager.setPowerKeyInterceptPolicy(policy);
    }

    /**
     * Gets the policy associated with the power key.
     *
     * @return power key policy.
     */
    public int getPowerKeyInterceptPolicy() {
        return mPeripheralManager.getPowerKeyInterceptPolicy();
    }

    /**
     * Set and change password.
     *
     *@param newPassword identifies the new password string.
     *@return boolean
     */
    public boolean setPassword(String newPassword) {
        return mProxy.setPassword(newPassword);
    }

    /**
     * setPasswordNone.
     */
    public boolean setPasswordNone() {
        return mProxy.setPasswordNone();
    }

    /**
     * Restore to factory settings.
     *
     *@param isNeedWipeSimCards  isNeedWipeSimCards
     */
    public void setFactoryReset(boolean isNeedWipeSimCards) {
        mProxy.setFactoryReset(isNeedWipeSimCards);
    }

    /**
     * enable the ability to read cards that can be identified by NFC idiometer.
     * @param ability An operational class representing a single application ability.
     * @param callback ReaderModeCallback is an interface for callbacks with
     *   notifications that for external NFC devices are inserted into range(mtag.tag) of the host device.
     * @param flags Flags indicating poll technology .
     * @param extras A PacMapEx of extra NFC adapter options.
     */
    public void enableReaderMode(Ability ability, NfcController.ReaderModeCallback callback, int flags,
            PacMapEx extras) {
        // flags is a bit set of NFC_READER_FLAG_* values; NFC-A with NFC-B is 1 | 2 = 3, and all
        // four technologies give 15.
        mPeripheralManager.enableReaderMode(ability, callback, flags, extras);
    }

    /**
     * disable the function of enable read card that be managed by DeviceManager.
     * @param ability An operational class representing a single application ability.
     */
    public void disableReaderMode(Ability ability) {
        mPeripheralManager.disableReaderMode(ability);
    }
}
