/*
 * Login response holding the user's id, name and session token.
 */
package com.ralvara.springbootbase.vo.resp;

import lombok.Data;

/**
 * 登录成功返回
 */
@Data
public class LoginRespVO {
    private String id;
    private String username;
    private String token;
    private String needFilter;
}
