/*
 * Resolves a user's permission strings in three queries: the user's role ids, the permission ids
 * linked to those roles, then the perms value of each matching permission.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.Permission;
import com.ralvara.springbootbase.entity.RolePermission;
import com.ralvara.springbootfunction.mapper.PermissionMapper;
import com.ralvara.springbootfunction.mapper.RolePermissionMapper;
import com.ralvara.springbootfunction.service.PermissionService;
import com.ralvara.springbootfunction.service.UserRoleService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus generic service for Permission that also implements the per-user lookup declared in
 * PermissionService.
 */
@Service
public class PermissionServiceImpl extends ServiceImpl<PermissionMapper, Permission> implements PermissionService {
    @Resource
    private UserRoleService userRoleService;
    @Resource
    private RolePermissionMapper rolePermissionMapper;

    @Override
    public List<String> getPermissionsByUserId(String userId) {
        List<String> roleIds = userRoleService.getRoleIdsByUserId(userId);
        // No roles means no permissions; returning here also keeps an empty IN list out of the
        // next query.
        if (roleIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Only the permissionId column is selected; a permission granted through two roles appears
        // twice here, but the IN query below returns it once.
        List<Object> permissionIds = rolePermissionMapper.selectObjs(Wrappers.<RolePermission>lambdaQuery()
                .select(RolePermission::getPermissionId).in(RolePermission::getRoleId, roleIds));
        if (permissionIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Results follow database order; a permission with a null perms value contributes a null
        // entry.
        return list(Wrappers.<Permission>lambdaQuery().in(Permission::getId, permissionIds)).stream()
                .map(Permission::getPerms).collect(Collectors.toList());
    }
}
