/*
 * MyBatis-Plus data access for Resources rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Resources;

public interface ResourcesMapper extends BaseMapper<Resources> {

}
