package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.Permission;

import java.util.List;

/**
 * 权限
 */
public interface PermissionService extends IService<Permission> {

    /**
     * 用户的角色所关联的权限标识
     * @param userId
     * @return
     */
    List<String> getPermissionsByUserId(String userId);
}
