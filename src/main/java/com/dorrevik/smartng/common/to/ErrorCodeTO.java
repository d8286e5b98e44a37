/*
 * Pairs a numeric error code with its message.
 */
package com.dorrevik.smartng.common.to;

public class ErrorCodeTO {
    /**
     * Boxed Integer, so the no-argument constructor leaves it null, and unboxing getCode() then
     * throws NullPointerException.
     */
    private Integer code;
    private String msg;

    public ErrorCodeTO() {
    }

    public ErrorCodeTO(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
