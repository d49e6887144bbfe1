/*
 * Dictionary entry row keyed by dictCode; page and limit are request-only paging fields that
 * MyBatis-Plus does not map to columns, defaulting to page 1 with 10 rows.
 */
package com.ralvara.springbootbase.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 字典数据
 */
@Data
public class DictData {
    @TableId
    private Integer dictCode;
    private Integer dictSort;
    private String dictLabel;
    private String dictValue;
    private String dictType;
    /** 0 正常 */
    private String status;

    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;
}
