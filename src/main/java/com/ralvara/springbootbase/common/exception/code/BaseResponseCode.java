/*
 * Lists business error codes with their messages; BusinessException copies code and msg from a
 * constant, and RestExceptionHandler returns both to the client.
 */
package com.ralvara.springbootbase.common.exception.code;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 业务错误码
 */
@Getter
@AllArgsConstructor
public enum BaseResponseCode {
    DATA_ERROR(4000001, "传入数据异常"),
    NOT_ACCOUNT(4010001, "该用户不存在,请先注册"),
    USER_LOCK(4010002, "该用户已被锁定"),
    OLD_PASSWORD_ERROR(4010003, "旧密码不正确"),
    NOT_PERMISSION_DELETED_DEPT(4010004, "该部门下还有用户，不允许删除");

    private final int code;
    private final String msg;
}
