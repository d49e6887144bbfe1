/*
 * Menu service on MyBatis-Plus: CRUD helpers wrap results in DataResult with code 200 or 500,
 * lookups filter menus by name, and a user's menus are resolved from user to role ids, to
 * role-menu rows, to menus. buildMenuTree links flat lists into trees by adding each menu to its
 * parent's children, and buildMenuTreeSelect converts such a tree into TreeSelect nodes.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Menu;
import com.ralvara.springbootbase.entity.RoleMenu;
import com.ralvara.springbootbase.entity.TreeSelect;
import com.ralvara.springbootfunction.mapper.MenuMapper;
import com.ralvara.springbootfunction.mapper.RoleMenuMapper;
import com.ralvara.springbootfunction.service.MenuService;
import com.ralvara.springbootfunction.service.UserRoleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 菜单服务实现类，返回码 200 成功，500 失败
 */
@Service
public class MenuServiceImpl extends ServiceImpl<MenuMapper, Menu> implements MenuService {
    @Resource
    private UserRoleService userRoleService;
    @Resource
    private RoleMenuMapper roleMenuMapper;

    @Override
    public DataResult deleted(String id) {
        DataResult dataResult = new DataResult();
        // removeById is true only when a row was deleted, so an unknown id returns code 500.
        if (removeById(id)) {
            dataResult.setCode(200);
            dataResult.setMsg("删除成功");
        } else {
            dataResult.setCode(500);
            dataResult.setMsg("删除失败");
        }
        return dataResult;
    }

    @Override
    public DataResult selectAll(HttpServletRequest request, Menu menu) {
        DataResult dataResult = new DataResult();
        // msg stays null on this success path.
        dataResult.setCode(200);
        dataResult.setData(selectMenuList(menu));
        return dataResult;
    }

    @Override
    public DataResult selectAllMenuByTree(String userId) {
        DataResult dataResult = new DataResult();
        dataResult.setCode(200);
        dataResult.setData(selectMenuTreeByUserId(userId));
        return dataResult;
    }

    /**
     * 同一上级菜单下没有其他同名菜单时为 true；新增时未给 parentId 的按存入的 0 比较
     */
    @Override
    public boolean checkMenuNameUnique(Menu menu) {
        // For insert with name A and no parentId the query compares against parent 0; for an
        // update of menuId 5 it adds menuId <> 5, so the menu does not count against itself.
        LambdaQueryWrapper<Menu> queryWrapper = Wrappers.<Menu>lambdaQuery()
                .eq(Menu::getMenuName, menu.getMenuName())
                .eq(Menu::getParentId, menu.getParentId() == null && menu.getMenuId() == null ? 0 : menu.getParentId())
                .ne(menu.getMenuId() != null, Menu::getMenuId, menu.getMenuId());
        // A count of 0 means the name is free under that parent.
        return count(queryWrapper) == 0;
    }

    /**
     * menu 为 null 时不过滤
     */
    @Override
    public List<Menu> selectMenuList(Menu menu) {
        LambdaQueryWrapper<Menu> queryWrapper = Wrappers.lambdaQuery();
        // An empty name means no filter; like wraps the value in % on both sides, so sys matches
        // system.
        if (menu != null && StringUtils.hasLength(menu.getMenuName())) {
            queryWrapper.like(Menu::getMenuName, menu.getMenuName());
        }
        // Ordering by menuId gives a stable order that buildMenuTree keeps among siblings.
        queryWrapper.orderByAsc(Menu::getMenuId);
        return list(queryWrapper);
    }

    @Override
    public List<TreeSelect> buildMenuTreeSelect(List<Menu> menus) {
        // Menus should arrive with empty children lists; buildMenuTree appends to the existing
        // lists, so building from the same Menu objects twice duplicates children.
        return buildMenuTree(menus).stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    /**
     * 用户的角色可访问的菜单，按 parentId 组装成树
     */
    @Override
    public List<Menu> selectMenuTreeByUserId(String userId) {
        // No user id, no roles or no role-menu rows each end early with an empty list, which also
        // keeps an empty IN list out of the next query.
        if (userId == null) {
            return new ArrayList<>();
        }
        List<String> roleIds = userRoleService.getRoleIdsByUserId(userId);
        if (roleIds.isEmpty()) {
            return new ArrayList<>();
        }
        // selectObjs returns the single selected column, menuId, for every role-menu row of those
        // roles; a menu reached through two roles appears twice, but the IN query below returns it
        // once.
        List<Object> menuIds = roleMenuMapper.selectObjs(Wrappers.<RoleMenu>lambdaQuery()
                .select(RoleMenu::getMenuId).in(RoleMenu::getRoleId, roleIds));
        if (menuIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Menus are fetched in menuId order and then linked into a tree.
        return buildMenuTree(list(Wrappers.<Menu>lambdaQuery().in(Menu::getMenuId, menuIds).orderByAsc(Menu::getMenuId)));
    }

    @Override
    public int input(Menu menu) {
        // Returns the affected row count.
        return baseMapper.insert(menu);
    }

    @Override
    public int updateBy(Menu menu) {
        // Under the default MyBatis-Plus field strategy, null fields are left out of the SET
        // clause, so only given fields change.
        return baseMapper.updateById(menu);
    }

    /**
     * 挂到上级菜单的 children 下，上级不在列表中的作为根
     */
    private List<Menu> buildMenuTree(List<Menu> menus) {
        // The first pass indexes every menu by id, so a parent is found whatever its position in
        // the list.
        Map<Integer, Menu> menuMap = new HashMap<>();
        menus.forEach(menu -> menuMap.put(menu.getMenuId(), menu));
        List<Menu> roots = new ArrayList<>();
        for (Menu menu : menus) {
            // Menus 1 (parent 0), 2 (parent 1) and 3 (parent 9) give roots 1 and 3, with 2 under
            // 1; a parent missing from the list, or a menu naming itself as parent, makes a root.
            Menu parent = menuMap.get(menu.getParentId());
            if (parent != null && parent != menu) {
                parent.getChildren().add(menu);
            } else {
                roots.add(menu);
            }
        }
        // Roots keep input order, and so do the children of each parent.
        return roots;
    }
}
