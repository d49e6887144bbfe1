/*
 * Exposes HTTP endpoints under /sys for creating, updating, deleting and reading departments and
 * organizations. Most handlers pass the raw servlet request and their input straight to
 * DeptService and return its DataResult as is. addDept and getDeptAll differ: they read the
 * logged-in User from the session attribute "sysUser" here and scope their work to that user's
 * orgId. getDeptAll also skips the service and queries DeptMapper directly with a MyBatis-Plus
 * lambda wrapper. Every handler carries LogAnnotation metadata naming the module and the action.
 */
package com.ralvara.springbootfunction.controller.base;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Dept;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootfunction.mapper.DeptMapper;
import com.ralvara.springbootfunction.service.DeptService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>部门管理表 前端控制器</p>
 */
@RequestMapping("/sys")
@RestController
@Api(tags = "组织模块-机构管理")
public class DeptController {

    @Resource
    private DeptService deptService;

    /**
     * Only getDeptAll uses this mapper; it builds its query here rather than going through
     * DeptService.
     */
    @Resource
    private DeptMapper sysDeptMapper;

    /**
     * @Description: 新增部门接口
     */
    @PostMapping("/deptManagementInput")
    @ApiOperation(value = "新增部门接口")
    @LogAnnotation(title = "部门管理", action = "新增部门")
    public DataResult deptManagementInput(HttpServletRequest request,@RequestBody Dept sysDept) {

        // The controller does no validation or session check of its own here, unlike addDept; the
        // request travels with the body so the service can handle both.
        return deptService.deptManagementInput(request, sysDept);
    }

    /**
     * @Description: 根据id删除部门的接口
     */
    @DeleteMapping("/deptManagementDeleteById/{id}")
    @ApiOperation(value = "根据id删除部门的接口")
    @LogAnnotation(title = "部门管理", action = "根据id删除部门")
    public DataResult deptManagementDeleteById(HttpServletRequest request,@PathVariable("id") String id) {

        // The id arrives as a String from the path and is handed over unparsed, so any conversion
        // or existence check is the service's job.
        return deptService.deptManagementDeleteById(request, id);
    }

    /**
     * @Description: 更新部门的接口
     */
    @PutMapping("/deptManagementUpdate")
    @ApiOperation(value = "更新部门的接口")
    @LogAnnotation(title = "部门管理", action = "更新部门")
    public DataResult deptManagementUpdate(HttpServletRequest request,@RequestBody Dept sysDept) {

        return deptService.deptManagementUpdate(request, sysDept);
    }

    /**
     * @Description: 根据部门id查询该部门员工的接口
     */
    @PostMapping("/selectDeptStaff/{id}")
    @ApiOperation(value = "根据部门id查询该部门员工的接口")
    @LogAnnotation(title = "部门管理", action = "根据部门id查询该部门员工")
    public DataResult selectDeptStaff(HttpServletRequest request,@PathVariable("id") String id) {

        // This handler only reads data, but it is mapped to POST, so clients must send POST to
        // /sys/selectDeptStaff/{id}.
        return deptService.selectDeptStaff(request, id);
    }

    /**
     * 新增组织接口
     *
     * @param dept 实体对象
     */
    @PostMapping("/dept")
    @ApiOperation(value = "新增组织接口")
    @LogAnnotation(title = "机构管理", action = "新增组织")
    public DataResult addDept(HttpServletRequest request, @RequestBody @Valid Dept dept) {

        // Looks up the login user under the session key sysUser. getSession() creates a session if
        // none exists, so a missing login shows up as a null attribute rather than an exception.
        User sysUser = (User) request.getSession().getAttribute("sysUser");

        // A null value means this session has no logged-in user, so the request is rejected before
        // the dept is changed.
        if (null == sysUser) {
            return DataResult.fail("用户登录超时，请重新登录!");
        }

        // Overwrites any orgId the client sent, so a new dept is always attached to the caller's
        // own organization. For example, a body with orgId 7 from a user whose orgId is 3 is saved
        // with 3.
        dept.setOrgId(sysUser.getOrgId());
        // Success is reported whenever addDept returns without throwing; this line does not look
        // at any value it returns.
        deptService.addDept(dept);
        return DataResult.success();
    }

    /**
     * 删除组织接口
     */
    @DeleteMapping("/dept/{id}")
    @ApiOperation(value = "删除组织接口")
    @LogAnnotation(title = "机构管理", action = "删除组织")
    public DataResult deleted(@PathVariable("id") String id) {
        // The id is not checked here, and success is returned as long as deleted completes without
        // an exception.
        deptService.deleted(id);
        return DataResult.success();
    }

    @PutMapping("/dept")
    @ApiOperation(value = "更新组织信息接口")
    @LogAnnotation(title = "机构管理", action = "更新组织信息")
    public DataResult updateDept(@RequestBody Dept vo) {
        // StringUtils.isEmpty is true for both null and "", so a body that lacks an id is rejected
        // before the service runs.
        if (StringUtils.isEmpty(vo.getId())) {
            return DataResult.fail("id不能为空");
        }

        deptService.updateDept(vo);
        return DataResult.success();
    }

    /**
     * 查询组织详情接口
     */
    @GetMapping("/dept/{id}")
    @ApiOperation(value = "查询组织详情接口")
    @LogAnnotation(title = "机构管理", action = "查询组织详情")
    public DataResult detailInfo(@PathVariable("id") String id) {
        // Whatever getById returns is wrapped in a success result, with no not-found check at this
        // layer.
        return DataResult.success(deptService.getById(id));
    }


    /**
     * 获取机构列表（不分页）
     */
    @GetMapping("/depts")
    @ApiOperation(value = "获取机构列表接口")
    @LogAnnotation(title = "机构管理", action = "获取所有组织机构")
    public DataResult getDeptAll(HttpServletRequest request) {

        // This is the same session check as in addDept; without a login user there is no orgId to
        // filter by.
        User sysUser = (User) request.getSession().getAttribute("sysUser");

        if (null == sysUser) {
            return DataResult.fail("用户登录超时，请重新登录!");
        }

        LambdaQueryWrapper<Dept> sysDeptQueryWrapper = Wrappers.lambdaQuery();
        // Keeps only rows whose orgId equals the session user's orgId, so callers see only their
        // own organization's departments, in one list with no paging.
        sysDeptQueryWrapper.eq(Dept::getOrgId, sysUser.getOrgId());
        List<Dept> sysDeptList = sysDeptMapper.selectList(sysDeptQueryWrapper);

        return DataResult.success(sysDeptList);
    }

    /**
     * @Description: 通过公司获取部门信息
     */
    @GetMapping("/getDeptByOrgId")
    @ApiOperation(value = "通过公司获取部门信息")
    @LogAnnotation(title = "机构管理", action = "通过公司获取部门信息")
    public DataResult getDeptByOrgId(HttpServletRequest request, Integer orgId) {

        // orgId has no @RequestParam, so Spring binds it from an optional query parameter of that
        // name, and it is null when the parameter is absent.
        return deptService.getDeptByOrgId(request, orgId);
    }

    /**
     * @Description: 获取所有部门信息的接口
     */
    @GetMapping("/getAllDept")
    @ApiOperation(value = "获取所有部门信息的接口")
    @LogAnnotation(title = "部门管理", action = "获取所有部门信息")
    public DataResult getAllDept(HttpServletRequest request){

        return deptService.getAllDept(request);
    }
}
