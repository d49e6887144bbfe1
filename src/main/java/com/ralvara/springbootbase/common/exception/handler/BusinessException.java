/*
 * Unchecked exception that carries a numeric code and a message, which RestExceptionHandler turns
 * into a DataResult body.
 */
package com.ralvara.springbootbase.common.exception.handler;

import com.ralvara.springbootbase.common.exception.code.BaseResponseCode;

import lombok.Getter;

/**
 * 业务异常，带返回码与提示信息
 */
@Getter
public class BusinessException extends RuntimeException {
    private final int code;
    private final String msg;

    /**
     * Free-text errors always get code 500.
     */
    public BusinessException(String msg) {
        this(500, msg);
    }

    /**
     * For example USER_LOCK gives code 4010002 and its message.
     */
    public BusinessException(BaseResponseCode responseCode) {
        this(responseCode.getCode(), responseCode.getMsg());
    }

    private BusinessException(int code, String msg) {
        // msg also goes to super, so getMessage returns the same text.
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
