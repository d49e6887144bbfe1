/*
 * MyBatis-Plus data access for Role rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Role;

public interface RoleMapper extends BaseMapper<Role> {
}
