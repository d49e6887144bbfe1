/*
 * Role service on MyBatis-Plus: thin wrappers for save, update, get and delete by id, plus lookups
 * of a user's roles through UserRoleService.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.Role;
import com.ralvara.springbootfunction.mapper.RoleMapper;
import com.ralvara.springbootfunction.service.RoleService;
import com.ralvara.springbootfunction.service.UserRoleService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl extends ServiceImpl<RoleMapper, Role> implements RoleService {
    @Resource
    private UserRoleService userRoleService;

    @Override
    public void addRole(Role role) {
        save(role);
    }

    @Override
    public void updateRole(Role role) {
        updateById(role);
    }

    @Override
    public Role detailInfo(String id) {
        return getById(id);
    }

    @Override
    public void deletedRole(String id) {
        removeById(id);
    }

    @Override
    public List<Role> getRoleInfoByUserId(String id) {
        // Role ids come from the user-role link rows; with none, an empty list returns before
        // listByIds would run an empty IN.
        List<String> roleIds = userRoleService.getRoleIdsByUserId(id);
        if (roleIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Ids with no matching role row are simply absent from the result.
        return listByIds(roleIds);
    }

    @Override
    public List<String> getRoleNames(String id) {
        // HttpSessionService.refreshUerId calls this to reload the role names cached for a user's
        // logins.
        return getRoleInfoByUserId(id).stream().map(Role::getName).collect(Collectors.toList());
    }
}
