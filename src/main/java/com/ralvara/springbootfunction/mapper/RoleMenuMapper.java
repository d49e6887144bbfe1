/*
 * MyBatis-Plus data access for RoleMenu rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.RoleMenu;

public interface RoleMenuMapper extends BaseMapper<RoleMenu> {

}
