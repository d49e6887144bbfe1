/*
 * Request body naming a role and the permission ids to grant it.
 */
package com.ralvara.springbootbase.vo.rep;

import java.util.List;

import lombok.Data;

/**
 * 角色赋予权限（菜单）
 */
@Data
public class RolePermissionOperationReqVO {
    private String roleId;
    private List<String> permissionIds;
}
