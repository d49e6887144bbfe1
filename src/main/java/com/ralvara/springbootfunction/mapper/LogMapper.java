/*
 * MyBatis-Plus data access for Log rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.Log;

public interface LogMapper extends BaseMapper<Log> {
}
