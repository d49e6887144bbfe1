/*
 * Menu row keyed by menuId; children is not a column and is filled by MenuServiceImpl when it
 * builds a tree.
 */
package com.ralvara.springbootbase.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 菜单
 */
@Data
public class Menu {
    @TableId
    private Integer menuId;
    private String menuName;
    private Integer parentId;
    private Integer isFrame;

    @TableField(exist = false)
    private List<Menu> children = new ArrayList<>();
}
