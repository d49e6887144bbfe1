package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Dept;

import javax.servlet.http.HttpServletRequest;

/**
 * addDept, updateDept and deleted return nothing, so callers get no status. The other operations
 * return DataResult.
 */
public interface DeptService extends IService<Dept> {
    /**
     * 新增下级部门
     */
    void addDept(Dept dept);

    /**
     * 修改部门信息
     */
    void updateDept(Dept dept);


    /**
     * 删除部门
     */
    void deleted(String id);

    /**
     * 获取所有部门信息
     */
    DataResult getDeptByOrgId(HttpServletRequest request,Integer orgId);

    /**
     * 部门管理-新增数据
     * @param request
     * @param dept
     * @return
     */
    DataResult deptManagementInput(HttpServletRequest request, Dept dept);

    /**
     * 部门管理-删除数据
     * @param request
     * @param id
     * @return
     */
    DataResult deptManagementDeleteById(HttpServletRequest request, String id);

    /**
     * 部门管理-修改数据
     * @param request
     * @param dept
     * @return
     */
    DataResult deptManagementUpdate(HttpServletRequest request, Dept dept);


    /**
     * Department id is passed as a String.
     */
    DataResult selectDeptStaff(HttpServletRequest request, String id);

    /**
     * 员工管理-获取所有部门信息
     * @param request
     * @return
     */
    DataResult getAllDept(HttpServletRequest request);
}
