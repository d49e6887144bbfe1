package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.DictType;

import javax.servlet.http.HttpServletRequest;

/**
 * deleteById takes an Integer id while selectOne takes a String. Paged listing filters by the
 * given DictType.
 */
public interface DictTypeService extends IService<DictType> {

    /**
     * 数据字典类型-查询列表
     * @param request
     * @param dictType
     * @return
     */
    DataResult listPage(HttpServletRequest request, DictType dictType);

    /**
     * 数据字典类型-新增
     * @param request
     * @param dictType
     * @return
     */
    DataResult input(HttpServletRequest request, DictType dictType);

    /**
     * 数据字典类型-根据id删除
     * @param request
     * @param id
     * @return
     */
    DataResult deleteById(HttpServletRequest request, Integer id);

    /**
     * 数据字典类型根据id更新
     * @param request
     * @param dictType
     * @return
     */
    DataResult updateBy(HttpServletRequest request, DictType dictType);

    /**
     * 数据字典类型-查询一个
     * @param id
     * @return
     */
    DataResult selectOne(String id);
}
