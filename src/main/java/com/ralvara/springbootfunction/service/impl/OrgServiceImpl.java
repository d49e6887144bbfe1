/*
 * Manages company records: create, delete, update and a filtered paged list, each returning a
 * DataResult whose code is 0 on success and a nonzero value naming the step that stopped it. Every
 * method reads the logged-in User from the HTTP session attribute "sysUser" and returns early when
 * it is absent. Create and update stamp that user's id and the current time onto the record.
 * Duplicate detection and the employee check load whole tables through OrgMapper and UserMapper
 * and compare the rows in memory.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Org;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootfunction.mapper.DeptMapper;
import com.ralvara.springbootfunction.mapper.OrgMapper;
import com.ralvara.springbootfunction.mapper.UserMapper;
import com.ralvara.springbootfunction.service.OrgService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class OrgServiceImpl extends ServiceImpl<OrgMapper, Org> implements OrgService {
    @Resource
    private OrgMapper sysOrgMapper;
    @Resource
    private UserMapper sysUserMapper;
    @Resource
    private DeptMapper sysDeptMapper;

    /**
     * 新增公司
     * @param request
     * @param sysOrg
     * @return
     */
    @Override
    public DataResult companyManagementInput(HttpServletRequest request, Org sysOrg) {
        DataResult dataResult = new DataResult();
        // The logged-in user is read from the session under "sysUser"; without it nothing is
        // written and code 1 is returned.
        User sysUser = (User)request.getSession().getAttribute("sysUser");
        if (null == sysUser){
            dataResult.setCode(1);
            dataResult.setMsg("没有获得到用户信息,请重新登录");
            return dataResult;
        }
        String entName = sysOrg.getEntName();
        // Audit fields are set before the duplicate checks, so they end up on the caller's object
        // even when the insert is later refused.
        sysOrg.setCreateUser( sysUser.getId());
        sysOrg.setUpdateUser(sysUser.getId());
        sysOrg.setCreateTime(new Date());
        sysOrg.setUpdateTime(new Date());


        int iCount = -1;
        LambdaQueryWrapper<Org> queryWrapper2 = Wrappers.lambdaQuery();
        // Every company row is loaded and compared in memory; a stored row with a null name never
        // matches, and a submitted null name matches nothing because equals(null) is false.
        List<Org> sysOrgList2 = sysOrgMapper.selectList(queryWrapper2);
        for (Org org : sysOrgList2) {
            if (null != org.getEntName() && org.getEntName().equals(sysOrg.getEntName())){
                dataResult.setCode(1);
                dataResult.setMsg("公司名称重复,请重新输入");
                return dataResult;
            }
        }


        // A second full load checks the company code the same way; the name check runs first, so a
        // request that duplicates both gets the name message.
        LambdaQueryWrapper<Org> queryWrapper1 = Wrappers.lambdaQuery();
        List<Org> sysOrgList1 = sysOrgMapper.selectList(queryWrapper1);
        for (Org org : sysOrgList1) {
            if (null != org.getCode() && org.getCode().equals(sysOrg.getCode())){
                dataResult.setCode(1);
                dataResult.setMsg("公司代码重复,请重新输入");
                return dataResult;
            }
        }
        // Codes here are 0 for success and 1 for every refusal, unlike the 200/500 scheme of the
        // dictionary and template services.
        iCount = sysOrgMapper.insert(sysOrg);
        if (iCount == 0){
            dataResult.setCode(1);
            dataResult.setMsg("新增公司失败");
        }else{
            dataResult.setCode(0);
            dataResult.setMsg("新增公司成功");
        }
        return dataResult;
    }


    /**
     * 删除公司
     * @param request
     * @param id
     * @return
     */
    @Override
    public DataResult companyManagementDeleteById(HttpServletRequest request, String id) {
        DataResult dataResult = new DataResult();
        // The id is checked before the session, so a null id reports code 1 even for a logged-out
        // caller; a missing session gives 2 and a delete that removed no row gives 3.
        if (null == id){
            dataResult.setCode(1);
            dataResult.setMsg("删除失败,请重试" );
            return dataResult;
        }
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser){
            dataResult.setCode(2);
            dataResult.setMsg("用户超时,请重新登录");
            return dataResult;
        }
        int iCount = -1;
        iCount = sysOrgMapper.deleteById(id);
        if (iCount == 0){
            dataResult.setCode(3);
            dataResult.setMsg("删除公司失败");
        }else{
            dataResult.setCode(0);
            dataResult.setMsg("删除公司成功");
        }
        return dataResult;
    }


    /**
     * 修改公司
     *
     * @param request
     * @param sysOrg
     * @return
     */
    @Override
    public DataResult companyManagementUpdate(HttpServletRequest request, Org sysOrg) {
        // Starts from a success result, but every path below overwrites the code and message.
        DataResult dataResult = DataResult.success();
        // The null-id check runs first, which also keeps sysOrgId non-null for the equals call in
        // the employee loop.
        if (null == sysOrg.getId()) {
            dataResult.setCode(1);
            dataResult.setMsg("id不能为空");
            return dataResult;
        }
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            dataResult.setCode(2);
            dataResult.setMsg("用户超时,请重新登录");
            return dataResult;
        }

        // Only the update user and time are stamped here; this method does not touch the creator
        // fields set at insert.
        sysOrg.setUpdateUser(sysUser.getId());
        sysOrg.setUpdateTime(new Date());
        int iCount = -1;

        Integer sysOrgId =  sysOrg.getId();
        Boolean status = false;
        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        // All users are loaded, not only this company's, and matched against the company id in the
        // loop.
        List<User> sysUsers = sysUserMapper.selectList(queryWrapper);
        // The update is blocked only when the submitted flag is 0 and at least one user's orgId
        // equals this company's id. Any other flag, an omitted one (the stored flag is kept), or a
        // company with no users, goes through.
        if (sysUsers != null && sysUsers.size()>0){
            //判断当前公司下有无员工
            for (User user : sysUsers){
                if (sysOrgId.equals(user.getOrgId()) && Integer.valueOf(0).equals(sysOrg.getFlag())) {
                    status = true;
                }
            }
        }
        // Code 4 means the status change was refused; code 3 means updateById changed no row, for
        // example because no company has this id.
        if (!status) {
            iCount = sysOrgMapper.updateById(sysOrg);
            if (iCount == 0) {
                dataResult.setCode(3);
                dataResult.setMsg("修改公司失败");
            } else {
                dataResult.setCode(0);
                dataResult.setMsg("修改公司成功");
            }
        } else {
            dataResult.setCode(4);
            dataResult.setMsg("公司下有员工,不能修改状态");
        }
        return dataResult;
    }





    /**
     * 公司查询
     * @param request
     * @return
     */
    @Override
    public DataResult companySystemList(HttpServletRequest request, Org sysOrg) {
        DataResult dataResult = new DataResult();

        // Listing also requires a session user; without one, code 1 is returned and no query runs.
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (sysUser == null) {
            dataResult.setCode(1);
            dataResult.setMsg("请先登录！");
            return dataResult;
        }

        Page page = new Page(sysOrg.getPage(),sysOrg.getLimit());
        LambdaQueryWrapper<Org> queryWrapper = Wrappers.lambdaQuery();
        // StringUtils.isNotEmpty skips both null and empty strings, so code, organization code and
        // company name each add a LIKE filter only when supplied, and the supplied filters are
        // ANDed.
        if (StringUtils.isNotEmpty(sysOrg.getCode())){
            queryWrapper.like(Org::getCode,sysOrg.getCode());
        }
        if (StringUtils.isNotEmpty(sysOrg.getOrganizationCode())){
            queryWrapper.like(Org::getOrganizationCode,sysOrg.getOrganizationCode());
        }
        if (StringUtils.isNotEmpty(sysOrg.getEntName())){
            queryWrapper.like(Org::getEntName,sysOrg.getEntName());
        }
        // Rows come back highest id first; no raw limit clause is added here, so offset and size
        // come only from the Page passed to selectPage.
        queryWrapper.orderByDesc(Org::getId);
        IPage<Org> sysOrgIPage = sysOrgMapper.selectPage(page,queryWrapper);
        return DataResult.success(sysOrgIPage);
    }
}
