package com.altania.ohos.health;

/**
 * 公共类
 *
 */
public class TdUtils {
    /**
     * Log domain shared by the health library's log labels.
     */
    public static final int HILOG_DOMAIN = 0xD001560;

    /**
     * 判断字符串是否为空
     *
     * @param str 输入字符串
     * @return 返回true表示为空
     */
    public static boolean isEmptyStr(CharSequence str) {
        // Null and zero length both count as empty.
        return str == null || str.length() == 0;
    }
}
