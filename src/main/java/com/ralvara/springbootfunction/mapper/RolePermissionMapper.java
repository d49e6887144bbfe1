/*
 * MyBatis-Plus data access for RolePermission rows, with all CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.RolePermission;

public interface RolePermissionMapper extends BaseMapper<RolePermission> {
}
