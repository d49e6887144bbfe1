/*
 * MyBatis-Plus data access for Template rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootfunction.entity.Template;

public interface TemplateMapper extends BaseMapper<Template> {
}
