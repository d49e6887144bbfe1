/*
 * Permission row; perms is the string that PermissionServiceImpl collects for each user.
 */
package com.ralvara.springbootbase.entity;

import lombok.Data;

/**
 * 权限
 */
@Data
public class Permission {
    private String id;
    private String perms;
}
