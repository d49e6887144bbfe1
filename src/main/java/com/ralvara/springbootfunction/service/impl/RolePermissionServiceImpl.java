package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.RolePermission;
import com.ralvara.springbootbase.vo.rep.RolePermissionOperationReqVO;
import com.ralvara.springbootfunction.mapper.RolePermissionMapper;
import com.ralvara.springbootfunction.service.RolePermissionService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RolePermissionServiceImpl extends ServiceImpl<RolePermissionMapper, RolePermission> implements RolePermissionService {

    /**
     * 用给定的权限替换角色原有的权限
     */
    @Override
    public void addRolePermission(RolePermissionOperationReqVO vo) {
        List<RolePermission> list = new ArrayList<>();
        for (String permissionId : vo.getPermissionIds()) {
            RolePermission rolePermission = new RolePermission();
            rolePermission.setPermissionId(permissionId);
            rolePermission.setRoleId(vo.getRoleId());
            list.add(rolePermission);
        }
        remove(Wrappers.<RolePermission>lambdaQuery().eq(RolePermission::getRoleId, vo.getRoleId()));
        saveBatch(list);
    }
}
