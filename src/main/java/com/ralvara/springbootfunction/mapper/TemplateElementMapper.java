/*
 * MyBatis-Plus data access for TemplateElement rows, with all CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootfunction.entity.TemplateElement;

public interface TemplateElementMapper extends BaseMapper<TemplateElement> {
}
