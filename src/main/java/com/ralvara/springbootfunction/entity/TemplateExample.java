package com.ralvara.springbootfunction.entity;

/**
 * 查询条件（仅供 dao.TemplateMapper 的声明使用）
 */
public class TemplateExample {
}
