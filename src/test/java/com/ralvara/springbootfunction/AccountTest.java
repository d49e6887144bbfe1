/*
 * Drives the user account endpoints end to end: registration, token and session login, reading and
 * updating users, password changes, deletion, role assignment, staff records and the login check
 * on organisation endpoints. Each test creates its own users with uniq names or newLogin sessions,
 * then checks the code and msg fields the application returns. Some requests authenticate by
 * sending the login token in the authorization header, others by reusing the mock session that
 * login filled.
 */
package com.ralvara.springbootfunction;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralvara.springbootbase.entity.User;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

public class AccountTest extends BaseTest {

    @Test
    void registeredUserLogsInReadsItselfAndLogsOut() throws Exception {
        String username = uniq("u");
        // Registration takes form parameters and answers code 0, while login takes a JSON body and
        // answers 200, so each check uses its own endpoint's success code.
        mvc.perform(post("/sys/user/register").param("username", username).param("password", "pw"))
                .andExpect(jsonPath("$.code").value(0));
        // Login runs with no session, so the token alone authenticates the following requests
        // through the authorization header.
        String token = read(perform(post("/sys/user/login"), null, json("username", username, "password", "pw"))
                .andExpect(jsonPath("$.code").value(200)), "$.data.token");
        mvc.perform(get("/sys/user").header("authorization", token))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.username").value(username));
        mvc.perform(get("/sys/user/logout").header("authorization", token)).andExpect(jsonPath("$.code").value(0));
        // After logout, the same token must no longer resolve to a user.
        mvc.perform(get("/sys/user").header("authorization", token)).andExpect(jsonPath("$.msg").value("登录失效"));
    }

