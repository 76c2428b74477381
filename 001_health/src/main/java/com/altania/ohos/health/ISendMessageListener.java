package com.altania.ohos.health;

/**
 * 发送消息回调接口，记录传输结果
 *
 */
public interface ISendMessageListener {
    /**
     * 标记数据传输的结果
     *
     * @param errCode 错误码
     */
    void onSendResult(int errCode);
}
