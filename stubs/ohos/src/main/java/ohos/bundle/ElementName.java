// Stand-in for the platform's ElementName: which ability of which bundle on which device.
package ohos.bundle;

public class ElementName {
    private final String mDeviceId;
    private final String mBundleName;
    private final String mAbilityName;

    public ElementName(String deviceId, String bundleName, String abilityName) {
        mDeviceId = deviceId;
        mBundleName = bundleName;
        mAbilityName = abilityName;
    }
}
