/*
 * Links a role to a menu; MenuServiceImpl reads menuId values by roleId.
 */
package com.ralvara.springbootbase.entity;

import lombok.Data;

/**
 * 角色菜单关联
 */
@Data
public class RoleMenu {
    private String id;
    private Integer roleId;
    private Integer menuId;
}
