/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.altania.ohos.health;

/**
 * 服务未绑定或已断开时抛出的异常
 */
public class ServiceStateException extends Exception {
    public ServiceStateException(String msg) {
        super(msg);
    }
}
