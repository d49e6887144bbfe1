/*
 * REST endpoints under /sys/menu for adding, editing, deleting, viewing and listing menus, and for
 * building a menu tree for select widgets. Every handler delegates to the injected MenuService.
 * Add and edit run validation checks first and stop with code 500 before any write; otherwise they
 * turn the affected-row count into code 200 or 500. Delete, detail and list return the service's
 * DataResult unchanged, while the tree endpoint fetches matching menus and then converts that flat
 * list into TreeSelect nodes.
 */
package com.ralvara.springbootfunction.controller.base;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Menu;
import com.ralvara.springbootbase.entity.TreeSelect;
import com.ralvara.springbootfunction.service.MenuService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 菜单管理
 */
@RequestMapping("/sys")
@RestController
@Api(tags = "菜单管理")
public class MenuController {
    @Resource
    private MenuService menuService;

    /**
     * 新增菜单
     */
    @PostMapping(value = "/menu/add")
    @ApiOperation("新增菜单权限接口")
    @LogAnnotation(title = "菜单管理", action = "新增菜单权限")
    public DataResult addPermission(@RequestBody Menu menu) {

        DataResult dataResult = new DataResult();
        // A false result from checkMenuNameUnique means the name is already taken, so the add
        // stops here and nothing is inserted.
        boolean result = menuService.checkMenuNameUnique(menu);
        if (!result) {
            dataResult.setMsg("新增菜单'" + menu.getMenuName() + "'失败，菜单名称已存在");
            dataResult.setCode(500);
            return dataResult;
        } else if (0 == menu.getIsFrame()) {
            dataResult.setMsg("新增菜单'" + menu.getMenuName());
            dataResult.setCode(500);
            return dataResult;
        }

        // input returns the number of rows written. Zero is reported as code 500, and any other
        // count as code 200.
        int count = menuService.input(menu);
        if (count == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("新增失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("新增成功");
        }

        return dataResult;
    }

    /**
     * 删除菜单
     */
    @DeleteMapping("/menu/delete")
    @ApiOperation("删除菜单权限接口")
    @LogAnnotation(title = "菜单管理", action = "删除菜单权限")
    public DataResult deleted(@RequestParam("id") String id) {
        // The service builds the whole response for a delete, including any failure code and
        // message.
        return menuService.deleted(id);
    }

    /**
     * 更新菜单
     */
    @PutMapping("/menu/edit")
    @ApiOperation("更新菜单权限接口")
    @LogAnnotation(title = "菜单权限管理", action = "更新菜单权限")
    public DataResult updatePermission(@RequestBody Menu menu) {

        DataResult dataResult = new DataResult();
        // This is the same name check the add uses. It runs before the self-parent check, so a
        // duplicate name is reported first.
        boolean result = menuService.checkMenuNameUnique(menu);

        if (!result) {
            dataResult.setMsg("修改菜单'" + menu.getMenuName() + "'失败，菜单名称已存在");
            dataResult.setCode(500);
            return dataResult;
        } else if (menu.getMenuId() == menu.getParentId()) {
            dataResult.setMsg("修改菜单'" + menu.getMenuName() + "'失败，上级菜单不能选择自己");
            dataResult.setCode(500);
            return dataResult;
        }

        // updateBy returns the affected-row count. Zero, for example when no row matches the id,
        // maps to code 500.
        int count = menuService.updateBy(menu);
        if (count == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("更新失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("更新成功");
        }
        return dataResult;
    }


    /**
     * 查询菜单
     */
    @GetMapping("/menu")
    @ApiOperation("查询菜单权限接口")
    @LogAnnotation(title = "菜单管理", action = "查询菜单权限")
    public DataResult detailInfo(@RequestParam("id") String id) {
        // The result of getById is wrapped as a success whatever it returns, so a lookup that
        // finds nothing still gets a success response.
        return DataResult.success(menuService.getById(id));
    }

    /**
     * 获取所有菜单
     */
    @GetMapping("/menu/list")
    @ApiOperation("获取所有菜单权限接口")
    @LogAnnotation(title = "菜单管理", action = "获取所有菜单权限")
    public DataResult getAllMenusPermission(HttpServletRequest request, @Valid Menu menu) {
        // The menu filter is bound from request parameters and checked with @Valid before it
        // reaches the service, together with the raw request.
        return menuService.selectAll(request, menu);
    }

    /**
     * 获取目录树
     */
    @GetMapping("/menu/tree")
    @ApiOperation("获取所有目录菜单树接口")
    @LogAnnotation(title = "菜单管理", action = "获取所有目录菜单树")
    public DataResult getAllMenusPermissionTree(@RequestBody(required = false) Menu menu) {
        // menu is null when no body is sent, and it is passed to selectMenuList as it is. That
        // flat list is then nested into TreeSelect nodes and returned with code 200.
        DataResult dataResult = new DataResult();
        List<Menu> menus = menuService.selectMenuList(menu);
        List<TreeSelect> list = menuService.buildMenuTreeSelect(menus);
        dataResult.setCode(200);
        dataResult.setData(list);
        return dataResult;
    }
}
