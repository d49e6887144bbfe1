/*
 * MyBatis-Plus data access for Org rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Org;

public interface OrgMapper extends BaseMapper<Org> {
}
