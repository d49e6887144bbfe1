/*
 * REST endpoints under /org for companies and parks (园区), both stored as Org records. The company
 * endpoints pass the request and body straight to OrgService, which builds the response. The park
 * endpoints first read the logged-in User from the session attribute "sysUser" and return a
 * failure result when it is absent. They then call OrgService's paging, list, save and updateById
 * methods directly, stamping creator and updater ids and times from that user. Park add and update
 * report their outcome as code 0 for success and 1 for failure, not 200 and 500.
 */
package com.ralvara.springbootfunction.controller.base;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Org;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootfunction.mapper.UserMapper;
import com.ralvara.springbootfunction.service.HttpSessionService;
import com.ralvara.springbootfunction.service.OrgService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公司
 */
@RequestMapping("/org")
@RestController
@Api(tags = "公司信息")
public class OrgController {
    @Resource
    private OrgService sysOrgService;
    @Resource
    private UserMapper sysUserMapper;
    @Resource
    private HttpSessionService httpSessionService;


    /**
     * 新增公司信息
     */
    @PostMapping(value = "/companyManagementInput")
    @ApiOperation("新增公司接口")
    @LogAnnotation(title = "公司管理", action = "新增公司")
    public DataResult companyManagementInput(HttpServletRequest request, @RequestBody Org sysOrg) {
        return sysOrgService.companyManagementInput(request, sysOrg);
    }

    /**
     * 根据id删除公司信息
     */
    @DeleteMapping(value = "/companyManagementDeleteById/{id}")
    @ApiOperation("根据id删除公司的接口")
    @LogAnnotation(title = "公司管理", action = "根据id删除公司")
    public DataResult companyManagementDeleteById(HttpServletRequest request, @PathVariable("id") String id) {
        return sysOrgService.companyManagementDeleteById(request, id);
    }

    /**
     * 更新公司信息
     */
    @PutMapping(value = "/companyManagementUpdate")
    @ApiOperation("更新公司的接口")
    @LogAnnotation(title = "公司管理", action = "更新公司")
    public DataResult companyManagementUpdate(HttpServletRequest request, @RequestBody Org org) {
        return sysOrgService.companyManagementUpdate(request, org);
    }

    /**
     * 查询公司信息
     */
    @PostMapping(value = "/companySystemList")
    @ApiOperation("查询公司的接口")
    @LogAnnotation(title = "公司管理", action = "查询公司")
    public DataResult companySystemList(HttpServletRequest request, @RequestBody Org org) {
        return sysOrgService.companySystemList(request, org);
    }

    /**
     * 分页查询园区信息
     */
    @PostMapping(value = "/list")
    @ApiOperation("分页查询园区信息")
    @LogAnnotation(title = "园区管理", action = "分页查询园区信息")
    public DataResult pageInfo(HttpServletRequest request, @RequestBody Org vo) {
        // The session attribute "sysUser" holds the logged-in User. A null value means no login or
        // an expired session, and the request is refused before any query runs.
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            return DataResult.fail("用户超时，请重新登录");
        }

        // Page is built from the body's page number and page size. With page 2 and limit 10, rows
        // 11 to 20 come back.
        Page<Org> page = new Page<>(vo.getPage(), vo.getLimit());
        LambdaQueryWrapper<Org> queryWrapper = Wrappers.lambdaQuery();
        // No filter is added, so every org is paged, newest createTime first.
        queryWrapper.orderByDesc(Org::getCreateTime);
        return DataResult.success(sysOrgService.page(page, queryWrapper));
    }

    /**
     * 新增园区信息
     */
    @PostMapping(value = "/orgInput")
    @ApiOperation("更新园区信息接口")
    @LogAnnotation(title = "园区管理", action = "更新园区信息")
    public DataResult addOrg(HttpServletRequest request, @RequestBody Org vo) {
        // dataResult starts as a success result, and its code and message are overwritten below.
        DataResult dataResult = DataResult.success();
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            return DataResult.fail("用户超时，请重新登录");
        }

        LambdaQueryWrapper<Org> queryWrapper = Wrappers.lambdaQuery();
        // Reject only when the given code is already used
        if (StringUtils.isNotEmpty(vo.getCode())) {
            queryWrapper.eq(Org::getCode, vo.getCode());
            // If any org already has this code, the add stops with code 1. A null or empty code
            // skips the check, so several parks may be saved without a code.
            List<Org> sysOrgList = sysOrgService.list(queryWrapper);
            if (sysOrgList != null && sysOrgList.size() > 0) {
                dataResult.setCode(1);
                dataResult.setMsg("园区编码已经存在，请重新输入！");
                return dataResult;
            }
        }
        // The creator and updater are both the session user, and both timestamps are set at
        // creation.
        vo.setCreateUser(sysUser.getId());
        vo.setCreateTime(new Date());
        vo.setUpdateUser(sysUser.getId());
        vo.setUpdateTime(new Date());
        boolean blnResult = sysOrgService.save(vo);
        // The boolean from save becomes code 0 with a success message, or code 1 with a failure
        // message.
        if (blnResult) {
            dataResult.setCode(0);
            dataResult.setMsg("添加园区成功！");
        } else {
            dataResult.setCode(1);
            dataResult.setMsg("添加园区失败！");
        }
        return dataResult;
    }

    /**
     * 更新园区信息
     */
    @PutMapping(value = "/orgInput")
    @ApiOperation("更新园区信息接口")
    @LogAnnotation(title = "园区管理", action = "更新园区信息")
    public DataResult orgInput(HttpServletRequest request, @RequestBody Org vo) {
        DataResult dataResult = DataResult.success();
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            return DataResult.fail("用户超时，请重新登录");
        }

        // updateById needs the primary key, so a body without an id is refused with code 1 before
        // any write.
        if (vo.getId() == null) {
            dataResult.setCode(1);
            dataResult.setMsg("id不能为空");
            return dataResult;
        }

        // Only the updater fields are refreshed. The creator fields are whatever the body carries.
        vo.setUpdateUser(sysUser.getId());
        vo.setUpdateTime(new Date());
        // A false result from updateById, for example when no row has this id, is reported as code
        // 1.
        boolean blnResult = sysOrgService.updateById(vo);
        if (blnResult) {
            dataResult.setCode(0);
            dataResult.setMsg("更新园区数据成功！");
        } else {
            dataResult.setCode(1);
            dataResult.setMsg("更新园区数据失败！");
        }
        return dataResult;
    }
}
