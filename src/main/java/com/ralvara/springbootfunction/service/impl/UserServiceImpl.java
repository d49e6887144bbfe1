/*
 * Implements the user service over MyBatis-Plus: registration and admin creation of accounts, two
 * login flows, profile and password updates, paged and filtered user queries, and simple staff
 * records. Every login and account creation salts and hashes passwords through PasswordUtils and
 * compares stored hashes. Logins hand the user, its role names and its permissions to
 * HttpSessionService, which issues the token. Several methods read the logged-in user from the
 * HTTP session attribute "sysUser" and scope their work to that user's id or orgId. The
 * class-level @Transactional wraps each public method in a transaction.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.exception.code.BaseResponseCode;
import com.ralvara.springbootbase.common.exception.handler.BusinessException;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.common.utils.PasswordUtils;
import com.ralvara.springbootbase.entity.Dept;
import com.ralvara.springbootbase.entity.Org;
import com.ralvara.springbootbase.entity.Role;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootbase.vo.rep.UserRoleOperationReqVO;
import com.ralvara.springbootbase.vo.resp.LoginRespVO;
import com.ralvara.springbootbase.vo.resp.UserOwnRoleRespVO;
import com.ralvara.springbootfunction.mapper.DeptMapper;
import com.ralvara.springbootfunction.mapper.OrgMapper;
import com.ralvara.springbootfunction.mapper.RoleMapper;
import com.ralvara.springbootfunction.mapper.UserMapper;
import com.ralvara.springbootfunction.service.HttpSessionService;
import com.ralvara.springbootfunction.service.PermissionService;
import com.ralvara.springbootfunction.service.RoleService;
import com.ralvara.springbootfunction.service.UserRoleService;
import com.ralvara.springbootfunction.service.UserService;

import io.netty.util.internal.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 用户信息表 服务实现类
 * </p>
 */
