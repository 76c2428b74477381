package com.altania.ohos.health.sensor;

/**
 * sensor监听器接口
 */
public interface IBodySensorDataListener {

    /**
     * 接口数据更新
     * @param errCode
     * @param dataValue
     */
    void onSensorDataUpdate(int errCode, String dataValue);

    /**
     * 接口异常码
     * @param errCode the errCode
     */
    void onError(int errCode);
}
