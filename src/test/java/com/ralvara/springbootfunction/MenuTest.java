/*
 * Tests menu CRUD, the menu tree, rules for menu names and external links, and the router list
 * built from a login's roles. Menus are created over HTTP with no session and found again by exact
 * name through menuId. The router test creates a role and its menu grants through the injected
 * services, then assigns the role to a fresh login over HTTP.
 */
package com.ralvara.springbootfunction;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralvara.springbootbase.entity.Role;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootbase.vo.rep.RolePermissionOperationReqVO;
import com.ralvara.springbootfunction.service.RoleMenuService;
import com.ralvara.springbootfunction.service.RoleService;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

public class MenuTest extends BaseTest {
    /**
     * Used to set up a role and its menus directly, without going through HTTP.
     */
    @Resource
    private RoleService roleService;
    @Resource
    private RoleMenuService roleMenuService;

    @Test
    void menus() throws Exception {
        String name = uniq("菜单");
        // parentId 0 places the menu at the top; isFrame is 1 because 0 is refused, as the next
        // test shows.
        perform(post("/sys/menu/add"), null, json("menuName", name, "parentId", 0, "isFrame", 1))
                .andExpect(jsonPath("$.code").value(200));
        Integer id = menuId(name);
        perform(post("/sys/menu/add"), null, json("menuName", name + "子", "parentId", id, "isFrame", 1));
        // Renames the child while keeping it under the same parent.
        perform(put("/sys/menu/edit"), null, json("menuId", menuId(name + "子"), "menuName", name + "子二", "parentId", id))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/sys/menu").param("id", String.valueOf(id))).andExpect(jsonPath("$.data.menuName").value(name));
        mvc.perform(get("/sys/menu/tree"))
                .andExpect(jsonPath("$.data[?(@.id == " + id + ")].children[*].label", contains(name + "子二")));
        mvc.perform(delete("/sys/menu/delete").param("id", String.valueOf(id))).andExpect(jsonPath("$.code").value(200));
        // The name filter matches partial names, yet only the child is listed, so deleting the
        // parent leaves the child in place.
        mvc.perform(get("/sys/menu/list").param("menuName", name)).andExpect(jsonPath("$.data[*].menuName", contains(name + "子二")));
    }

    @Test
    void menuNameUniqueUnderItsParentAndFramesRefused() throws Exception {
        String name = uniq("菜单");
        perform(post("/sys/menu/add"), null, json("menuName", name, "parentId", 0, "isFrame", 1));
        perform(post("/sys/menu/add"), null, json("menuName", name, "parentId", 0, "isFrame", 1))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("新增菜单'" + name + "'失败，菜单名称已存在"));
        perform(post("/sys/menu/add"), null, json("menuName", name, "isFrame", 1))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("新增菜单'" + name + "'失败，菜单名称已存在"));
        perform(post("/sys/menu/add"), null, json("menuName", name, "parentId", menuId(name), "isFrame", 1))
                .andExpect(jsonPath("$.code").value(200));
        perform(post("/sys/menu/add"), null, json("menuName", name + "外链", "parentId", 0, "isFrame", 0))
                .andExpect(jsonPath("$.code").value(500));
        mvc.perform(get("/sys/menu/list").param("menuName", name + "外链")).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void routersNestTheLoginsMenusThroughItsRoles() throws Exception {
        String name = uniq("路由");
        perform(post("/sys/menu/add"), null, json("menuName", name, "parentId", 0, "isFrame", 1));
        Integer parent = menuId(name);
        perform(post("/sys/menu/add"), null, json("menuName", name + "子", "parentId", parent, "isFrame", 1));
        // A second child that the role never grants.
        perform(post("/sys/menu/add"), null, json("menuName", name + "无权", "parentId", parent, "isFrame", 1));
        Role role = new Role();
        role.setName(name);
        // addRole is expected to fill the role's id, which the grant below reads.
        roleService.addRole(role);
        RolePermissionOperationReqVO roleMenus = new RolePermissionOperationReqVO();
        roleMenus.setRoleId(role.getId());
        // Grants the parent and one child, leaving the 无权 child out.
        roleMenus.setPermissionIds(List.of(String.valueOf(parent), String.valueOf(menuId(name + "子"))));
        roleMenuService.addRoleMenu(roleMenus);

        MockHttpSession session = newLogin();
        // Before any role is assigned the login sees no routers.
        mvc.perform(get("/sys/getRouters").session(session)).andExpect(jsonPath("$.data").isEmpty());
        String userId = ((User) session.getAttribute("sysUser")).getId();
        perform(put("/sys/user/roles/" + userId), session, "[\"" + role.getId() + "\"]");
        mvc.perform(get("/sys/getRouters").session(session))
                .andExpect(jsonPath("$.data[*].menuName", contains(name)))
                .andExpect(jsonPath("$.data[0].children[*].menuName", contains(name + "子")));
    }

    private Integer menuId(String name) throws Exception {
        // The list matches partial names, so a JsonPath filter keeps only the exact name;
        // ids.get(0) throws IndexOutOfBoundsException when no menu matches.
        List<Integer> ids = read(mvc.perform(get("/sys/menu/list").param("menuName", name)),
                "$.data[?(@.menuName == '" + name + "')].menuId");
        return ids.get(0);
    }
}
