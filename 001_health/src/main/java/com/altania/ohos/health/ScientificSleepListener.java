package com.altania.ohos.health;

/**
 * 科学睡眠的监听
 *
 */
public interface ScientificSleepListener {
    /**
     * 科学睡眠数据接收回调
     *
     * @param err    错误码
     * @param result 返回数据
     */
    void onReceive(int err, String result);

    /**
     * 错误回调
     *
     * @param err 错误码
     */
    void onError(int err);

}