    @Test
    void loginRefusesUnknownLockedAndWrongPassword() throws Exception {
        // The uniq name was never registered, so login must take the unknown-user branch.
        perform(post("/sys/user/login"), null, json("username", uniq("none"), "password", "pw"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("该用户不存在,请先注册"));
        String locked = uniq("u");
        // Status 2 is expected to make the account locked at login; the registration response
        // itself is not checked.
        mvc.perform(post("/sys/user/register").param("username", locked).param("password", "pw").param("status", "2"));
        perform(post("/sys/user/login"), null, json("username", locked, "password", "pw"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("该用户已被锁定"));
        String username = uniq("u");
        mvc.perform(post("/sys/user/register").param("username", username).param("password", "pw"));
        // The user exists with password pw, so only the password differs and the wrong-credentials
        // message is expected rather than unknown user.
        perform(post("/sys/user/login"), null, json("username", username, "password", "wrong"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("用户名或密码错误"));
    }

    @Test
    void manageUsers() throws Exception {
        // A freshly registered login with no roles given; every management call below runs on this
        // session.
        MockHttpSession admin = newLogin();
        String name = uniq("m");
        mvc.perform(post("/sys/user").session(admin).param("username", name).param("password", "pw"))
                .andExpect(jsonPath("$.code").value(0));
        // Creating the same username a second time must be refused as a duplicate.
        mvc.perform(post("/sys/user").session(admin).param("username", name).param("password", "pw"))
                .andExpect(jsonPath("$.msg").value("该用户名已经存在!"));
        String manager = uniq("m");
        String orgId = newOrgId();
        perform(post("/sys/manageUser"), admin, json("username", manager, "password", "pw", "orgId", orgId))
                .andExpect(jsonPath("$.code").value(0));
        // Listing by the manager's username must show the orgId sent at creation, proving it was
        // stored.
        perform(post("/sys/users"), admin, json("username", manager)).andExpect(jsonPath("$.data.records[0].orgId").value(orgId));
        String id = userId(admin, name);
        // Renames to name+x with password pw2; the list by the new name must return the same id,
        // so the row was updated rather than a new one added.
        perform(put("/sys/user"), admin, json("id", id, "username", name + "x", "password", "pw2", "status", 1))
                .andExpect(jsonPath("$.code").value(0));
        perform(post("/sys/users"), admin, json("username", name + "x"))
                .andExpect(jsonPath("$.data.records[0].id").value(id));
        // No id is sent, so the endpoint must pick the user from the session; the next check finds
        // that user by nickname together with its username.
        perform(put("/sys/user/info"), admin, json("nickName", "昵称")).andExpect(jsonPath("$.code").value(0));
        User self = (User) admin.getAttribute("sysUser");
        perform(post("/sys/users"), admin, json("nickName", "昵称", "username", self.getUsername()))
                .andExpect(jsonPath("$.data.records[0].id").value(self.getId()));

        // oldPwd must be pw2 from the update above, so this step depends on running after it.
        mvc.perform(put("/sys/user/pwd").session(admin).param("username", name + "x").param("oldPwd", "pw2").param("newPwd", "pw3"))
                .andExpect(jsonPath("$.code").value(0));
        MockHttpSession user = new MockHttpSession();
        // A separate session logs in with pw3, proving the new password works and giving the
        // deleted user's session for the check after deletion.
        perform(post("/sys/user/login"), user, json("username", name + "x", "password", "pw3")).andExpect(jsonPath("$.code").value(200));
        admin = newLogin();
        // Deletion takes a JSON array of ids as the body.
        perform(delete("/sys/user"), admin, "[\"" + id + "\"]").andExpect(jsonPath("$.code").value(0));
        // The deleted user's live session must now fail the login check, and the list by name must
        // come back empty.
        mvc.perform(get("/sys/user").session(user)).andExpect(jsonPath("$.msg").value("登录失效"));
        perform(post("/sys/users"), admin, json("username", name + "x")).andExpect(jsonPath("$.data.records").isEmpty());
    }

    @Test
    void passwordChangeRefusesWrongOldAndSamePassword() throws Exception {
        MockHttpSession session = newLogin();
        String username = ((User) session.getAttribute("sysUser")).getUsername();
        mvc.perform(put("/sys/user/pwd").session(session).param("username", username).param("oldPwd", "bad").param("newPwd", "x"))
                .andExpect(jsonPath("$.msg").value("旧密码不正确"));
        mvc.perform(put("/sys/user/pwd").session(session).param("username", username).param("oldPwd", "pw").param("newPwd", "pw"))
                .andExpect(jsonPath("$.msg").value("新密码不能与旧密码相同"));
        // Login with the original pw still succeeds, so neither refused change altered the
        // password.
        perform(post("/sys/user/login"), null, json("username", username, "password", "pw")).andExpect(jsonPath("$.code").value(200));
    }

    @Test
    void rolesOfUser() throws Exception {
        MockHttpSession session = newLogin();
        String id = ((User) session.getAttribute("sysUser")).getId();
        // Role reads are sent without a session; allRole lists the available roles.
        mvc.perform(get("/sys/user/roles/" + id)).andExpect(jsonPath("$.data.allRole").isArray());
        // The body replaces the user's roles with 11 and 12.
        perform(put("/sys/user/roles/" + id), session, "[\"11\",\"12\"]").andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/sys/user/roles/" + id)).andExpect(jsonPath("$.data.ownRoles", containsInAnyOrder("11", "12")));
        perform(post("/sys/user/role"), session, json("userId", id, "roleIds", List.of("13"))).andExpect(jsonPath("$.code").value(0));
        // containsInAnyOrder with one item means exactly that set, so the role endpoint replaces
        // the previous roles rather than adding 13 to them.
        mvc.perform(get("/sys/user/roles/" + id)).andExpect(jsonPath("$.data.ownRoles", containsInAnyOrder("13")));
    }

    @Test
    void usersOfLoginsCompany() throws Exception {
        String orgId = newOrgId();
        // The first login is registered into the company but no department.
        MockHttpSession session = newLogin("orgId", orgId);
        perform(post("/sys/deptManagementInput"), session, json("orgId", orgId, "name", "运营部"));
        String deptId = read(mvc.perform(get("/sys/getDeptByOrgId").session(session).param("orgId", orgId)), "$.data[0].id");
        // The second login belongs to both the company and the department just created.
        MockHttpSession operator = newLogin("orgId", orgId, "deptId", deptId);
        String operatorId = ((User) operator.getAttribute("sysUser")).getId();
        String selfId = ((User) session.getAttribute("sysUser")).getId();
        mvc.perform(get("/sys/user/getUserByOrgId").session(session))
                .andExpect(jsonPath("$.data[*].id", containsInAnyOrder(selfId, operatorId)));
        mvc.perform(get("/sys/user/getSigningOperatorId").session(session))
                .andExpect(jsonPath("$.data[*].id", containsInAnyOrder(operatorId)));
    }

    @Test
    void staff() throws Exception {
        String orgId = newOrgId();
        MockHttpSession session = newLogin();
        // A new random company, so the staff list below holds only staff added here.
        mvc.perform(post("/sys/user/doAddStaff").session(session).param("orgId", orgId).param("deptId", "5").param("realName", "张三"))
                .andExpect(jsonPath("$.code").value(0));
        // Missing orgId and missing deptId are each refused with their own message.
        mvc.perform(post("/sys/user/doAddStaff").session(session).param("deptId", "5"))
                .andExpect(jsonPath("$.msg").value("添加员工失败，请选择公司"));
        mvc.perform(post("/sys/user/doAddStaff").session(session).param("orgId", orgId))
                .andExpect(jsonPath("$.msg").value("添加员工失败，请选择部门"));
        // The new company has one staff member, so records[0] is the one just added and its id is
        // read from it.
        String id = read(perform(post("/sys/user/getStaffList"), session, json("orgId", orgId))
                .andExpect(jsonPath("$.data.records[0].realName").value("张三")), "$.data.records[0].id");
        mvc.perform(post("/sys/user/doUpdateStaff").session(session).param("id", id).param("orgId", orgId).param("deptId", "6").param("realName", "李四"))
                .andExpect(jsonPath("$.code").value(0));
        // Filtering by the new department 6 finds the updated name, so the update moved the record
        // as well as renaming it.
        perform(post("/sys/user/getStaffList"), session, json("orgId", orgId, "deptId", "6"))
                .andExpect(jsonPath("$.data.records[0].realName").value("李四"));
        // Without a session the list answers code 1 and carries no data.
        perform(post("/sys/user/getStaffList"), null, json("orgId", orgId))
                .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void interceptorGuardsOrgEndpoints() throws Exception {
        // No session: the interceptor answers with the login-expired message.
        perform(post("/org/companySystemList"), null, "{}").andExpect(jsonPath("$.msg").value("登录失效"));
        MockHttpSession session = newLogin();
        perform(post("/org/companySystemList"), session, "{}").andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/sys/user/logout").session(session));
        // After logout the same session is refused again.
        perform(post("/org/companySystemList"), session, "{}").andExpect(jsonPath("$.msg").value("登录失效"));
    }

    /**
     * Takes the first record of the username filter, so the name must select that user first.
     */
    private String userId(MockHttpSession session, String username) throws Exception {
        return read(perform(post("/sys/users"), session, json("username", username)), "$.data.records[0].id");
    }
}
