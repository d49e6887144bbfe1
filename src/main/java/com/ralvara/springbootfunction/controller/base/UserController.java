/*
 * Exposes the /sys REST endpoints for login, registration, user create, update and delete, paging,
 * password change, role assignment, staff records and menu routes, each answering with a
 * DataResult envelope. A successful login stores the token, the loaded User and the org code in
 * the HTTP session. pageInfo and manageUser later read the "sysUser" session attribute and refuse
 * when it is missing, so they need an earlier login in the same session. detailInfo and getRouters
 * instead get the user id from the request through BaseCheck.tokenCheck. Create and update
 * handlers check required fields and username or email uniqueness with MyBatis-Plus lambda
 * queries, then leave persistence to UserService.
 */
package com.ralvara.springbootfunction.controller.base;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.common.utils.HttpContextUtils;
import com.ralvara.springbootbase.entity.Menu;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootbase.entity.UserRole;
import com.ralvara.springbootbase.vo.rep.UserRoleOperationReqVO;
import com.ralvara.springbootbase.vo.resp.LoginRespVO;
import com.ralvara.springbootfunction.service.HttpSessionService;
import com.ralvara.springbootfunction.service.MenuService;
import com.ralvara.springbootfunction.service.PermissionService;
import com.ralvara.springbootfunction.service.RoleService;
import com.ralvara.springbootfunction.service.UserRoleService;
import com.ralvara.springbootfunction.service.UserService;
import com.ralvara.springbootfunction.shiro.BaseCheck;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import tk.mybatis.mapper.util.StringUtil;

/*
* 组织机构管理
* 用户登录-登出-详情
* 用户的新增-修改-删除-详情-分页查询（分为园区管理者和普通用户）
*用户密码修改
* */
@RestController
@Api(tags = "组织模块-用户管理")
@RequestMapping("/sys")//用户接口
public class UserController {
    private static final Logger log = LoggerFactory.getLogger(UserController.class);
    @Resource
    private UserService userService;
    @Resource
    private UserRoleService userRoleService;

    @Resource
    private HttpSessionService httpSessionService;
    @Resource
    private RoleService roleService;
    @Resource
    private PermissionService permissionService;

    @Resource
    private MenuService menuService;

    /**
     * 用户登录接口
     *
     * @param vo  传入参数
     * @param request
     * @return
     */
    @PostMapping("/user/login")
    @ApiOperation(value = "用户登录接口")
    public DataResult login(@Valid @RequestBody User vo, HttpServletRequest request) { //返回数据在最外面加了一层 带有success信息、code结果码、msg错误信息
        // The service does the credential check and builds the envelope; this method only adds
        // session state on top of it and returns the same object.
        DataResult dataResult = userService.login(vo);

        // The session is filled only when the service reports code 200. On any other code the
        // service's result goes back unchanged and the cast below is never attempted.
        if (dataResult.getCode() == 200) {
            /*
            * 用httpServletRequest来获取上下文信息
            * */
            HttpContextUtils.getBasePath(request);
            // The cast assumes a 200 result carries a LoginRespVO as its data; any other data type
            // would throw ClassCastException here.
            LoginRespVO loginRespVO = (LoginRespVO) dataResult.getData();
            //获取用户ID
            String id = loginRespVO.getId();

            //这里的id是用户表中用户的id，不同于组织表中的id
            User sysUser = userService.getById(id);
            // If no user row matches the id, nothing is put in the session, yet the client still
            // receives the successful login result.
            if (sysUser != null) {//判空
                //获取token。
                request.getSession().setAttribute("authorization", loginRespVO.getToken());//token存储在了会话中
                //获得需要过滤的信息
                sysUser.setNeedFilter(userService.getNeedFilterInfo(sysUser));
                // This is the attribute pageInfo and manageUser read to decide whether the caller
                // is still logged in.
                request.getSession().setAttribute("sysUser", sysUser);//用户在服务器中的信息
                // The org code comes from the login request body, not from the stored user record.
                request.getSession().setAttribute("orgCode", vo.getOrgCode());//当前的登录机构信息
            }
        }
        return dataResult;//返回数据在最外面加了一层 带有success信息、code结果码、msg错误信息
    }//意味着请求过来 返回的数据会在外面带一个大对象

    @PostMapping("/user/register")
    @ApiOperation(value = "用户注册接口")
    public DataResult register(User vo) {
        userService.register(vo);
        return DataResult.success();
    }

