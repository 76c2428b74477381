// Stand-in for the platform's Ability: an application's ability, which is also its context.
package ohos.aafwk.ability;

import ohos.app.Context;

public class Ability extends Context {
    public Ability(String bundleName) {
        super(bundleName);
    }
}
