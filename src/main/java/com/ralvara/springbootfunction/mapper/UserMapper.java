/*
 * MyBatis-Plus data access for User rows: inherited BaseMapper CRUD plus one custom selUser query.
 */
package com.ralvara.springbootfunction.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralvara.springbootbase.entity.User;

import java.util.List;

public interface UserMapper extends BaseMapper<User> {
    List<User> selUser();
}
