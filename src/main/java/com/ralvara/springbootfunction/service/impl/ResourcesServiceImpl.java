package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.entity.Resources;
import com.ralvara.springbootfunction.mapper.ResourcesMapper;
import com.ralvara.springbootfunction.service.ResourcesService;

/**
 * <p>
 * 权限系统类:资源表 服务实现类
 * </p>
 */
public class ResourcesServiceImpl extends ServiceImpl<ResourcesMapper, Resources> implements ResourcesService {

}
