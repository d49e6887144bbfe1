/*
 * Role row; name is what RoleServiceImpl.getRoleNames returns for a user.
 */
package com.ralvara.springbootbase.entity;

import lombok.Data;

/**
 * 角色
 */
@Data
public class Role {
    private String id;
    private String name;
}
