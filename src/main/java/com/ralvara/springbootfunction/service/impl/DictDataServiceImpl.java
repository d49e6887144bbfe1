/*
 * Provides create, read, update and delete operations for dictionary entries through
 * DictDataMapper. Most outcomes are wrapped in a DataResult whose code is 200 on success and 500
 * when the mapper affects no rows. listPage filters and pages entries for a table view. selectList
 * turns one or more comma-separated dictionary types into lists of id/name maps.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.DictData;
import com.ralvara.springbootfunction.mapper.DictDataMapper;
import com.ralvara.springbootfunction.service.DictDataService;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

/**
 * 功能描述：字典数据管理服务实现类
 */
@Service
public class DictDataServiceImpl extends ServiceImpl<DictDataMapper, DictData> implements DictDataService {
    @Resource
    private DictDataMapper dictDataMapper;
    @Override
    public DataResult listPage(HttpServletRequest request, DictData dictData) {
        // Each filter applies only when its field is non-null and non-empty. The label is a
        // partial match; type and status are exact matches.
        Page page=new Page(dictData.getPage(),dictData.getLimit());
        LambdaQueryWrapper<DictData> queryWrapper = new QueryWrapper().lambda();
        if (dictData.getDictLabel()!=null&&!"".equals(dictData.getDictLabel())){
            queryWrapper.like(DictData::getDictLabel, dictData.getDictLabel());
        }
        if (dictData.getDictType()!=null&&!"".equals(dictData.getDictType())){
            queryWrapper.eq(DictData::getDictType, dictData.getDictType());
        }
        if (dictData.getStatus()!=null&&!"".equals(dictData.getStatus())){
            queryWrapper.eq(DictData::getStatus, dictData.getStatus());
        }
        //排序
        queryWrapper.orderByAsc(DictData::getDictCode);
        // Appends a literal LIMIT offset,count for 1-based pages. For example, page 3 with limit
        // 10 gives "limit 20,10".
        queryWrapper.last("limit "+((dictData.getPage()-1)*dictData.getLimit())+","+dictData.getLimit());
        IPage<DictData> dictDataIPage = dictDataMapper.selectPage(page, queryWrapper);
        // A second wrapper with the same filters, but no ordering or limit, counts all matches.
        // That count then overwrites the page's total.
        LambdaQueryWrapper<DictData> queryWrapper1 = new QueryWrapper().lambda();
        if (dictData.getDictLabel()!=null&&!"".equals(dictData.getDictLabel())){
            queryWrapper1.like(DictData::getDictLabel, dictData.getDictLabel());
        }
        if (dictData.getDictType()!=null&&!"".equals(dictData.getDictType())){
            queryWrapper1.eq(DictData::getDictType, dictData.getDictType());
        }
        if (dictData.getStatus()!=null&&!"".equals(dictData.getStatus())){
            queryWrapper1.eq(DictData::getStatus, dictData.getStatus());
        }

        dictDataIPage.setTotal(dictDataMapper.selectCount(queryWrapper1));
        return DataResult.success(dictDataIPage);
    }

    @Override
    public DataResult input(HttpServletRequest request, DictData dictData) {
        DataResult dataResult = new DataResult();
        // The entity is inserted as received, with no validation or duplicate check.
        int iCount = dictDataMapper.insert(dictData);
        if (iCount == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("新增字典失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("新增字典成功");
        }
        return dataResult;
    }

    @Override
    public DataResult deleteById(HttpServletRequest request, Integer id) {
        DataResult dataResult = new DataResult();
        // A null id returns code 1 rather than the 500 used for a failed delete.
        if (null == id) {
            dataResult.setCode(1);
            dataResult.setMsg("删除失败,请重试");
            return dataResult;
        }
        int iCount = dictDataMapper.deleteById(id);
        if (iCount == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("删除字典失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("删除字典成功");
        }
        return dataResult;
    }
    @Override
    public DataResult updateBy(HttpServletRequest request, DictData dictData) {
        DataResult dataResult = DataResult.success();
        int iCount = dictDataMapper.updateById(dictData);
        if (iCount == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("修改字典失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("修改字典成功");
        }
        return dataResult;
    }

    @Override
    public DataResult selectOne(String id) {
        DataResult dataResult = new DataResult();
        // Code 200 is returned even when no row matches, in which case the data is null.
        DictData dictData = dictDataMapper.selectById(id);
        dataResult.setCode(200);
        dataResult.setMsg("查询成功");
        dataResult.setData(dictData);
        return dataResult;
    }

    @Override
    public DataResult selectList(HttpServletRequest request, String dictType) {
        DataResult dataResult = new DataResult();
        List listTemp=new LinkedList();
        // dictType must be non-null. Each comma-separated segment yields one result list, in the
        // same order; for example, "sex,status" gives [sexOptions, statusOptions].
        String[] split = dictType.split(",");
        if (split != null && split.length > 0) {
            for (String str : split) {
                // Only entries with status 0 are included, sorted by dictSort. An empty segment
                // gets no type filter, so it returns every status-0 entry.
                LambdaQueryWrapper<DictData> queryWrapper = new QueryWrapper<DictData>().lambda()
                        .eq(DictData::getStatus,0).orderByAsc(DictData::getDictSort);
                if (str != null && !"".equals(str)) {
                    queryWrapper.eq(DictData::getDictType,str);
                }
                List<DictData> dataList = dictDataMapper.selectList(queryWrapper);
                List list=new LinkedList();
                if (dataList != null && dataList.size() > 0) {
                    for (DictData dictData : dataList) {
                        // LinkedHashMap keeps "id" (dictValue) before "name" (dictLabel) in the
                        // output.
                        Map map = new LinkedHashMap();
                        map.put("id", dictData.getDictValue());
                        map.put("name", dictData.getDictLabel());
                        list.add(map);
                    }
                }
                // An empty list is still added when nothing matches, so result positions stay
                // aligned with the requested types.
                listTemp.add(list);
            }
        }
        dataResult.setCode(200);
        dataResult.setMsg("查询成功");
        dataResult.setData(listTemp);
        return dataResult;
    }
}
