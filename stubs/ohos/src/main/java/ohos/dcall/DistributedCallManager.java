// Stand-in for the platform's DistributedCallManager: a dialer that takes the call from a "tel"
// uri and answers 0, or -1 when the uri holds no number to call.
package ohos.dcall;

import java.util.regex.Pattern;

import ohos.app.Context;
import ohos.utils.PacMap;
import ohos.utils.net.Uri;

public class DistributedCallManager {
    private static final Pattern NUMBER = Pattern.compile("\\+?[0-9*#]+");

    public static DistributedCallManager getInstance(Context context) {
        return new DistributedCallManager();
    }

    public int dial(Uri uri, PacMap extras) {
        String number = uri.getDecodedSchemeSpecificPart();
        return "tel".equals(uri.getScheme()) && number != null && NUMBER.matcher(number).matches() ? 0 : -1;
    }
}
