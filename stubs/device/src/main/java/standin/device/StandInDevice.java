// Stand-in for the device the libraries run on: start() registers its health service as the
// service ability that answers connects, and its policy service with the platform's registry.
// The wearer's measurements are put on it through its health service.
package standin.device;

import com.altania.ohos.mdm.IDevicePolicyService;

import ohos.app.Context;
import ohos.sysability.samgr.SysAbilityManager;

public class StandInDevice {
    public final HealthService health = new HealthService();
    public final PolicyService policy = new PolicyService();

    private StandInDevice() {
    }

    public static StandInDevice start() {
        StandInDevice device = new StandInDevice();
        Context.setServiceAbility(device.health);
        SysAbilityManager.addSysAbility(IDevicePolicyService.SERVICE_ID, device.policy);
        return device;
    }
}
