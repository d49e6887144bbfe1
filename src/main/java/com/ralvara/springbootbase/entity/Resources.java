/*
 * Uploaded resource record holding the stored name, original file name, storage path, public URL
 * and creation time.
 */
package com.ralvara.springbootbase.entity;

import java.util.Date;

import lombok.Data;

/**
 * 上传的资源（图片）
 */
@Data
public class Resources {
    private String id;
    private String name;
    private String originalName;
    private String path;
    private String url;
    /** 空：可清理的临时图片 */
    private String disk;
    private Date createTime;
}
