/*
 * MyBatis-Plus service for UserRole links, declaring id lookups in both directions between users
 * and roles, plus two ways to add links.
 */
package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.UserRole;
import com.ralvara.springbootbase.vo.rep.UserRoleOperationReqVO;

import java.util.List;

public interface UserRoleService extends IService<UserRole> {

    /**
     * 获取当前用户的所属于的角色列表
     * @param userId
     * @return
     */
    List<String> getRoleIdsByUserId(String userId);

    /**
     * 为用户添加角色信息
     * @param reqVO
     */
    void addUserRoleInfo(UserRoleOperationReqVO reqVO);

    /**
     * 通过角色id查询下面的用户
     * @param roleId
     * @return
     */
    List<String> getUserIdsByRoleId(String roleId);

    /**
     * Takes a single UserRole entity, whereas addUserRoleInfo takes a UserRoleOperationReqVO
     * request object.
     */
    void addUserRole(UserRole userRole);
}
