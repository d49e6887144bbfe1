/*
 * MyBatis-Plus data access for DictType rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.DictType;

public interface DictTypeMapper extends BaseMapper<DictType> {
}
