/*
 * MyBatis-Plus service for Log entities, offering only the inherited IService operations.
 */
package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.Log;

public interface LogService extends IService<Log> {
}
