/*
 * Checked exception that pairs a message with an int code, which HealthManager fills from results
 * such as ERR_INVALID_ARGS.
 */
package com.altania.ohos.health;

/**
 * 通用异常
 *
 */
public class GenericException extends Exception {
    private int code;

    public GenericException() {

    }

    public GenericException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // With the no-arg constructor this yields "code:0,msg:null".
        return "code:" + code + ",msg:" + super.getMessage();
    }
}
