/*
 * Uniform response body of code, msg and data, built through the factory methods or set field by
 * field.
 */
package com.ralvara.springbootbase.common.utils;

import lombok.Data;

/**
 * 统一返回结果：code 0 成功，1 失败
 */
@Data
public class DataResult {
    private int code;
    private String msg;
    private Object data;

    public static DataResult success() {
        // Success with no payload leaves data null.
        return success(null);
    }

    public static DataResult success(Object data) {
        DataResult dataResult = new DataResult();
        dataResult.setCode(0);
        dataResult.setMsg("操作成功");
        dataResult.setData(data);
        return dataResult;
    }

    /**
     * Failure leaves data null; other codes, such as 200, 500 or business codes, are set by
     * callers through the setters.
     */
    public static DataResult fail(String msg) {
        DataResult dataResult = new DataResult();
        dataResult.setCode(1);
        dataResult.setMsg(msg);
        return dataResult;
    }
}
