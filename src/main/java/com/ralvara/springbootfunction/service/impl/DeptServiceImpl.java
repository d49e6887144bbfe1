/*
 * Manages department records through DeptMapper. Each department's relationCode is the
 * concatenation of its ancestors' deptNo values followed by its own, so a prefix (likeRight) query
 * on a relation code finds a whole subtree. addDept gets a fresh deptNo from getNewDeptCode and
 * padLeft, then builds the relation code from the parent. updateDept uses the prefix query to
 * rewrite a subtree's relation codes, and deleted uses it to check a subtree for users. The
 * management-screen methods read the logged-in User from the session attribute "sysUser" and
 * report problems through DataResult codes and messages.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.exception.code.BaseResponseCode;
import com.ralvara.springbootbase.common.exception.handler.BusinessException;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Dept;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootfunction.mapper.DeptMapper;
import com.ralvara.springbootfunction.mapper.OrgMapper;
import com.ralvara.springbootfunction.mapper.UserMapper;
import com.ralvara.springbootfunction.service.DeptService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 功能描述：部门服务实现类
 */
@Service
public class DeptServiceImpl extends ServiceImpl<DeptMapper, Dept> implements DeptService {
    private static final Logger log = LoggerFactory.getLogger(DeptServiceImpl.class);

    @Resource
    private DeptMapper sysDeptMapper;

    @Resource
    private UserMapper sysUserMapper;

    @Resource
    private OrgMapper sysOrgMapper;

