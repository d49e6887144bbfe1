/*
 * MyBatis-Plus data access for Menu rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Menu;

public interface MenuMapper extends BaseMapper<Menu> {

}
