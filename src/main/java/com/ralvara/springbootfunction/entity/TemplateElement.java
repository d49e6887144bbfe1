/*
 * Template element row tied to a template through templateId; area and tStyle hold JSON text, and
 * page and limit are unmapped paging input.
 */
package com.ralvara.springbootfunction.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;

import lombok.Data;

/**
 * 模板元素：1 图片 2 文字；area、tStyle 为 JSON 文本
 */
@Data
public class TemplateElement {
    private Integer id;
    private Integer templateId;
    private String title;
    private Integer type;
    private Integer tSore;
    /** 1 正常 */
    private Integer status;
    private Date createTime;
    private String content;
    private String area;
    private String tStyle;

    @TableField(exist = false)
    private int page = 1;
    @TableField(exist = false)
    private int limit = 10;

    /**
     * Hand-written so the bean property is named tSore: a getter named getTSore would expose
     * TSore, since a name whose first two letters are uppercase is not decapitalised. Lombok skips
     * its own accessor because a method with the same name ignoring case exists; tStyle below
     * follows the same pattern.
     */
    public Integer gettSore() {
        return tSore;
    }

    public void settSore(Integer tSore) {
        this.tSore = tSore;
    }

    public String gettStyle() {
        return tStyle;
    }

    public void settStyle(String tStyle) {
        this.tStyle = tStyle;
    }
}