    @Override
    public void addDept(Dept vo) {
        // The code is generated before the parent is checked. Example: parent relationCode
        // "D000001" and new code "D000002" give the relation code "D000001D000002".
        String deptCode = getNewDeptCode();
        Dept sysDept = sysDeptMapper.selectById(vo.getPid());
        String relationCode;

        // A pid of "0" marks a root, so the relation code is just the department's own code. Any
        // other pid must resolve to an existing department, or DATA_ERROR is thrown before
        // anything is inserted.
        if ("0".equals(vo.getPid())) {
            relationCode = deptCode;
        } else {
            if (null == sysDept) {
                throw new BusinessException(BaseResponseCode.DATA_ERROR);
            }
            relationCode = sysDept.getRelationCode() + deptCode;
        }
        vo.setDeptNo(deptCode);
        vo.setRelationCode(relationCode);
        sysDeptMapper.insert(vo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateDept(Dept vo) {
        // sysDept holds the values from before the update (old pid, deptNo, relationCode), and the
        // steps below rely on them. Because of rollbackFor, a BusinessException thrown after
        // updateById also undoes that update.
        Dept sysDept = sysDeptMapper.selectById(vo.getId());
        if (null == sysDept) {
            throw new BusinessException(BaseResponseCode.DATA_ERROR);
        }
        sysDeptMapper.updateById(vo);
        //部门发生上下级关系执行
        if (!StringUtils.isEmpty(vo.getPid()) && !vo.getPid().equals(sysDept.getPid())) {
            Dept parent = sysDeptMapper.selectById(vo.getPid());
            // The new parent must exist unless the department becomes a root.
            if (!"0".equals(vo.getPid()) && null == parent) {
                throw new BusinessException(BaseResponseCode.DATA_ERROR);
            }
            Dept deptParent = sysDeptMapper.selectById(sysDept.getPid());
            String oldRelationCode;
            String relationCode;
            // With an old pid of "0", the old prefix is just the deptNo, so "D000003" moved under
            // "D000001" becomes "D000001D000003". When moving to the root, the full old relation
            // code is replaced by the deptNo alone. Otherwise the old parent's relation code is
            // swapped for the new parent's.
            if ("0".equals(sysDept.getPid())) {
                //原父部门为0
                oldRelationCode = sysDept.getDeptNo();
                relationCode = parent.getRelationCode() + sysDept.getDeptNo();
            } else if ("0".equals(vo.getPid())) {
                //修改后父部门为0
                oldRelationCode = sysDept.getRelationCode();
                relationCode = sysDept.getDeptNo();
            } else {
                //都不等于0
                oldRelationCode = deptParent.getRelationCode();
                relationCode = parent.getRelationCode();
            }
            LambdaQueryWrapper<Dept> wrapper = Wrappers.lambdaQuery();
            // This matches the department itself and every descendant, since their codes all start
            // with its old relation code.
            wrapper.likeRight(Dept::getRelationCode, sysDept.getRelationCode());
            List<Dept> list = sysDeptMapper.selectList(wrapper);
            // 循环迭代,找到当前机构下的所有父子节点，更新父子的关联关系代码
            list.forEach(entity -> {
                // Each row is saved separately, inside the same transaction as the update above.
                String s = entity.getRelationCode().replace(oldRelationCode, relationCode);
                entity.setRelationCode(s);
                sysDeptMapper.updateById(entity);
            });
        }
    }

    @Override
    public void deleted(String id) {
        Dept sysDept = sysDeptMapper.selectById(id);
        if (null == sysDept) {
            throw new BusinessException(BaseResponseCode.DATA_ERROR);
        }
        // Collects the ids of the department and all its descendants. Deletion is refused if any
        // user belongs to any of them, but only the department itself is deleted by id.
        List<Object> deptIds = sysDeptMapper.selectObjs(Wrappers.<Dept>lambdaQuery().select(Dept::getId)
                .likeRight(Dept::getRelationCode, sysDept.getRelationCode()));
        List<User> list = sysUserMapper.selectList(Wrappers.<User>lambdaQuery().in(User::getDeptId, deptIds));
        //如果有人不可以删除
        if (!CollectionUtils.isEmpty(list)) {
            throw new BusinessException(BaseResponseCode.NOT_PERMISSION_DELETED_DEPT);
        }
        sysDeptMapper.deleteById(id);
    }

    /**
     * Reads every deptNo and only considers codes of at least 7 characters. It parses their last
     * five characters as an integer and returns the maximum plus one, padded. AtomicReference
     * serves as a mutable holder the lambda can write to. Example: "D000001" and "D000007" give
     * "D000008", and an empty table gives "D000001". parseInt throws NumberFormatException if
     * those five characters are not digits.
     */
    public String getNewDeptCode() {
        // 1、获取最大的一个
        LambdaQueryWrapper<Dept> lambdaQueryWrapper = Wrappers.lambdaQuery();
        lambdaQueryWrapper.select(Dept::getDeptNo);
        List<Object> sysDepts = sysDeptMapper.selectObjs(lambdaQueryWrapper);
        AtomicReference<Integer> curMax = new AtomicReference<>(0);
        sysDepts.forEach(o -> {
            String deptCode = String.valueOf(o);
            if (deptCode.length() >= 7) {
                Integer cur = Integer.parseInt(deptCode.substring(deptCode.length() - 5));
                if (cur > curMax.get()) {
                    curMax.set(cur);
                }
            }
        });
        // 2、+1得到新的
        return padLeft(curMax.get() + 1, 6, "0");
    }

    /**
     * 在前面补齐字符
     */
    public static String padLeft(int number, int len, String padding) {
        // Left-pads the number with padding up to len characters and prefixes "D". Longer numbers
        // are not cut: padLeft(8, 6, "0") gives "D000008", and padLeft(1234567, 6, "0") gives
        // "D1234567".
        StringBuilder str = new StringBuilder();
        int strlen = String.valueOf(number).length();
        if (strlen < len) {
            for (int i = 0; i < len - strlen; i++) {
                str.append(padding);
            }
        }
        str.append(number);
        return "D" + str.toString();
    }

    /**
     * 根据机构id查找部门信息
     */
    @Override
    public DataResult getDeptByOrgId(HttpServletRequest request, Integer orgId) {
        DataResult dataResult = new DataResult();

        // A missing session user returns a failure before the orgId check.
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            return DataResult.fail("用户登录超时，请重新登录！");
        }
        if (orgId == null) {
            return DataResult.fail("没有找到公司id！");
        }
        //构造查询部门信息
        LambdaQueryWrapper<Dept> sysDeptQueryWrapper = Wrappers.lambdaQuery();
        // Filters on deleted = 1, which is the value deptManagementInput writes for new rows.
        sysDeptQueryWrapper.eq(Dept::getOrgId, orgId);
        sysDeptQueryWrapper.eq(Dept::getDeleted, 1);
        List<Dept> sysDeptList = sysDeptMapper.selectList(sysDeptQueryWrapper);
        dataResult.setCode(0);
        dataResult.setData(sysDeptList);
        dataResult.setMsg("获取部门数据成功");
        return dataResult;
    }
    /**
     * 部门管理新增
     */
    @Override
    public DataResult deptManagementInput(HttpServletRequest request, Dept sysDept) {
        DataResult dataResult = new DataResult();
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            dataResult.setCode(1);
            dataResult.setMsg("没有获得到用户信息,请重新登录");
            return dataResult;
        }
        //构造查询条件
        LambdaQueryWrapper<Dept> queryWrapperDept = Wrappers.lambdaQuery();
        // Duplicate names are checked only within the same orgId, by exact string comparison; a
        // name match returns code 1 without inserting.
        queryWrapperDept.eq(Dept::getOrgId, sysDept.getOrgId());

        List<Dept> selectList = sysDeptMapper.selectList(queryWrapperDept);
        if (selectList != null && selectList.size() > 0) {
            for (Dept dept : selectList) {
                if (dept != null && dept.getName() != null) {
                    //判断部门名称是否存在
                    if (dept.getName().equals(sysDept.getName())) {
                        dataResult.setCode(1);
                        dataResult.setMsg("部门名称已存在,请重新输入");
                        return dataResult;
                    }
                }
            }
        }
        // Every department added here is a root with deleted = 1 and a createTime of now.
        sysDept.setPid("0");  //默认都根节点
        sysDept.setDeleted(1);  //默认删除标记为1
        sysDept.setCreateTime(new Date());
        // An insert that affects no rows is reported as code 1 rather than thrown.
        int iCount = sysDeptMapper.insert(sysDept);
        if (iCount == 0) {
            dataResult.setCode(1);
            dataResult.setMsg("新增部门失败");
        } else {
            dataResult.setCode(0);
            dataResult.setMsg("新增部门成功");
        }
        return dataResult;
    }

