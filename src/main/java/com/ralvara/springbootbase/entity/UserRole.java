/*
 * Links a user to a role; UserRoleServiceImpl queries, inserts and replaces these rows.
 */
package com.ralvara.springbootbase.entity;

import lombok.Data;

/**
 * 用户角色关联
 */
@Data
public class UserRole {
    private String id;
    private String userId;
    private String roleId;
}
