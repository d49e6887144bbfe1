package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.DictData;

import javax.servlet.http.HttpServletRequest;

/**
 * deleteById takes an Integer id while selectOne takes a String, so callers convert between them.
 */
public interface DictDataService extends IService<DictData> {

    /**
     * 查询数据字典值详情-分页
     * @param dictData
     * @return
     */
    DataResult listPage(HttpServletRequest request, DictData dictData);

    /**
     * 数据字典值-字典新增
     * @param request
     * @param dictData
     * @return
     */
    DataResult input(HttpServletRequest request, DictData dictData);

    /**
     * 数据字典值-根据id删除
     * @param id
     * @return
     */
    DataResult deleteById(HttpServletRequest request, Integer id);

    /**
     * 数据字典值-根据id更新
     * @param dictData
     * @return
     */
    DataResult updateBy(HttpServletRequest request, DictData dictData);

    /**
     * 数据字典值-根据id查询一个
     * @param id
     * @return
     */
    DataResult selectOne(String id);


    /**
     * 数据字典值-根据dictType查询值列表
     * @param request
     * @param dictType
     * @return
     */
    DataResult selectList(HttpServletRequest request, String dictType);
}
