/*
 * MyBatis-Plus data access for DictData rows, with CRUD inherited from BaseMapper.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.DictData;

public interface DictDataMapper extends BaseMapper<DictData> {

}
