/*
 * MyBatis-Plus service for Resources entities, offering only the inherited IService operations.
 */
package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.entity.Resources;

public interface ResourcesService extends IService<Resources> {

}
