/*
 * MyBatis-Plus service for RoleMenu entities, extended with addRoleMenu, which takes a
 * RolePermissionOperationReqVO request object.
 */
package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.RoleMenu;
import com.ralvara.springbootbase.vo.rep.RolePermissionOperationReqVO;

public interface RoleMenuService extends IService<RoleMenu> {

    void addRoleMenu(RolePermissionOperationReqVO reqVO);
}
