/*
 * Decodes JSON into generic ResponseTO objects through JSONUtil and tells whether a response's
 * error code asks the client to log in again.
 */
package com.dorrevik.smartng.common.util;

import com.dorrevik.smartng.common.ErrorCode;
import com.dorrevik.smartng.common.to.ErrorCodeTO;
import com.dorrevik.smartng.common.to.ResponseTO;

import org.codehaus.jackson.type.TypeReference;

/**
 * Packaging Response Object
 */
public class ResponseTOUtil{

    public static <T> ResponseTO<T> decode(String str,
            TypeReference<ResponseTO<T>> typeReference) throws Exception {
        // Null or empty input returns null before JSONUtil is called.
        if (str == null || str.length() == 0) {
            return null;
        }
        return JSONUtil.getObj(str, typeReference);
    }

    public static boolean isLogoutRequest(ResponseTO<? extends Object> to) {
        ErrorCodeTO errorCodeTO = to.getErrorCode();
        // A response with no error code is never a logout request; only the need-login and
        // session-timeout codes count.
        if (errorCodeTO == null) {
            return false;
        }
        return ErrorCode.NEED_LOGIN_ERROR.getCode().equals(errorCodeTO.getCode())
                || ErrorCode.SESSION_TIME_OUT_ERROR.getCode().equals(
                        errorCodeTO.getCode());
    }

}
