/*
 * Dictionary type row keyed by dictId; page and limit carry paging input only, are kept out of the
 * table, and default to page 1 with 10 rows.
 */
package com.ralvara.springbootbase.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 字典类型
 */
@Data
public class DictType {
    @TableId
    private Integer dictId;
    private String dictName;
    private String dictType;
    /** 0 正常 */
    private String status;

    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;
}
