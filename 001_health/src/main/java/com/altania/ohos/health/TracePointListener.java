package com.altania.ohos.health;

/**
 * 锻炼轨迹点观察者
 */
public interface TracePointListener {
    /**
     * 观察轨迹点返回结果
     *
     * @param errorCode 错误码
     * @param data      数据
     */
    void onRevice(int errorCode, String data);

    /**
     * get TracePoint error
     *
     * @param errorCode errorCode 错误码
     */
    void onError(int errorCode);
}
