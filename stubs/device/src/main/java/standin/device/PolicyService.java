// Stand-in for the device's policy service. It keeps each policy it is given, by name, and
// answers the getters and lists from them; reboot, shutdown and factory reset are recorded.
package standin.device;

import com.alibaba.fastjson.JSONObject;
import com.altania.ohos.mdm.IDevicePolicyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import ohos.interwork.utils.PacMapEx;
import ohos.rpc.RemoteObject;

/**
 * Setters go through keep, which stores the value under a fixed key in one concurrent map and
 * always returns true, so a setter that keeps two keys, as setBluetoothEnable does, records both.
 * APN ids come from a counter starting at 1; setCurrentApn accepts only a listed id, and deleteApn
 * clears currentApn only when it holds that id. Number lists are keyed by policy name and
 * direction, so adding to the same pair merges the numbers while the last call's black-list flag
 * wins; a flag absent from the PacMapEx counts as false. isBlockNumber ignores its policy name and
 * checks every list of the asked direction: with only a white list holding "1", number "2" is
 * blocked. installHap refuses paths not ending in ".hap" and bundles already installed.
 */
public class PolicyService extends RemoteObject implements IDevicePolicyService {
    private final Map<String, Object> mPolicies = new ConcurrentHashMap<>();
    private final Map<Integer, String> mApns = new ConcurrentSkipListMap<>();
    private final AtomicInteger mLastApnId = new AtomicInteger();
    private final Set<String> mInstalledHaps = ConcurrentHashMap.newKeySet();
    private final Map<String, NumberList> mNumberLists = new ConcurrentHashMap<>();

    /**
     * The numbers of one block-list policy, for calls in one direction.
     */
    private static class NumberList {
        final Set<String> mNumbers = ConcurrentHashMap.newKeySet();
        boolean mIsOutgoing;
        boolean mIsBlackList;
    }

    PolicyService() {
        super(DESCRIPTOR);
    }

    /**
     * The value last given for the policy, or null.
     */
    public Object getPolicy(String name) {
        return mPolicies.get(name);
    }

    public Set<String> getInstalledHaps() {
        return mInstalledHaps;
    }

    private boolean keep(String name, Object value) {
        mPolicies.put(name, value);
        return true;
    }

    @Override
    public String getDeviceInfo() {
        JSONObject info = new JSONObject();
        info.put("deviceName", mPolicies.get("deviceName"));
        info.put("gestureWake", mPolicies.get("gestureWake"));
        return info.toJSONString();
    }

    @Override
    public boolean setGestureWake(boolean gesture) {
        return keep("gestureWake", gesture);
    }

    @Override
    public boolean setDeviceName(String deviceName) {
        return keep("deviceName", deviceName);
    }

    @Override
    public boolean setGestureNavSideEnable(boolean enable) {
        return keep("gestureNavSideEnable", enable);
    }

    @Override
    public boolean isGestureNavSideEnable() {
        return Boolean.TRUE.equals(mPolicies.get("gestureNavSideEnable"));
    }

    @Override
    public boolean setSendNotificationDisabled(boolean disabled) {
        return keep("sendNotificationDisabled", disabled);
    }

    @Override
    public boolean isSendNotificationDisabled() {
        return Boolean.TRUE.equals(mPolicies.get("sendNotificationDisabled"));
    }

    @Override
    public boolean setBluetoothEnable(boolean enable, boolean isForce) {
        return keep("bluetoothEnable", enable) && keep("bluetoothForce", isForce);
    }

    @Override
    public boolean setBluetoothPolicies(int mode, String[] bluetoothInfoList) {
        return keep("bluetoothMode", mode) && keep("bluetoothList", Arrays.asList(bluetoothInfoList));
    }

    @Override
    public boolean setWlanPolicies(int mode) {
        return keep("wlanMode", mode);
    }

    @Override
    public boolean setWlanConfiguration(String config) {
        return keep("wlanConfiguration", config);
    }

    @Override
    public boolean setWlanWhiteList(int mode, String[] allowWifiConfigs) {
        return keep("wlanWhiteListMode", mode) && keep("wlanWhiteList", Arrays.asList(allowWifiConfigs));
    }

    @Override
    public boolean setWifiEnable(boolean enable) {
        return keep("wifiEnable", enable);
    }

    /**
     * Connects only while Wi-Fi is enabled.
     */
    @Override
    public boolean connectWifi(String optionalInfo) {
        return Boolean.TRUE.equals(mPolicies.get("wifiEnable")) && keep("wifiConnection", optionalInfo);
    }

