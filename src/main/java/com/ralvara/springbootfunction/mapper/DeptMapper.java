/*
 * MyBatis-Plus data access for Dept rows, with all CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Dept;

public interface DeptMapper extends BaseMapper<Dept> {

}
