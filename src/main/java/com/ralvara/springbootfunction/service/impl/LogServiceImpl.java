/*
 * Registers a Spring service for Log entities whose persistence operations all come from the
 * MyBatis-Plus ServiceImpl backed by LogMapper.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.Log;
import com.ralvara.springbootfunction.mapper.LogMapper;
import com.ralvara.springbootfunction.service.LogService;

import org.springframework.stereotype.Service;

@Service
public class LogServiceImpl extends ServiceImpl<LogMapper, Log> implements LogService {


}
