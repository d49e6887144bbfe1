/*
 * Operation-log row that SysLogAspect writes with the user's name, title-action text and time;
 * page and limit are unmapped paging input.
 */
package com.ralvara.springbootbase.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;

import lombok.Data;

/**
 * 操作日志
 */
@Data
public class Log {
    private String id;
    private String username;
    private String operation;
    private Date createTime;

    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;
}
