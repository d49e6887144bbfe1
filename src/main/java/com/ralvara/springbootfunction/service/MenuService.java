package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Menu;
import com.ralvara.springbootbase.entity.TreeSelect;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * deleted and selectAll return DataResult, while input and updateBy return a plain int and
 * checkMenuNameUnique returns a boolean. Callers must handle each shape.
 */
public interface MenuService extends IService<Menu> {

    /**
     * 删除菜单
     * @param id
     */
    DataResult deleted(String id);

    /**
     * 查询所有菜单信息
     * @param request
     * @param menu
     * @return
     */
    DataResult selectAll(HttpServletRequest request, Menu menu);

    /**
     * 查询所有菜单通过分级机制
     * @param userId
     * @return
     */
    DataResult selectAllMenuByTree(String userId);

    /**
     * 判断菜单名称是否唯一
     * @param menu
     * @return
     */
    boolean checkMenuNameUnique(Menu menu);

    /**
     * 查询菜单列表
     * @param menu
     * @return
     */
    List<Menu> selectMenuList(Menu menu);

    /**
     * 构建前端所需要下拉树结构
     *
     * @param menus 菜单列表
     * @return 下拉树结构列表
     */
    List<TreeSelect> buildMenuTreeSelect(List<Menu> menus);

    /**
     * 根据用户ID查询菜单
     *
     * @param userId 用户ID
     * @return 菜单列表
     */
    List<Menu> selectMenuTreeByUserId(String userId);

    /**
     * 菜单管理录入
     * @param menu
     * @return
     */
    int input(Menu menu);

    /**
     * 根据id修改菜单
     * @param menu
     * @return
     */
    int updateBy(Menu menu);
}
