/*
 * Organisation row with creator and updater audit fields; page and limit are request-only paging
 * fields kept out of the table, defaulting to page 1 with 10 rows.
 */
package com.ralvara.springbootbase.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;

import lombok.Data;

/**
 * 公司/园区
 */
@Data
public class Org {
    private Integer id;
    private String entName;
    private String code;
    private String organizationCode;
    private Integer flag;
    private String createUser;
    private String updateUser;
    private Date createTime;
    private Date updateTime;

    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;
}
