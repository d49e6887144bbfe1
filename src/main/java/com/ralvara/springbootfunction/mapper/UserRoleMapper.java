package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.UserRole;

public interface UserRoleMapper extends BaseMapper<UserRole> {
}
