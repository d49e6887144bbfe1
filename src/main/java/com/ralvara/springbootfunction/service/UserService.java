/*
 * Service contract for User entities on top of MyBatis-Plus IService: account operations
 * (register, login, password and profile updates, paging), organisation-related lookups that take
 * the HttpServletRequest, and staff-record maintenance. There, doAddStaff and doUpdateStaff
 * receive the whole staff form as separate parameters, plus four InfoData strings for the family,
 * emergency-contact, education and work-history sections.
 */
package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootbase.vo.resp.LoginRespVO;
import com.ralvara.springbootbase.vo.resp.UserOwnRoleRespVO;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface UserService extends IService<User>{

    void register(User user);

    /**
     * There are two login variants: login wraps its result in a DataResult, while login1 returns a
     * LoginRespVO directly.
     */
    DataResult login(User user);

    LoginRespVO login1(User user);

    void updateUserInfo(User user);

    /**
     * Returns a MyBatis-Plus IPage, which carries the page's records together with the paging
     * totals.
     */
    IPage<User> pageInfo(User sysUserTemp, User vo);

    void addUser(User user);

    void updatePwd(User user);

    UserOwnRoleRespVO getUserOwnRole(String userId);

    /**
     * Unlike updateUserInfo, this variant also receives the HttpServletRequest.
     */
    void updateUserInfoMy(HttpServletRequest request, User user);

    /**
     * 通过机构ID获取机构下的所有用户信息
     *
     * @param request
     * @return
     */
    List<User> getUserByOrgId(HttpServletRequest request);

    /**
     * 新增管理员
     */
    void addManageUser(User user);

    /**
     * 通过机构id选择签章操作人
     * @param request
     * @return
     */
	List<User> getSigningOperatorId(HttpServletRequest request);

    String getNeedFilterInfo(User sysUser);

    DataResult getStaffList(HttpServletRequest request, User user);

    /**
     * Parameters are positional and many share a type (String or Integer), so swapping two at a
     * call site still compiles but stores values in the wrong fields. Dates such as hireStartDate
     * and birthday arrive as Strings, and paymentBase is a BigDecimal.
     */
    DataResult doAddStaff(HttpServletRequest request, String familyMembersInfoData, String emergencyContactInfoData, String educationalBackgroundInfoData, String workExperienceInfoData, Integer orgId, String entName, String deptId, String deptName, String jobName, Integer employmentType, String hireStartDate, String probationEndDate, String hireEndDate, String jobNumber, String realName, Integer sex, String birthday, String politicCountenance, String nation, Integer maritalStatus, String idNumber, String bankCardNumber, Integer education, Integer educationType, String householdRegister, String registeredAddress, Integer registeredNature, String mailingAddress, String zipCode, String contactNumber, String providentFundAccount, String accumulationFundStartMonth, String socialInsurancePayStartMonth, BigDecimal paymentBase, String otherInfo);

    /**
     * Looks up one staff record by id and returns it as a raw Map, so callers read its fields by
     * key.
     */
    Map getStaffInfo(String id);

    /**
     * Same parameters as doAddStaff, with the staff id after workExperienceInfoData. Order must
     * match call sites.
     */
    DataResult doUpdateStaff(HttpServletRequest request, String familyMembersInfoData, String emergencyContactInfoData, String educationalBackgroundInfoData, String workExperienceInfoData, String id, Integer orgId, String entName, String deptId, String deptName, String jobName, Integer employmentType, String hireStartDate, String probationEndDate, String hireEndDate, String jobNumber, String realName, Integer sex, String birthday, String politicCountenance, String nation, Integer maritalStatus, String idNumber, String bankCardNumber, Integer education, Integer educationType, String householdRegister, String registeredAddress, Integer registeredNature, String mailingAddress, String zipCode, String contactNumber, String providentFundAccount, String accumulationFundStartMonth, String socialInsurancePayStartMonth, BigDecimal paymentBase, String otherInfo);
}