    /**
     * 部门管理删除
     */
    @Override
    public DataResult deptManagementDeleteById(HttpServletRequest request, String id) {
        DataResult dataResult = new DataResult();
        // Codes tell the failures apart: 1 means no id, 2 means no session user, 3 means no row
        // was deleted, and 0 means success. Unlike deleted(), this method does not check for users
        // in the department.
        if (null == id) {
            dataResult.setCode(1);
            dataResult.setMsg("删除失败,请重试");
            return dataResult;
        }
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            dataResult.setCode(2);
            dataResult.setMsg("用户超时,请重新登录");
            return dataResult;
        }

        int iCount = sysDeptMapper.deleteById(id);
        if (iCount == 0) {
            dataResult.setCode(3);
            dataResult.setMsg("删除部门失败");
        } else {
            dataResult.setCode(0);
            dataResult.setMsg("删除部门成功");
        }
        return dataResult;
    }

    /**
     * 部门管理修改
     */
    @Override
    public DataResult deptManagementUpdate(HttpServletRequest request, Dept sysDept) {
        // Code 3 means updateById matched no row for the department's id.
        DataResult dataResult = DataResult.success();
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            dataResult.setCode(1);
            dataResult.setMsg("用户超时,请重新登录");
            return dataResult;
        }
        //修改更新时间
        sysDept.setUpdateTime(new Date());
        int iCount = sysDeptMapper.updateById(sysDept);
        if (iCount == 0) {
            dataResult.setCode(3);
            dataResult.setMsg("修改部门失败");
        } else {
            dataResult.setCode(0);
            dataResult.setMsg("修改部门成功");
        }

        return dataResult;
    }

    /**
     * 查询该部门所有员工信息
     */
    @Override
    public DataResult selectDeptStaff(HttpServletRequest request, String id) {
        DataResult dataResult = new DataResult();
        dataResult.setCode(0);
        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if(sysUser == null){
            return DataResult.fail("用户登录超时，请重新登录");
        }
        if(id == null){
            return DataResult.fail("该部门不存在");
        }

        // id形如 deptId=D000106
        String[] split = id.split("=");
        String splitId = split[1];

        // The page number comes from the session user, and the page size is fixed at 1000.
        Page page=new Page(sysUser.getPage(),1000L);
        LambdaQueryWrapper<User> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(User::getDeptId, splitId);
        IPage<User> sysUserIPage = sysUserMapper.selectPage(page, queryWrapper);
        return DataResult.success(sysUserIPage);

    }

    /**
     * 获得所有部门列表
     */
    @Override
    public DataResult getAllDept(HttpServletRequest request) {
        DataResult dataResult = new DataResult();

        User sysUser = (User) request.getSession().getAttribute("sysUser");
        if (null == sysUser) {
            dataResult.setCode(1);
            dataResult.setMsg("没有找到用户登录信息，请重新登录！");
            return dataResult;
        }
        //构造查询部门的信息
        LambdaQueryWrapper<Dept> queryWrapper = Wrappers.lambdaQuery();
        // Only departments with status 1 and deleted 1 are returned, with no paging.
        queryWrapper.eq(Dept::getStatus, 1);
        queryWrapper.eq(Dept::getDeleted,1);
        List<Dept> deptList = sysDeptMapper.selectList(queryWrapper);
        dataResult.setCode(0);
        dataResult.setMsg("查找部门信息成功");
        dataResult.setData(deptList);
        return dataResult;
    }
}
