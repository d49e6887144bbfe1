/*
 * Template row holding a background image URL and a status; list and elementList are not columns
 * and carry submitted elements and raw element maps, alongside paging that defaults to page 1 with
 * 10 rows.
 */
package com.ralvara.springbootfunction.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 模板：背景图
 */
@Data
public class Template {
    private Integer id;
    private String backgroundUrl;
    /** 1 正常 */
    private Integer status;

    /** 合成/预览时提交的元素 */
    @TableField(exist = false)
    private List<TemplateElement> list;
    @TableField(exist = false)
    private List<Map> elementList;
    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;
}
