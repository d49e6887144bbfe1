package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.Role;

import java.util.List;

/**
 * Lookups by user id return lists, since a user can hold several roles.
 */
public interface RoleService extends IService<Role> {

    /**
     * 添加角色
     * @param role
     */
    void addRole(Role role);

    /**
     * 修改角色
     * @param role
     */
    void updateRole(Role role);

    /**
     * 获取指定角色的详情
     * @param id
     */
    Role detailInfo(String id);

    /**
     * 删除角色
     */
    void deletedRole(String id);

    /**
     * 通过用户id获取用户角色信息
     * @param id
     * @return
     */
    List<Role> getRoleInfoByUserId(String id);

    /**
     * 通过用户id获取用户角色名称
     * @param id
     * @return
     */
    List<String> getRoleNames(String id);
}
