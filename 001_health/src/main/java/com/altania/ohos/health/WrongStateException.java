/*
 * Checked exception with only a message, as HealthExample catches from switchOnStressAutoMeasure.
 */
package com.altania.ohos.health;

/**
 * 设备状态不满足操作要求时抛出的异常
 */
public class WrongStateException extends Exception {
    public WrongStateException(String msg) {
        super(msg);
    }
}
