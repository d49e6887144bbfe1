/*
 * Manages user-role link rows: lookups in both directions, single inserts, and a transactional
 * replacement of a user's whole role set.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.UserRole;
import com.ralvara.springbootbase.vo.rep.UserRoleOperationReqVO;
import com.ralvara.springbootfunction.mapper.UserRoleMapper;
import com.ralvara.springbootfunction.service.UserRoleService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserRoleServiceImpl extends ServiceImpl<UserRoleMapper, UserRole> implements UserRoleService {

    @Override
    public List<String> getRoleIdsByUserId(String userId) {
        // Only the roleId column is selected and each value is converted with String.valueOf; a
        // user with no links gives an empty list, which callers test before building IN queries.
        return listObjs(Wrappers.<UserRole>lambdaQuery().select(UserRole::getRoleId).eq(UserRole::getUserId, userId),
                String::valueOf);
    }

    /**
     * 修改或者新增：用给定的角色替换用户原有的角色
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addUserRoleInfo(UserRoleOperationReqVO reqVO) {
        // The delete and the inserts share one transaction, so a failed insert rolls back the
        // delete and the old roles remain.
        remove(Wrappers.<UserRole>lambdaQuery().eq(UserRole::getUserId, reqVO.getUserId()));
        List<UserRole> list = new ArrayList<>();
        // A null roleIds throws here, after the delete, and the transaction rolls that back too;
        // duplicate ids produce duplicate rows.
        for (String roleId : reqVO.getRoleIds()) {
            UserRole userRole = new UserRole();
            userRole.setUserId(reqVO.getUserId());
            userRole.setRoleId(roleId);
            list.add(userRole);
        }
        saveBatch(list);
    }

    @Override
    public List<String> getUserIdsByRoleId(String roleId) {
        // Returns one user id per link row, so a user linked to the role twice appears twice.
        return list(Wrappers.<UserRole>lambdaQuery().eq(UserRole::getRoleId, roleId)).stream()
                .map(UserRole::getUserId).collect(Collectors.toList());
    }

    @Override
    public void addUserRole(UserRole userRole) {
        // Inserts one link row without checking for an existing one.
        save(userRole);
    }
}
