package com.altania.ohos.health;

/**
 * 服务初始化、断开监听
 *
 */
public interface HealthInitListener {
    /**
     * 服务绑定成功，可以开始操作
     */
    void onServiceReady();

    /**
     * 服务断开连接
     *
     * @param code 断开连接状态码
     */
    void onServiceDisconnect(int code);
}
