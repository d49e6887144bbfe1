/*
 * User row plus request-only fields: those marked exist = false, such as the filters, role ids,
 * date range, password change input and paging, are never written to the table.
 */
package com.ralvara.springbootbase.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 用户
 */
@Data
public class User {
    private String id;
    private String username;
    private String password;
    private String salt;
    private String nickName;
    private String realName;
    private String phone;
    private String email;
    /** 1 正常 2 锁定 */
    private Integer status;
    private Integer orgId;
    private String deptId;
    private Integer createWhere;
    private String createId;
    private String updateId;
    private Date createTime;
    private Date updateTime;

    @TableField(exist = false)
    private String deptNo;
    @TableField(exist = false)
    private String orgCode;
    @TableField(exist = false)
    private String needFilter;
    /**
     * Role ids carried in the request, the same shape UserRoleOperationReqVO uses for assigning
     * roles.
     */
    @TableField(exist = false)
    private List<String> roleIds;
    @TableField(exist = false)
    private String startTime;
    @TableField(exist = false)
    private String endTime;
    /**
     * oldPwd and newPwd carry a password change request; neither is a column.
     */
    @TableField(exist = false)
    private String oldPwd;
    @TableField(exist = false)
    private String newPwd;
    /**
     * Paging input defaulting to page 1 with 10 rows.
     */
    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;
}
