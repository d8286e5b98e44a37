/*
 * Envelope of a server reply: a success flag, an error code, a business result of type T and a
 * ticket.
 */
package com.dorrevik.smartng.common.to;

public class ResponseTO<T> {
    /**
     * Defaults to false when never set.
     */
    private boolean success;
    private ErrorCodeTO errorCode;
    /**
     * HeartbeatService and the tests read replies with T = Object through a TypeReference.
     */
    private T businessResult;
    private String ticket;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ErrorCodeTO getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCodeTO errorCode) {
        this.errorCode = errorCode;
    }

    public T getBusinessResult() {
        return businessResult;
    }

    public void setBusinessResult(T businessResult) {
        this.businessResult = businessResult;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
