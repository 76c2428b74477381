package com.altania.ohos.health;

/**
 * 接收消息回调，接收数据
 *
 */
public interface IReceiveMessageListener {
    /**
     * 接收数据回调
     *
     * @param errCode 错误码
     * @param result  数据
     */
    void onReceiveData(int errCode, String result);
}
