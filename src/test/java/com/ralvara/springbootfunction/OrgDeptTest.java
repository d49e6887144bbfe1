/*
 * Tests department trees and their relation codes, the per-company department management
 * endpoints, companies and parks. Most tests log in a fresh user registered into a new random
 * company, and the dept helper finds a department by name in that login's list. Later steps
 * register further users into a company or department to check that deleting a department or
 * changing a company's status is refused while users remain.
 */
package com.ralvara.springbootfunction;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

public class OrgDeptTest extends BaseTest {

    @Test
    void departmentTree() throws Exception {
        MockHttpSession session = newLogin("orgId", newOrgId());
        // pid "0" makes a root department.
        perform(post("/sys/dept"), session, json("pid", "0", "name", "总部")).andExpect(jsonPath("$.code").value(0));
        Map<String, Object> dept = dept(session, "总部");
        // A root department's relationCode equals its own deptNo.
        mvc.perform(get("/sys/dept/" + dept.get("id"))).andExpect(jsonPath("$.data.relationCode").value(dept.get("deptNo")));
        perform(put("/sys/dept"), session, json("id", dept.get("id"), "name", "本部")).andExpect(jsonPath("$.code").value(0));
        mvc.perform(delete("/sys/dept/" + dept.get("id"))).andExpect(jsonPath("$.code").value(0));
        // The list comes back empty after the only department of this company is deleted, so it is
        // scoped to the login's company.
        mvc.perform(get("/sys/depts").session(session)).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void departmentCodesFollowTheTreeAndDeptWithUsersStays() throws Exception {
        String orgId = newOrgId();
        MockHttpSession session = newLogin("orgId", orgId);
        perform(post("/sys/dept"), session, json("pid", "0", "name", "甲"));
        perform(post("/sys/dept"), session, json("pid", "0", "name", "乙"));
        Map<String, Object> a = dept(session, "甲");
        Map<String, Object> b = dept(session, "乙");
        perform(post("/sys/dept"), session, json("pid", a.get("id"), "name", "甲一"));
        Map<String, Object> child = dept(session, "甲一");
        perform(post("/sys/dept"), session, json("pid", child.get("id"), "name", "甲一一"));
        Map<String, Object> grandchild = dept(session, "甲一一");
        // A child's relationCode is its parent's deptNo followed by its own; "" + forces string
        // concatenation of the two values.
        assertThat(child.get("relationCode")).isEqualTo("" + a.get("deptNo") + child.get("deptNo"));

        // Moves 甲一 from under 甲 to under 乙.
        perform(put("/sys/dept"), session, json("id", child.get("id"), "pid", b.get("id")));
        mvc.perform(get("/sys/dept/" + grandchild.get("id")))
                .andExpect(jsonPath("$.data.relationCode").value("" + b.get("deptNo") + child.get("deptNo") + grandchild.get("deptNo")));

        // The user sits in the grandchild, two levels under 乙.
        newLogin("orgId", orgId, "deptId", (String) grandchild.get("id"));
        // Deleting 乙 is refused even though no user sits in it directly, so the check covers its
        // subtree.
        mvc.perform(delete("/sys/dept/" + b.get("id"))).andExpect(jsonPath("$.msg").value("该部门下还有用户，不允许删除"));
        mvc.perform(get("/sys/dept/" + b.get("id"))).andExpect(jsonPath("$.data.id").value(b.get("id")));
    }

    @Test
    void departmentManagement() throws Exception {
        String orgId = newOrgId();
        MockHttpSession session = newLogin();
        perform(post("/sys/deptManagementInput"), session, json("orgId", orgId, "name", "财务部")).andExpect(jsonPath("$.code").value(0));
        // The same name in the same company is refused.
        perform(post("/sys/deptManagementInput"), session, json("orgId", orgId, "name", "财务部"))
                .andExpect(jsonPath("$.msg").value("部门名称已存在,请重新输入"));
        String id = read(mvc.perform(get("/sys/getDeptByOrgId").session(session).param("orgId", orgId)), "$.data[0].id");
        perform(put("/sys/deptManagementUpdate"), session, json("id", id, "name", "财务二部")).andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/sys/getAllDept").session(session)).andExpect(jsonPath("$.data[*].name", hasItem("财务二部")));
        MockHttpSession staff = newLogin("orgId", orgId, "deptId", id);
        String staffName = read(mvc.perform(get("/sys/user").session(staff)), "$.data.username");
        // The path itself ends with the literal text deptId= and the id.
        mvc.perform(post("/sys/selectDeptStaff/deptId=" + id).session(session))
                .andExpect(jsonPath("$.data.records[*].username", contains(staffName)));
        mvc.perform(delete("/sys/deptManagementDeleteById/" + id).session(session)).andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/sys/getDeptByOrgId").session(session).param("orgId", orgId)).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void companies() throws Exception {
        MockHttpSession session = newLogin();
        String name = uniq("公司");
        String code = uniq("C");
        perform(post("/org/companyManagementInput"), session, json("entName", name, "code", code, "flag", 1))
                .andExpect(jsonPath("$.code").value(0));
        // Only the name repeats here, so the duplicate-name message is expected.
        perform(post("/org/companyManagementInput"), session, json("entName", name, "code", uniq("C")))
                .andExpect(jsonPath("$.msg").value("公司名称重复,请重新输入"));
        // Only the code repeats here, so the duplicate-code message is expected.
        perform(post("/org/companyManagementInput"), session, json("entName", uniq("公司"), "code", code))
                .andExpect(jsonPath("$.msg").value("公司代码重复,请重新输入"));
        // The company id comes back as an Integer from JsonPath.
        Integer id = read(perform(post("/org/companySystemList"), session, json("entName", name))
                .andExpect(jsonPath("$.data.records[0].code").value(code)), "$.data.records[0].id");
        perform(put("/org/companyManagementUpdate"), session, json("id", id, "entName", name + "2", "flag", 1))
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(delete("/org/companyManagementDeleteById/" + id).session(session)).andExpect(jsonPath("$.code").value(0));
        perform(post("/org/companySystemList"), session, json("code", code)).andExpect(jsonPath("$.data.records").isEmpty());
    }

    @Test
    void companyWithUsersKeepsItsFlag() throws Exception {
        MockHttpSession session = newLogin();
        String name = uniq("公司");
        perform(post("/org/companyManagementInput"), session, json("entName", name, "flag", 1));
        Integer id = read(perform(post("/org/companySystemList"), session, json("entName", name)), "$.data.records[0].id");
        // With no users in the company, setting flag 0 is allowed.
        perform(put("/org/companyManagementUpdate"), session, json("id", id, "flag", 0)).andExpect(jsonPath("$.code").value(0));
        perform(put("/org/companyManagementUpdate"), session, json("id", id, "flag", 1));
        // Registers a user into the company, using its id as orgId.
        newLogin("orgId", String.valueOf(id));
        // Now the flag change is refused with code 4.
        perform(put("/org/companyManagementUpdate"), session, json("id", id, "flag", 0))
                .andExpect(jsonPath("$.code").value(4)).andExpect(jsonPath("$.msg").value("公司下有员工,不能修改状态"));
        perform(put("/org/companyManagementUpdate"), session, json("id", id, "entName", name)).andExpect(jsonPath("$.code").value(0));
        // The flag stays 1 both after the refused change and after an update that sends no flag.
        perform(post("/org/companySystemList"), session, json("entName", name)).andExpect(jsonPath("$.data.records[0].flag").value(1));
    }

    @Test
    void parks() throws Exception {
        MockHttpSession session = newLogin();
        String code = uniq("P");
        perform(post("/org/orgInput"), session, json("entName", "园区", "code", code)).andExpect(jsonPath("$.code").value(0));
        // A repeated park code is refused.
        perform(post("/org/orgInput"), session, json("entName", "园区", "code", code))
                .andExpect(jsonPath("$.msg").value("园区编码已经存在，请重新输入！"));
        List<Map<String, Object>> parks = read(perform(post("/org/list"), session, json("page", 1, "limit", 10)), "$.data.records");
        // Searches only the first page of ten; orElseThrow fails the test if the new park is not
        // there.
        Map<String, Object> park = parks.stream().filter(p -> code.equals(p.get("code"))).findFirst().orElseThrow();
        // The same path updates when sent with PUT.
        perform(put("/org/orgInput"), session, json("id", park.get("id"), "entName", "园区二")).andExpect(jsonPath("$.code").value(0));
        // The renamed park is found through the company list by its code.
        perform(post("/org/companySystemList"), session, json("code", code)).andExpect(jsonPath("$.data.records[0].entName").value("园区二"));
    }

    private Map<String, Object> dept(MockHttpSession session, String name) throws Exception {
        // Finds the first department with exactly this name in the session's list;
        // NoSuchElementException if none matches.
        List<Map<String, Object>> depts = read(mvc.perform(get("/sys/depts").session(session)), "$.data");
        return depts.stream().filter(d -> name.equals(d.get("name"))).findFirst().orElseThrow();
    }
}
