/*
 * Links a role to a permission; PermissionServiceImpl selects permissionId values by roleId.
 */
package com.ralvara.springbootbase.entity;

import lombok.Data;

/**
 * 角色权限关联
 */
@Data
public class RolePermission {
    private String id;
    private String roleId;
    private String permissionId;
}