@Service
@Transactional
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {

    private static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);

    @Resource
    private UserMapper sysUserMapper;

    @Resource
    private RoleService roleService;

    @Resource
    private PermissionService permissionService;

    @Resource
    private UserRoleService userRoleService;


    @Resource
    private RoleMapper sysRoleMapper;
    @Resource
    private DeptMapper sysDeptMapper;
	@Resource
	private  HttpSessionService httpSessionService;

    @Resource
    private OrgMapper sysOrgMapper;

    /**
     * Unboxed in both login methods, so this property must be set; when false, each login first
     * calls abortUserById for that user before a new token is issued.
     */
    @Value("${spring.redis.allowMultipleLogin}")
    private Boolean allowMultipleLogin;

    @Value("${spring.profiles.active}")
    private String env;

    /**
     * Usernames are checked across all organisations here, unlike addManageUser; a new salt is
     * generated per user and the plain password on the argument is replaced by its hash before
     * insert.
     */
    @Override
    public void register(User sysUser) {
        User sysUserOne = sysUserMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getUsername,sysUser.getUsername()));
        if(sysUserOne!=null){
            throw new BusinessException("用户名已存在！");
        }
        String salt = PasswordUtils.getSalt();
        sysUser.setSalt(salt);
        String encode = PasswordUtils.encode(sysUser.getPassword(), salt);
        sysUser.setPassword(encode);
        sysUserMapper.insert(sysUser);
    }

    /**
     * Reports failures as DataResult code 500 with a message instead of throwing, and success as
     * code 200 with a LoginRespVO carrying the token. Checks run in order: user exists, status is
     * not 2, then the password matches the stored hash using the stored salt.
     */
    @Override
    public DataResult login(User vo) {
        DataResult dataResult = new DataResult();
        LambdaQueryWrapper<User> queryWrapper = Wrappers.<User>lambdaQuery();
        queryWrapper.eq(User::getUsername, vo.getUsername());
        User user = sysUserMapper.selectOne(queryWrapper);
        if (user == null) {
            dataResult.setCode(500);
            dataResult.setMsg("该用户不存在,请先注册");
            return dataResult;
        }
        if (user.getStatus() == 2) {
            dataResult.setCode(500);
            dataResult.setMsg("该用户已被锁定");
            return dataResult;
        }
        if (!PasswordUtils.matches(user.getSalt(), vo.getPassword(), user.getPassword())) {
            dataResult.setCode(500);
            dataResult.setMsg("用户名或密码错误");
            return dataResult;
        }

		//拷贝部分结果到返回的登陆成功信息视图对象中
		LoginRespVO respVO = new LoginRespVO();
		// The copy is taken here, so deptNo, which is set on user further down, reaches
		// createTokenAndUser but not respVO.
		BeanUtils.copyProperties(user,respVO);
		respVO.setNeedFilter(getNeedFilterInfo(user));

		//不允许重复登录，执行session失效逻辑  allowMultipleLogin
		if (!allowMultipleLogin) {
			httpSessionService.abortUserById(user.getId());
		}


        // A blank deptId or a deptId with no matching Dept row leaves deptNo unset rather than
        // failing the login.
        if (StringUtils.isNotBlank(user.getDeptId())) {
            Dept sysDept = sysDeptMapper.selectById(user.getDeptId());
            if (sysDept != null) {
                user.setDeptNo(sysDept.getDeptNo());
            }
        }

		//执行登录逻辑操作
		String token = httpSessionService.createTokenAndUser(user, roleService.getRoleNames(user.getId()), permissionService.getPermissionsByUserId(user.getId()));
		respVO.setToken(token);
        dataResult.setCode(200);
        dataResult.setMsg("登陆成功");
        dataResult.setData(respVO);
        return dataResult;
    }
    /**
     * Same flow as login but scoped to an organisation and throwing BusinessException on every
     * failure. The org must exist first; the username is then looked up only inside that org, so
     * the same name in another org never matches.
     */
    @Override
    public LoginRespVO login1(User vo) {
        Org sysOrg = sysOrgMapper.selectOne(Wrappers.<Org>lambdaQuery().eq(Org::getId,vo.getOrgId()));
        if(null==sysOrg){
            throw new BusinessException(BaseResponseCode.NOT_ACCOUNT);
        }
        User sysUser = null;

        LambdaQueryWrapper<User> queryWrapper = Wrappers.<User>lambdaQuery();
        queryWrapper.eq(User::getOrgId, sysOrg.getId());
        queryWrapper.eq(User::getUsername, vo.getUsername());

        // selectList with get(0) is used because usernames are only unique per org (addManageUser
        // enforces that), so more than one row cannot be ruled out by the query alone.
        List<User> sysUserList = sysUserMapper.selectList(queryWrapper);
        if(sysUserList==null||sysUserList.size()==0){
            throw new BusinessException(BaseResponseCode.NOT_ACCOUNT);
        }else{
            sysUser = sysUserList.get(0);
        }

        if(null==sysUser){
            throw new BusinessException(BaseResponseCode.NOT_ACCOUNT);
        }
        if (sysUser.getStatus() == 2) {
            throw new BusinessException(BaseResponseCode.USER_LOCK);
        }
        if(!Objects.equals(sysUser.getOrgId(), sysOrg.getId())){
            throw new BusinessException(BaseResponseCode.NOT_ACCOUNT);
        }
        if (!PasswordUtils.matches(sysUser.getSalt(), vo.getPassword(), sysUser.getPassword())) {
            throw new BusinessException("用户名或密码错误");
        }
        //拷贝部分结果到返回的登陆成功信息视图对象中
        LoginRespVO respVO = new LoginRespVO();
        BeanUtils.copyProperties(sysUser,respVO);
        respVO.setNeedFilter(getNeedFilterInfo(sysUser));

        //不允许重复登录，执行session失效逻辑  allowMultipleLogin
        if (!allowMultipleLogin) {
            httpSessionService.abortUserById(sysUser.getId());
        }

        if (StringUtils.isNotBlank(sysUser.getDeptId())) {
            Dept sysDept = sysDeptMapper.selectById(sysUser.getDeptId());
            if (sysDept != null) {
                sysUser.setDeptNo(sysDept.getDeptNo());
            }
        }
        //执行登录逻辑操作
        String token = httpSessionService.createTokenAndUser(sysUser, roleService.getRoleNames(sysUser.getId()), permissionService.getPermissionsByUserId(sysUser.getId()));
        //将登录成功后返回的token设置到视图对象中；
        respVO.setToken(token);
        return respVO;
    }


    /**
     * Admin update of any user by vo.getId(). A username change is refused if another user already
     * holds the new name; an unchanged name skips that lookup.
     */
    @Override
    public void updateUserInfo(User vo) {
        User sysUser = sysUserMapper.selectById(vo.getId());
        if (null == sysUser) {
            throw new BusinessException(BaseResponseCode.DATA_ERROR);
        }
        if (!sysUser.getUsername().equals(vo.getUsername())) {
            User sysUserOne = sysUserMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getUsername,vo.getUsername()));
            if(sysUserOne!=null){
                throw new BusinessException("用户名已存在！");
            }
        }
        // Sessions of the edited user are aborted when the username changes, when a non-empty new
        // password hashes (with the stored salt) to something other than the stored hash, or when
        // the status differs. For example, resubmitting the current password alone changes none of
        // these and keeps the user logged in.
        if (!sysUser.getUsername().equals(vo.getUsername()) || (!StringUtils.isEmpty(vo.getPassword()) && !sysUser.getPassword().equals(PasswordUtils.encode(vo.getPassword(), sysUser.getSalt())))
                || !sysUser.getStatus().equals(vo.getStatus())) {
            //刷新token
            httpSessionService.abortUserById(vo.getId());
        }

        // An empty password is turned into null so updateById, which by default leaves null fields
        // out of the update, keeps the stored hash; otherwise the new password is hashed with the
        // existing salt, not a fresh one.
        if (!StringUtils.isEmpty(vo.getPassword())) {
            String newPassword = PasswordUtils.encode(vo.getPassword(), sysUser.getSalt());
            vo.setPassword(newPassword);
        } else {
            vo.setPassword(null);
        }
        vo.setUpdateId(httpSessionService.getCurrentUserId());
        sysUserMapper.updateById(vo);
    }


    /**
     * Self-service update: the id is forced from the session user, so whatever id the caller sent
     * is overwritten and only the logged-in user's own row is changed. Fails with DATA_ERROR when
     * there is no session user.
     */
    @Override
    public void updateUserInfoMy(HttpServletRequest request,User vo) {
        User sysUser =  (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            throw new BusinessException(BaseResponseCode.DATA_ERROR);
        }
        vo.setId(sysUser.getId());
        if (!StringUtils.isEmpty(vo.getPassword()) ) {
            String newPassword = PasswordUtils.encode(vo.getPassword(), sysUser.getSalt());
            vo.setPassword(newPassword);
        } else {
            vo.setPassword(null);
        }
        vo.setUpdateId(httpSessionService.getCurrentUserId());
        sysUserMapper.updateById(vo);
    }


    /**
     * Builds an optional filter from vo: username and nickname as contains matches, createTime
     * strictly between start and end (both bounds exclusive), exact status, and department;
     * results are newest first. The first argument is not read.
     */
    @Override
    public IPage<User> pageInfo(User sysUserTemp, User vo) {
        Page<User> page = new Page<>(vo.getPage(), vo.getLimit());
        LambdaQueryWrapper<User> queryWrapper = Wrappers.<User>lambdaQuery();
        if (!StringUtils.isEmpty(vo.getUsername())) {
            queryWrapper.like(User::getUsername, vo.getUsername());
        }
        if (!StringUtils.isEmpty(vo.getStartTime())) {
            queryWrapper.gt(User::getCreateTime, vo.getStartTime());
        }
        if (!StringUtils.isEmpty(vo.getEndTime())) {
            queryWrapper.lt(User::getCreateTime, vo.getEndTime());
        }
        if (!StringUtils.isEmpty(vo.getNickName())) {
            queryWrapper.like(User::getNickName, vo.getNickName());
        }
        if (null!=vo.getStatus()) {
            queryWrapper.eq(User::getStatus, vo.getStatus());
        }
        // A deptId of "0" means no department filter. Otherwise the Dept table is queried for that
        // exact id, so the in-clause holds at most that one id when the department exists.
        if (!StringUtils.isEmpty(vo.getDeptId()) && !"0".equals(vo.getDeptId())) {
            LambdaQueryWrapper<Dept> queryWrapperDept = Wrappers.<Dept>lambdaQuery();
            queryWrapperDept.select(Dept::getId).eq(Dept::getId, vo.getDeptId());
            List<Object> list = sysDeptMapper.selectObjs(queryWrapperDept);
            queryWrapper.in(User::getDeptId, list);
        }

        queryWrapper.orderByDesc(User::getCreateTime);
        IPage<User> iPage = sysUserMapper.selectPage(page, queryWrapper);

        return iPage;
    }

    /**
     * Like register but always sets status 1 and createWhere 1, and rejects a username already
     * used in any organisation.
     */
    @Override
    public void addUser(User vo) {
        User sysUserOne = sysUserMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getUsername,vo.getUsername()));
        if(sysUserOne!=null){
            throw new BusinessException("用户已存在，请勿重复添加！");
        }
        String salt = PasswordUtils.getSalt();
        vo.setSalt(salt);
        String encode = PasswordUtils.encode(vo.getPassword(), salt);
        vo.setPassword(encode);
        vo.setStatus(1);
        vo.setCreateWhere(1);
        // The role link is written after insert because it needs the id that insert assigns to vo;
        // an empty or null roleIds skips it.
        sysUserMapper.insert(vo);
        if(!CollectionUtils.isEmpty(vo.getRoleIds())){
            UserRoleOperationReqVO reqVO = new UserRoleOperationReqVO();
            reqVO.setUserId(vo.getId());
            reqVO.setRoleIds(vo.getRoleIds());
            userRoleService.addUserRoleInfo(reqVO);
        }
    }

    /**
     * Differs from addUser only in the duplicate check, which is limited to the same orgId, so one
     * username may exist once per organisation.
     */
    @Override
    public void addManageUser(User vo) {
        LambdaQueryWrapper<User> queryWrapper = Wrappers.<User>lambdaQuery();
        queryWrapper.eq(User::getOrgId,vo.getOrgId());
        queryWrapper.eq(User::getUsername,vo.getUsername());
        List<User> sysUserList = sysUserMapper.selectList(queryWrapper);
        if(sysUserList!=null&&sysUserList.size()>0){
            throw new BusinessException("用户已存在，请勿重复添加！");
        }
        String salt = PasswordUtils.getSalt();
        vo.setSalt(salt);
        String encode = PasswordUtils.encode(vo.getPassword(), salt);
        vo.setPassword(encode);
        vo.setStatus(1);
        vo.setCreateWhere(1);
        sysUserMapper.insert(vo);
        if(!CollectionUtils.isEmpty(vo.getRoleIds())){
            UserRoleOperationReqVO reqVO = new UserRoleOperationReqVO();
            reqVO.setUserId(vo.getId());
            reqVO.setRoleIds(vo.getRoleIds());
            userRoleService.addUserRoleInfo(reqVO);
        }
    }


    /**
     * Looks the user up by username, requires oldPwd to match, and rejects a newPwd whose hash
     * with the stored salt equals the stored hash. The salt is kept, so only the password column
     * changes.
     */
    @Override
    public void updatePwd(User vo) {
        LambdaQueryWrapper<User> queryWrapper = Wrappers.<User>lambdaQuery();
        queryWrapper.eq(User::getUsername, vo.getUsername());
        User sysUser = sysUserMapper.selectOne(queryWrapper);
        if (sysUser == null) {
            throw new BusinessException(BaseResponseCode.DATA_ERROR);
        }
        if (!PasswordUtils.matches(sysUser.getSalt(), vo.getOldPwd(), sysUser.getPassword())) {
            throw new BusinessException(BaseResponseCode.OLD_PASSWORD_ERROR);
        }
        if (sysUser.getPassword().equals(PasswordUtils.encode(vo.getNewPwd(), sysUser.getSalt()))){
            throw new BusinessException("新密码不能与旧密码相同");
        }
        sysUser.setPassword(PasswordUtils.encode(vo.getNewPwd(), sysUser.getSalt()));
        sysUserMapper.updateById(sysUser);
        //刷新token
        httpSessionService.abortAllUserByToken();
    }

    /**
     * Returns every role in the system together with the ids of the roles assigned to userId, so
     * the caller can mark which of all roles the user owns.
     */
    @Override
    public UserOwnRoleRespVO getUserOwnRole(String userId) {
        //首先根据用户ID拿取角色ID信息
        List<String> roleIdsByUserId = userRoleService.getRoleIdsByUserId(userId);
        User sysUser = sysUserMapper.selectById(userId);
        LambdaQueryWrapper<Role> sysRoleQueryWrapper = Wrappers.lambdaQuery();
        List<Role> list = sysRoleMapper.selectList(sysRoleQueryWrapper);
        UserOwnRoleRespVO vo = new UserOwnRoleRespVO();
        vo.setAllRole(list);//所有角色
        vo.setOwnRoles(roleIdsByUserId);//该员工拥有的角色
        return vo;
    }

    /**
     * Returns null, not an empty list, when no user is in the session; otherwise all users sharing
     * the session user's orgId.
     */
    @Override
    public List<User> getUserByOrgId(HttpServletRequest request) {

        User sysUser =  (User) request.getSession().getAttribute("sysUser");

        if(null==sysUser){return null;}
        LambdaQueryWrapper<User> queryWrapper = Wrappers.<User>lambdaQuery();
        queryWrapper.eq(User::getOrgId,sysUser.getOrgId());
        List<User> list = sysUserMapper.selectList(queryWrapper);
        return list;
    }

    /**
     * Finds departments of the session user's org whose deleted flag equals 1 and whose name
     * contains the literal below, then returns users of that org in those departments. For
     * example, matching departments with ids d1 and d2 yield users whose deptId is d1 or d2.
     */
    @Override
    public List<User> getSigningOperatorId(HttpServletRequest request) {
        User sysUser =  (User) request.getSession().getAttribute("sysUser");

        if(null==sysUser){return null;}
        LambdaQueryWrapper<Dept> sysDeptQueryWrapper = Wrappers.<Dept>lambdaQuery();
        sysDeptQueryWrapper.eq(Dept::getOrgId, sysUser.getOrgId());
        sysDeptQueryWrapper.eq(Dept::getDeleted, 1);
        sysDeptQueryWrapper.like(Dept::getName, "运营部");
        List<Dept> sysDeptList = sysDeptMapper.selectList(sysDeptQueryWrapper);

        // Each early exit returns null: no session user, no matching department, or no department
        // with a non-null id.
        if (sysDeptList == null || sysDeptList.size() == 0) {
            return null;
        }
        List<String> sysDeptIdsList = new ArrayList<>();
        for (Dept sysDeptTemp : sysDeptList) {
            if (sysDeptTemp != null) {
                if (sysDeptTemp.getId() != null) {
                    sysDeptIdsList.add(sysDeptTemp.getId());
                }
            }
        }
        if (sysDeptIdsList == null || sysDeptIdsList.size() == 0) {
            return null;
        }

        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(User::getOrgId,sysUser.getOrgId());
        queryWrapper.in(User::getDeptId,sysDeptIdsList);
        List<User> list = sysUserMapper.selectList(queryWrapper);
        return list;
    }


    /**
     * Returns "1" only when the user's department exists and its name equals the literal exactly
     * (getSigningOperatorId uses a contains match instead); a blank deptId or a missing department
     * gives "0".
     */
    @Override
    public String getNeedFilterInfo(User sysUser) {
        String strResult = "0";

        if(StringUtils.isNotEmpty(sysUser.getDeptId())){
            Dept sysDept = sysDeptMapper.selectById(sysUser.getDeptId());
            if(sysDept!=null){
                if("运营部".equals(sysDept.getName())){
                    strResult = "1";
                }
            }
        }




        return strResult;
    }

	/**
	 * Uses codes differing from the login methods: 1 with a message when the session has no user,
	 * otherwise DataResult.success with the page. The department query runs before the session
	 * check.
	 */
	@Override
	public DataResult getStaffList(HttpServletRequest req,User vo){
		DataResult dataResult = new DataResult();

		LambdaQueryWrapper<Dept> queryWrapperDept = Wrappers.lambdaQuery();
		queryWrapperDept.eq(Dept::getDeleted, 1);
		List<Dept> sysDeptList = sysDeptMapper.selectList(queryWrapperDept);


		//用于保存所有的部门经理ID
		List<String> list = new ArrayList<>();
		if (sysDeptList != null && sysDeptList.size() > 0) {
			for (Dept sysDept : sysDeptList) {
				if (sysDept != null) {
					list.add(sysDept.getDeptManagerId());
				}
			}
		}

		User sysUser1 = (User)req.getSession().getAttribute("sysUser");
		if (sysUser1 == null) {
			dataResult.setCode(1);
			dataResult.setMsg("登陆失效,请重新登陆");
			return dataResult;
		}

		String strRealName = vo.getRealName();
		Integer iOrgId = vo.getOrgId();
		String strDeptId = vo.getDeptId();

		String strPhone = vo.getPhone();

		LambdaQueryWrapper<User> sysUserQueryWrapper = Wrappers.lambdaQuery();
		// An orgId of -1 and a deptId of "-1" mean no filter on that column; realName is a
		// contains match while phone must match exactly.
		if (iOrgId != null && iOrgId != -1) {
			sysUserQueryWrapper.eq(User::getOrgId, iOrgId);
		}

		if (StringUtils.isNotEmpty(strDeptId) && !"-1".equals(strDeptId)) {
			sysUserQueryWrapper.eq(User::getDeptId, strDeptId);
		}

		if(StringUtils.isNotEmpty(strRealName)){
			sysUserQueryWrapper.like(User::getRealName,strRealName);
		}
		if(strPhone!=null&&!strPhone.equals("")){
			sysUserQueryWrapper.eq(User::getPhone,strPhone);
		}
		// Page size is fixed at 50 regardless of vo.getLimit(); only the page number comes from
		// the request.
		Page<User> page = new Page<>(vo.getPage(), 50l);
		IPage<User> sysUserPage = sysUserMapper.selectPage(page, sysUserQueryWrapper);
		return DataResult.success(sysUserPage);
	}

	/**
	 * Creates a login-enabled user from the organisation, department and real name only; the other
	 * parameters are not stored by this method. Returns code 0 on a single inserted row and code 1
	 * otherwise.
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public DataResult doAddStaff(HttpServletRequest request,
								 String familyMembersInfoData,
								 String emergencyContactInfoData,
								 String educationalBackgroundInfoData,
								 String workExperienceInfoData,

								 //组织信息
								 Integer orgId,
								 String  entName,
								 String deptId,
								 String deptName,
								 String jobName,

								 //录用信息
								 Integer employmentType,

								 String hireStartDate,
								 String probationEndDate,
								 String hireEndDate,
								 String jobNumber,


								 //个人信息
								 String realName,
								 Integer sex,
								 String birthday,
								 String politicCountenance,
								 String nation,
								 Integer maritalStatus,

								 String idNumber,
								 String bankCardNumber,
								 Integer education,
								 Integer educationType,

								 //个人信息
								 String householdRegister,
								 String registeredAddress,
								 Integer registeredNature,
								 String mailingAddress,

								 //个人信息
								 String zipCode,
								 String contactNumber,
								 String providentFundAccount,
								 String accumulationFundStartMonth,

								 //个人信息
								 String socialInsurancePayStartMonth,
								 BigDecimal paymentBase,
								 String otherInfo){

		DataResult dataResult = new DataResult();
		try {
			User sysUser = (User)request.getSession().getAttribute("sysUser");
			if (sysUser == null) {
				return DataResult.fail("用户登录超时，请重新登录");
			}
			// orgId -1 and deptId "-1" are treated as no selection and rejected before anything is
			// written.
			if ((orgId == null) || (orgId == -1)) {
				return DataResult.fail("添加员工失败，请选择公司");
			}
			if (StringUtil.isNullOrEmpty(deptId) || "-1".equals(deptId)) {
				return DataResult.fail("添加员工失败，请选择部门");
			}

			User sysUserTemp = new User();
			// A fresh salt is generated and the fixed initial password "666666" is hashed with it,
			// so the new staff member can log in with that password.
			sysUserTemp.setSalt(PasswordUtils.getSalt());
			String strEncodePassword = PasswordUtils.encode("666666", sysUserTemp.getSalt());
			sysUserTemp.setPassword(strEncodePassword);
			sysUserTemp.setStatus(1);
			sysUserTemp.setCreateWhere(1);
			sysUserTemp.setOrgId(orgId);
			sysUserTemp.setDeptId(deptId);
			sysUserTemp.setRealName(realName);
			// Creator and last updater are both the session user.
			sysUserTemp.setCreateId(sysUser.getId());
			sysUserTemp.setUpdateId(sysUser.getId());
			sysUserTemp.setCreateTime(new Date());
			sysUserTemp.setUpdateTime(new Date());



			int iCount = sysUserMapper.insert(sysUserTemp);
			if (iCount == 1) {
				dataResult.setCode(0);
				dataResult.setMsg("添加员工成功");
			} else {
				dataResult.setCode(1);
				dataResult.setMsg("添加员工失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The exception is caught and turned into a code 1 result, so the transaction would
			// otherwise commit; marking it rollback-only undoes any partial insert.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			dataResult.setCode(1);
			dataResult.setMsg("添加员工失败，原因：" + e.getMessage());
		}
		return dataResult;
	}

	/**
	 * The result always contains "id"; "sysUserInfo" is added only for a non-empty id and maps to
	 * null when no user has that id.
	 */
	@Override
	public Map getStaffInfo(String id){
		Map resultMap = new HashMap();
		resultMap.put("id",id);
		if(StringUtil.isNullOrEmpty(id)){
			return resultMap;
		}
		User sysUserTemp = sysUserMapper.selectById(id);
		resultMap.put("sysUserInfo",sysUserTemp);
		return resultMap;
	}



	/**
	 * Loads the user by id and overwrites only orgId, deptId, realName and the update audit
	 * fields; the same session, org and department checks as doAddStaff run first.
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public DataResult doUpdateStaff(HttpServletRequest request,
							String familyMembersInfoData,
							String emergencyContactInfoData,
							String educationalBackgroundInfoData,
							String workExperienceInfoData,

							String id,
							//组织信息
							Integer orgId,
							String  entName,
							String deptId,
							String deptName,
							String jobName,

							//录用信息
							Integer employmentType,

							String hireStartDate,
							String probationEndDate,
							String hireEndDate,
							String jobNumber,


							//个人信息
							String realName,
							Integer sex,
							String birthday,
							String politicCountenance,
							String nation,
							Integer maritalStatus,

							String idNumber,
							String bankCardNumber,
							Integer education,
							Integer educationType,

							//个人信息
							String householdRegister,
							String registeredAddress,
							Integer registeredNature,
							String mailingAddress,

							//个人信息
							String zipCode,
							String contactNumber,
							String providentFundAccount,
							String accumulationFundStartMonth,

							//个人信息
							String socialInsurancePayStartMonth,
							BigDecimal paymentBase,
							String otherInfo){

		DataResult dataResult = new DataResult();
		try {
			User sysUser = (User)request.getSession().getAttribute("sysUser");
			if (sysUser == null) {
				return DataResult.fail("用户登录超时，请重新登录");
			}
			if ((orgId == null) || (orgId == -1)) {
				return DataResult.fail("添加员工失败，请选择公司");
			}
			if (StringUtil.isNullOrEmpty(deptId) || "-1".equals(deptId)) {
				return DataResult.fail("添加员工失败，请选择部门");
			}

			User sysUserTemp = sysUserMapper.selectById(id);
			if (sysUserTemp == null) {
				return DataResult.fail("没有找到对应的用户信息");
			}

			sysUserTemp.setOrgId(orgId);
			sysUserTemp.setDeptId(deptId);
			sysUserTemp.setRealName(realName);
			sysUserTemp.setUpdateTime(new Date());
			sysUserTemp.setUpdateId(sysUser.getId());

			// Code 0 only when exactly one row was updated; any other count gives code 1.
			int iCount = sysUserMapper.updateById(sysUserTemp);
			if (iCount == 1) {
				dataResult.setCode(0);
				dataResult.setMsg("更新员工成功");
			} else {
				dataResult.setCode(1);
				dataResult.setMsg("更新员工失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// As in doAddStaff, the caught exception would let the transaction commit, so it is
			// marked rollback-only before the failure result is returned.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			dataResult.setCode(1);
			dataResult.setMsg("添加员工失败，原因：" + e.getMessage());
		}
		return dataResult;
	}



}