    @PutMapping("/user")
    @ApiOperation(value = "更新用户信息接口")
    @LogAnnotation(title = "用户管理", action = "更新用户信息")
    public DataResult updateUserInfo(@RequestBody User vo) {
        // The checks run in order: id, then username, then password, and the first empty one ends
        // the request with its own message.
        if (StringUtils.isEmpty(vo.getId())) {
            return DataResult.fail("id不能为空");
        }
        if (StringUtils.isEmpty(vo.getUsername())) {
            return DataResult.fail("用户名不能为空");
        }
        if (StringUtils.isEmpty(vo.getPassword())) {
            return DataResult.fail("密码不能为空");
        }
        // The ne on id leaves the user being edited out of the clash check. For example, user 5
        // keeping the name "alice" passes, but renaming user 5 to a name held by user 7 fails.
        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(User::getUsername, vo.getUsername());
        queryWrapper.ne(User::getId, vo.getId());
        List<User> sysUserList = userService.list(queryWrapper);
        if (sysUserList != null && sysUserList.size() > 0) {
            return DataResult.fail("该用户名已经存在!");
        }
        //验证邮箱
        if (StringUtil.isNotEmpty(vo.getEmail())) {
            queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(User::getEmail, vo.getEmail());
            queryWrapper.ne(User::getId, vo.getId());
            sysUserList = userService.list(queryWrapper);
            if (sysUserList != null && sysUserList.size() > 0) {
                return DataResult.fail("该邮箱已经存在!");
            }
        }
        userService.updateUserInfo(vo);
        return DataResult.success();
    }

    //个人中心进行的更新
    @PutMapping("/user/info")
    @ApiOperation(value = "更新用户信息接口")
    @LogAnnotation(title = "用户管理", action = "更新用户信息")
    public DataResult updateUserInfoById(HttpServletRequest request, @RequestBody User vo) {
        // No field or uniqueness checks run here; the service gets the raw request and body and
        // decides which user to update.
        userService.updateUserInfoMy(request, vo);
        return DataResult.success();
    }

    @GetMapping("/user")
    @ApiOperation(value = "查询用户详情接口")
    @LogAnnotation(title = "用户管理", action = "查询用户详情")
    public DataResult detailInfo(HttpServletRequest request) {
        DataResult dataResult = new DataResult();
        // tokenCheck yields the user id or null. Null gives code 500 with a login-expired message.
        // A valid id whose row is missing still gives code 200 with null data.
        String id = BaseCheck.tokenCheck(request);
        if (id != null) {
            User user = userService.getById(id);
            dataResult.setCode(200);
            dataResult.setData(user);
        } else {
            dataResult.setCode(500);
            dataResult.setMsg("登录失效");
            return dataResult;
        }
        return dataResult;
    }

    @PostMapping("/users")
    @ApiOperation(value = "分页获取用户列表接口")
    @LogAnnotation(title = "用户管理", action = "分页获取用户列表")
    public DataResult pageInfo(HttpServletRequest request, @RequestBody User vo) {
        // The logged-in user from the session goes to the service along with the filter body, so
        // the service can shape the page by who is asking.
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (sysUser == null) {
            return DataResult.fail("用户登录超时，请重新登录!");
        }
        return DataResult.success(userService.pageInfo(sysUser, vo));
    }

    @PostMapping("/manageUser")
    @ApiOperation(value = "新增园区管理者用户接口")
    @LogAnnotation(title = "用户管理", action = "新增园区管理者用户")
    public DataResult manageUser(HttpServletRequest request, @RequestBody @Valid User vo) {
        // Unlike addUser, this endpoint needs a logged-in session before it will create anything.
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (sysUser == null)
            return DataResult.fail("没有找到用户登录信息，请重新登录！");
        if (StringUtils.isEmpty(vo.getUsername())) {
            return DataResult.fail("用户名不能为空");
        }
        if (StringUtils.isEmpty(vo.getPassword())) {
            return DataResult.fail("密码不能为空");
        }
        // Username clashes are looked for only inside the same orgId. "bob" may exist in org 1 and
        // org 2, but a second "bob" in org 1 is rejected.
        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(User::getOrgId, vo.getOrgId());
        queryWrapper.eq(User::getUsername, vo.getUsername());
        List<User> sysUserList = userService.list(queryWrapper);
        if (sysUserList != null && sysUserList.size() > 0) {
            return DataResult.fail("该用户名已经存在!");
        }
        // Email clashes are looked for across all users regardless of org, so the same address
        // cannot be reused in another org.
        if (StringUtil.isNotEmpty(vo.getEmail())) {
            queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(User::getEmail, vo.getEmail());
            sysUserList = userService.list(queryWrapper);
            if (sysUserList != null && sysUserList.size() > 0) {
                return DataResult.fail("该邮箱已经存在!");
            }
        }
        userService.addManageUser(vo);
        return DataResult.success();
    }

