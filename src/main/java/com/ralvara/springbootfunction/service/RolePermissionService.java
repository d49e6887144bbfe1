/*
 * MyBatis-Plus service for RolePermission entities, extended with addRolePermission, which takes a
 * RolePermissionOperationReqVO request object.
 */
package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.RolePermission;
import com.ralvara.springbootbase.vo.rep.RolePermissionOperationReqVO;

public interface RolePermissionService extends IService<RolePermission> {
    void addRolePermission(RolePermissionOperationReqVO reqVO);
}
