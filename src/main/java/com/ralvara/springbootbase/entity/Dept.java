/*
 * Department row with its parent, owning organisation and manager ids; Lombok @Data supplies
 * accessors, equals and hashCode.
 */
package com.ralvara.springbootbase.entity;

import java.util.Date;

import lombok.Data;

/**
 * 部门
 */
@Data
public class Dept {
    private String id;
    private String pid;
    private String deptNo;
    private String relationCode;
    private String name;
    private Integer orgId;
    private String deptManagerId;
    private Integer status;
    /** 1 未删除 */
    private Integer deleted;
    private Date createTime;
    private Date updateTime;
}
