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

/**
 * Login has two forms. login wraps the result in DataResult; login1 returns LoginRespVO directly.
 */
public interface UserService extends IService<User>{

    void register(User user);

    DataResult login(User user);

    LoginRespVO login1(User user);

    void updateUserInfo(User user);

    /**
     * Takes two User arguments.
     */
    IPage<User> pageInfo(User user, User user1);

    void addUser(User user);

    void updatePwd(User user);

    UserOwnRoleRespVO getUserOwnRole(String userId);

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

    /**
     * Takes a whole User despite the parameter name.
     */
    String getNeedFilterInfo(User userId);

    DataResult getStaffList(HttpServletRequest request, User user);

    /**
     * Many adjacent String and Integer parameters. The call order must match exactly, because
     * swapped arguments still compile.
     */
    DataResult doAddStaff(HttpServletRequest request, String name, String code, String idCard, String phone, Integer gender, String email, String address, String nation, String politicalStatus, Integer education, String school, String major, String graduationTime, String jobTitle, String position, Integer entryType, String contractNo, String contractStart, String contractEnd, Integer status, String bankName, String bankAccount, Integer isAdmin, Integer isLeader, String remark, String emergencyContact, Integer emergencyType, String emergencyPhone, String extra1, String extra2, String extra3, String extra4, String extra5, BigDecimal salary, String extra6);

    /**
     * Returns an untyped Map.
     */
    Map getStaffInfo(String id);

    /**
     * Same parameters as doAddStaff, with the staff id first. Order must match call sites.
     */
    DataResult doUpdateStaff(HttpServletRequest request, String id, String name, String code, String idCard, String phone, Integer gender, String email, String address, String nation, String politicalStatus, Integer education, String school, String major, String graduationTime, String jobTitle, String position, Integer entryType, String contractNo, String contractStart, String contractEnd, Integer status, String bankName, String bankAccount, Integer isAdmin, Integer isLeader, String remark, String emergencyContact, Integer emergencyType, String emergencyPhone, String extra1, String extra2, String extra3, String extra4, String extra5,BigDecimal salary,String extra6);
}
