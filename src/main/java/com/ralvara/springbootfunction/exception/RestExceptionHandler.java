/*
 * Converts a BusinessException thrown from any controller into a DataResult body that carries the
 * exception's own code and message.
 */
package com.ralvara.springbootfunction.exception;

import com.ralvara.springbootbase.common.exception.handler.BusinessException;
import com.ralvara.springbootbase.common.utils.DataResult;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常按其返回码和信息返回
 */
@RestControllerAdvice
public class RestExceptionHandler {

    /**
     * Only BusinessException is handled here; BusinessException(NOT_ACCOUNT), for example, yields
     * code 4010001 with data left null.
     */
    @ExceptionHandler(BusinessException.class)
    public DataResult businessExceptionHandler(BusinessException e) {
        DataResult dataResult = new DataResult();
        dataResult.setCode(e.getCode());
        dataResult.setMsg(e.getMsg());
        return dataResult;
    }
}
