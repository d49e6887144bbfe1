/*
 * Replaces the full set of menu links for one role: it builds RoleMenu rows from the request's
 * permission ids, deletes every existing row for that role, then batch-inserts the new ones.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.RoleMenu;
import com.ralvara.springbootbase.vo.rep.RolePermissionOperationReqVO;
import com.ralvara.springbootfunction.mapper.RoleMenuMapper;
import com.ralvara.springbootfunction.service.RoleMenuService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RoleMenuServiceImpl extends ServiceImpl<RoleMenuMapper, RoleMenu> implements RoleMenuService {
    private static final Logger log =  LoggerFactory.getLogger(RoleMenuServiceImpl.class);
    @Override
    public void addRoleMenu(RolePermissionOperationReqVO vo) {
        // Ids are parsed before the delete, so a non-numeric role or permission id throws
        // NumberFormatException while the role's existing links are still intact.
        List<RoleMenu> list = new ArrayList<>();
        for(String permissionId : vo.getPermissionIds()){
            RoleMenu roleMenu = new RoleMenu();
            roleMenu.setMenuId(Integer.parseInt(permissionId));
            roleMenu.setRoleId(Integer.parseInt(vo.getRoleId()));
            list.add(roleMenu);
        }
        remove(Wrappers.<RoleMenu>lambdaQuery().eq(RoleMenu::getRoleId,vo.getRoleId()));
        saveBatch(list);
    }
}
