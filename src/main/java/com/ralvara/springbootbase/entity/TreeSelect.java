/*
 * Front-end tree node copied from a Menu tree.
 */
package com.ralvara.springbootbase.entity;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 前端下拉树节点
 */
@Data
public class TreeSelect {
    private Integer id;
    private String label;
    private List<TreeSelect> children;

    public TreeSelect(Menu menu) {
        this.id = menu.getMenuId();
        this.label = menu.getMenuName();
        // Each child goes through this same constructor, so the whole subtree is converted; a menu
        // with no children gives an empty list.
        this.children = menu.getChildren().stream().map(TreeSelect::new).collect(Collectors.toList());
    }
}