    /**
     * The body is bound from request parameters, not JSON. The username check has no org
     * condition, so a name used in any org is rejected here.
     */
    @PostMapping("/user")
    @ApiOperation(value = "新增用户接口")
    @LogAnnotation(title = "用户管理", action = "新增用户")
    public DataResult addUser(HttpServletRequest request, User vo) {
        if (StringUtils.isEmpty(vo.getUsername())) {
            return DataResult.fail("用户名不能为空");
        }
        if (StringUtils.isEmpty(vo.getPassword())) {
            return DataResult.fail("密码不能为空");
        }
        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(User::getUsername, vo.getUsername());
        List<User> sysUserList = userService.list(queryWrapper);
        if (sysUserList != null && sysUserList.size() > 0) {
            return DataResult.fail("该用户名已经存在!");
        }
        if (StringUtil.isNotEmpty(vo.getEmail())) {
            queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(User::getEmail, vo.getEmail());
            sysUserList = userService.list(queryWrapper);
            if (sysUserList != null && sysUserList.size() > 0) {
                return DataResult.fail("该邮箱已经存在!");
            }
        }
        userService.addUser(vo);
        return DataResult.success();
    }

    @GetMapping("/user/logout")
    @ApiOperation(value = "退出接口")
    @LogAnnotation(title = "用户管理", action = "退出")
    public DataResult logout() {
        //删除会话
        httpSessionService.abortUserByToken();
        // The service-tracked session is ended first, then the Shiro subject bound to this request
        // is logged out.
        Subject subject = SecurityUtils.getSubject();
        subject.logout();
        return DataResult.success();
    }

    /**
     * 修改密码
     */
    @PutMapping("/user/pwd")
    @ApiOperation("修改密码接口")
    @LogAnnotation(title = "用户管理", action = "更新密码")
    public DataResult updatePwd(User vo) {
        // Both the old and the new password are needed; if either is empty the service is not
        // called.
        if (StringUtils.isEmpty(vo.getOldPwd()) || StringUtils.isEmpty(vo.getNewPwd())) {
            return DataResult.fail("旧密码与新密码不能为空");
        }
        userService.updatePwd(vo);
        return DataResult.success();
    }

    /**
     * Sessions of the listed users are ended before their rows are removed, and the removal
     * matches every id in the list in one IN query.
     */
    @DeleteMapping("/user")
    @ApiOperation(value = "删除用户接口")
    @LogAnnotation(title = "用户管理", action = "删除用户")
    public DataResult deletedUser(@RequestBody @ApiParam("用户id集合") List<String> userIds) {
        //删除会话
        httpSessionService.abortUserByUserIds(userIds);
        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.in(User::getId, userIds);
        userService.remove(queryWrapper);
        return DataResult.success();
    }

    @GetMapping("/user/roles/{userId}")
    @ApiOperation(value = "赋予角色-获取所有角色接口")
    @LogAnnotation(title = "用户管理", action = "赋予角色-获取所有角色接口")
    public DataResult getUserOwnRole(@PathVariable("userId") String userId) {
        // The role data is placed on a fresh success envelope rather than passed to
        // DataResult.success(data).
        DataResult result = DataResult.success();
        result.setData(userService.getUserOwnRole(userId));
        return result;
    }

    /**
     * This replaces the user's roles instead of adding to them. All existing links are deleted
     * first, then the given ids are inserted. An empty or null list leaves the user with no roles.
     */
    @PutMapping("/user/roles/{userId}")
    @ApiOperation(value = "赋予角色-用户赋予角色接口")
    @LogAnnotation(title = "用户管理", action = "赋予角色-用户赋予角色接口")
    public DataResult setUserOwnRole(@PathVariable("userId") String userId, @RequestBody List<String> roleIds) {
        //删除
        LambdaQueryWrapper<UserRole> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(UserRole::getUserId, userId);
        userRoleService.remove(queryWrapper);
        //插入
        if (!CollectionUtils.isEmpty(roleIds)) {
            UserRoleOperationReqVO reqVO = new UserRoleOperationReqVO();
            reqVO.setUserId(userId);
            reqVO.setRoleIds(roleIds);
            userRoleService.addUserRoleInfo(reqVO);
        }
        //刷新权限
        httpSessionService.refreshUerId(userId);
        return DataResult.success();
    }

    @GetMapping("/user/getUserByOrgId")
    @ApiOperation(value = "获取某个机构下的用户信息接口")
    @LogAnnotation(title = "用户管理", action = "获取某个机构下的用户信息接口")
    public DataResult getUserByOrgId(HttpServletRequest request) {
        DataResult result = DataResult.success();
        // The organisation is worked out by the service from the request; this method only wraps
        // the list.
        result.setData(userService.getUserByOrgId(request));
        return result;
    }

    @GetMapping("/user/getSigningOperatorId")
    @ApiOperation(value = "获取某个机构下的签约人接口")
    @LogAnnotation(title = "用户管理", action = "获取某个机构下的签约人接口")
    public DataResult getSigningOperatorId(HttpServletRequest request) {
        DataResult result = DataResult.success();
        // The same request-based lookup as getUserByOrgId, but for signing operators.
        result.setData(userService.getSigningOperatorId(request));
        return result;
    }

