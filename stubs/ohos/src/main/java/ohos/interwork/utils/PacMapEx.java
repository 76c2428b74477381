// Stand-in for the platform's PacMapEx: the same values by key as PacMap.
package ohos.interwork.utils;

import ohos.utils.PacMap;

public class PacMapEx extends PacMap {
}