    @Override
    public boolean reboot() {
        return keep("reboot", true);
    }

    @Override
    public boolean shutdown() {
        return keep("shutdown", true);
    }

    @Override
    public boolean setDataConnectivityPolicies(int mode) {
        return keep("dataConnectivityPolicies", mode);
    }

    @Override
    public boolean setAirplaneMode(int status) {
        return keep("airplaneMode", status);
    }

    /**
     * Each APN gets the next id.
     */
    @Override
    public int createApn(String apnData) {
        int apnId = mLastApnId.incrementAndGet();
        mApns.put(apnId, apnData);
        return apnId;
    }

    @Override
    public boolean setCurrentApn(int apnId) {
        return mApns.containsKey(apnId) && keep("currentApn", apnId);
    }

    @Override
    public List<Integer> getApnList() {
        return new ArrayList<>(mApns.keySet());
    }

    @Override
    public boolean deleteApn(int apnId) {
        mPolicies.remove("currentApn", apnId);
        return mApns.remove(apnId) != null;
    }

    /**
     * A HAP is named after its bundle: "/data/com.example.app.hap" installs "com.example.app".
     */
    @Override
    public boolean installHap(String hapPath) {
        String fileName = hapPath.substring(hapPath.lastIndexOf('/') + 1);
        return fileName.endsWith(".hap") && mInstalledHaps.add(fileName.substring(0, fileName.length() - 4));
    }

    @Override
    public boolean uninstallHap(String bundleName) {
        return mInstalledHaps.remove(bundleName);
    }

    @Override
    public boolean setEsimStayAlive(boolean isOn) {
        return keep("esimStayAlive", isOn);
    }

    private static boolean flag(PacMapEx pacMap, String key) {
        return Boolean.TRUE.equals(pacMap.getObjectValue(key).orElse(false));
    }

    @SuppressWarnings("unchecked")
    private static List<String> numbers(PacMapEx pacMap) {
        return (List<String>) pacMap.getObjectValue("phonenumbers").orElse(new ArrayList<String>());
    }

    /**
     * A policy is one list of numbers for one direction, black or white.
     */
    @Override
    public boolean addMdmNumberList(String policyName, PacMapEx pacMap) {
        boolean isOutgoing = flag(pacMap, "isOutgoing");
        NumberList list = mNumberLists.computeIfAbsent(policyName + "/" + isOutgoing, key -> new NumberList());
        list.mIsOutgoing = isOutgoing;
        list.mIsBlackList = flag(pacMap, "isBlackList");
        list.mNumbers.addAll(numbers(pacMap));
        return true;
    }

    @Override
    public boolean removeMdmNumberList(String policyName, PacMapEx pacMap) {
        String key = policyName + "/" + flag(pacMap, "isOutgoing");
        if (flag(pacMap, "removeAll")) {
            return mNumberLists.remove(key) != null;
        }
        NumberList list = mNumberLists.get(key);
        return list != null && list.mNumbers.removeAll(numbers(pacMap));
    }

    /**
     * Blocked when a black list of that direction holds the number, or when white lists of that
     * direction exist and none holds it.
     */
    @Override
    public boolean isBlockNumber(String policyName, PacMapEx pacMap) {
        String number = (String) pacMap.getObjectValue("number").orElse("");
        boolean isOutgoing = flag(pacMap, "isOutgoing");
        boolean hasWhiteList = false;
        boolean isWhiteListed = false;
        for (NumberList list : mNumberLists.values()) {
            if (list.mIsOutgoing != isOutgoing) {
                continue;
            }
            if (list.mIsBlackList && list.mNumbers.contains(number)) {
                return true;
            }
            if (!list.mIsBlackList) {
                hasWhiteList = true;
                isWhiteListed |= list.mNumbers.contains(number);
            }
        }
        return hasWhiteList && !isWhiteListed;
    }

    @Override
    public boolean setPowerKeyInterceptPolicy(int policy) {
        return keep("powerKeyInterceptPolicy", policy);
    }

    @Override
    public int getPowerKeyInterceptPolicy() {
        return (Integer) mPolicies.getOrDefault("powerKeyInterceptPolicy", 0);
    }

    @Override
    public boolean setPassword(String newPassword) {
        return keep("password", newPassword);
    }

    @Override
    public boolean setPasswordNone() {
        mPolicies.remove("password");
        return true;
    }

    @Override
    public boolean setFactoryReset(boolean isNeedWipeSimCards) {
        return keep("factoryReset", isNeedWipeSimCards);
    }
}
