/*
 * Fixed error codes, each an ErrorCodeTO that pairs a number with the message a user sees: 1–3
 * cover login and session, 10–12 accounts and parameters, and 101–107 the DUOKU_ group.
 */
package com.dorrevik.smartng.common;

import com.dorrevik.smartng.common.to.ErrorCodeTO;

public class ErrorCode {
    /**
     * LibraryTest expects DuokuCommonUtil.getErrorCode to return this very instance for codes it
     * does not know.
     */
    public static final ErrorCodeTO UNKOWN_ERROR = new ErrorCodeTO(1, "未知错误");
    public static final ErrorCodeTO NEED_LOGIN_ERROR = new ErrorCodeTO(2, "请先登录");
    public static final ErrorCodeTO SESSION_TIME_OUT_ERROR = new ErrorCodeTO(3, "会话已超时，请重新登录");
    public static final ErrorCodeTO ACCOUNT_EXIST_ERROR = new ErrorCodeTO(10, "帐号已存在");
    /**
     * MainActivityTest expects this same text in the login dialog after a wrong password.
     */
    public static final ErrorCodeTO ACCOUNT_PASSWORD_ERROR = new ErrorCodeTO(11, "帐号或密码错误");
    public static final ErrorCodeTO PARAMETER_ERROR = new ErrorCodeTO(12, "参数错误");
    /**
     * DuokuCommonUtil.getErrorCode maps the string "12" to this entry.
     */
    public static final ErrorCodeTO DUOKU_PASSWORD_ERROR = new ErrorCodeTO(101, "多酷密码错误");
    public static final ErrorCodeTO DUOKU_NOT_EXIT_ACCOUNT_ERROR = new ErrorCodeTO(102, "多酷帐号不存在");
    public static final ErrorCodeTO DUOKU_ACCOUNT_EXIT_ERROR = new ErrorCodeTO(103, "多酷帐号已存在");
    public static final ErrorCodeTO DUOKU_ACCESSTOKEN_EXPIREDE_ERROR = new ErrorCodeTO(104, "多酷令牌已过期");
    public static final ErrorCodeTO DUOKU_INSUFFICIENT_BALANCE_ERROR = new ErrorCodeTO(105, "多酷余额不足");
    public static final ErrorCodeTO DUOKU_PASSWORD_INPUT_ERROR = new ErrorCodeTO(106, "多酷密码输入错误");
    public static final ErrorCodeTO DUOKU_ACCOUNT_ERROR = new ErrorCodeTO(107, "多酷帐号错误");
}
