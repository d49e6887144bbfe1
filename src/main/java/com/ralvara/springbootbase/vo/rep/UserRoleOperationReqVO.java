/*
 * Request body for UserRoleServiceImpl.addUserRoleInfo: the user and the full new role list.
 */
package com.ralvara.springbootbase.vo.rep;

import java.util.List;

import lombok.Data;

/**
 * 用户赋予角色
 */
@Data
public class UserRoleOperationReqVO {
    private String userId;
    private List<String> roleIds;
}
