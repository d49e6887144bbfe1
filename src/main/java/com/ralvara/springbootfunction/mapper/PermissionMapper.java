/*
 * MyBatis-Plus data access for Permission rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Permission;

public interface PermissionMapper extends BaseMapper<Permission> {
}
