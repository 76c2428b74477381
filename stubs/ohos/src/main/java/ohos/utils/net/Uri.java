// Stand-in for the platform's Uri: a scheme, its scheme-specific part and a fragment.
package ohos.utils.net;

/**
 * Parts are kept as given, so the decoded part is unchanged.
 */
public class Uri {
    private final String mScheme;
    private final String mSchemeSpecificPart;
    private final String mFragment;

    private Uri(String scheme, String schemeSpecificPart, String fragment) {
        mScheme = scheme;
        mSchemeSpecificPart = schemeSpecificPart;
        mFragment = fragment;
    }

    public static Uri getUriFromParts(String scheme, String schemeSpecificPart, String fragment) {
        return new Uri(scheme, schemeSpecificPart, fragment);
    }

    public String getScheme() {
        return mScheme;
    }

    public String getDecodedSchemeSpecificPart() {
        return mSchemeSpecificPart;
    }
}