    @PostMapping("/user/getStaffList")
    @ApiOperation(value = "获取某个机构下的员工信息接口")
    @LogAnnotation(title = "用户管理", action = "获取某个机构下的员工信息接口")
    public DataResult getStaffList(HttpServletRequest request, @RequestBody User vo) {
        // The service builds the whole envelope here, including any failure code.
        return userService.getStaffList(request, vo);
    }

    //员工入职信息接口
    @PostMapping("/user/doAddStaff")
    @ApiOperation(value = "添加员工入职信息接口")
    @LogAnnotation(title = "用户管理", action = "添加员工入职信息接口")
    public DataResult doAddStaff(HttpServletRequest request, String familyMembersInfoData, String emergencyContactInfoData,
                                 String educationalBackgroundInfoData, String workExperienceInfoData,
                                 Integer orgId, String entName, String deptId, String deptName, String jobName,
                                 Integer employmentType, String hireStartDate, String probationEndDate, String hireEndDate,
                                 String jobNumber, String realName, Integer sex, String birthday,
                                 String politicCountenance, String nation, Integer maritalStatus, String idNumber,
                                 String bankCardNumber, Integer education, Integer educationType,
                                 String householdRegister, String registeredAddress, Integer registeredNature,
                                 String mailingAddress, String zipCode, String contactNumber, String providentFundAccount,
                                 String accumulationFundStartMonth, String socialInsurancePayStartMonth,
                                 BigDecimal paymentBase, String otherInfo
    ) {
        // Each argument is bound from the request parameter of the same name. The four *InfoData
        // strings are passed through untouched, and the service's envelope is returned as is.
        DataResult dataResult = userService.doAddStaff(request, familyMembersInfoData, emergencyContactInfoData,
                educationalBackgroundInfoData, workExperienceInfoData,
                orgId, entName, deptId, deptName, jobName, employmentType, hireStartDate, probationEndDate, hireEndDate,
                jobNumber, realName, sex, birthday, politicCountenance, nation, maritalStatus, idNumber,
                bankCardNumber, education, educationType, householdRegister, registeredAddress, registeredNature,
                mailingAddress, zipCode, contactNumber, providentFundAccount, accumulationFundStartMonth,
                socialInsurancePayStartMonth, paymentBase, otherInfo
        );
        return dataResult;
    }

    @PostMapping("/user/doUpdateStaff")
    @ApiOperation(value = "更新员工信息员工入职信息接口")
    @LogAnnotation(title = "用户管理", action = "添加员工入职信息接口")
    public DataResult doUpdateStaff(HttpServletRequest request, String id, String familyMembersInfoData, String emergencyContactInfoData,
                                    String educationalBackgroundInfoData, String workExperienceInfoData,
                                    Integer orgId, String entName, String deptId, String deptName, String jobName,
                                    Integer employmentType, String hireStartDate, String probationEndDate, String hireEndDate,
                                    String jobNumber, String realName, Integer sex, String birthday,
                                    String politicCountenance, String nation, Integer maritalStatus, String idNumber,
                                    String bankCardNumber, Integer education, Integer educationType,
                                    String householdRegister, String registeredAddress, Integer registeredNature,
                                    String mailingAddress, String zipCode, String contactNumber, String providentFundAccount,
                                    String accumulationFundStartMonth, String socialInsurancePayStartMonth,
                                    BigDecimal paymentBase, String otherInfo
    ) {
        // The service takes id after the four *InfoData strings, not first as in this method's own
        // parameter list, so argument order must follow the service signature.
        DataResult dataResult = userService.doUpdateStaff(request, familyMembersInfoData, emergencyContactInfoData,
                educationalBackgroundInfoData, workExperienceInfoData, id,
                orgId, entName, deptId, deptName, jobName, employmentType, hireStartDate, probationEndDate, hireEndDate,
                jobNumber, realName, sex, birthday, politicCountenance, nation, maritalStatus, idNumber,
                bankCardNumber, education, educationType, householdRegister, registeredAddress, registeredNature,
                mailingAddress, zipCode, contactNumber, providentFundAccount, accumulationFundStartMonth,
                socialInsurancePayStartMonth, paymentBase, otherInfo
        );
        return dataResult;
    }

    @GetMapping("/getRouters")
    public DataResult getRouters(HttpServletRequest request) {
        // The id from the token goes straight into the menu tree query without a null check, and
        // the result is wrapped in a success envelope.
        String id = BaseCheck.tokenCheck(request);
        List<Menu> menus = menuService.selectMenuTreeByUserId(id);
        return DataResult.success(menus);
    }

}
