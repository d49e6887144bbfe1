/*
 * Serves paged listing, insert, delete, update and single lookup for dictionary types through the
 * injected DictTypeMapper, wrapping each outcome in a DataResult. Write methods report 200 when
 * the mapper touched at least one row and 500 when it touched none. The list method runs one query
 * for a page of rows and a separate count query for the total; both keep only status 0 rows and an
 * optional name match.
 */
package com.ralvara.springbootfunction.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.DictType;
import com.ralvara.springbootfunction.mapper.DictTypeMapper;
import com.ralvara.springbootfunction.service.DictTypeService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

@Service
public class DictTypeServiceImpl extends ServiceImpl<DictTypeMapper, DictType> implements DictTypeService {
    @Resource
    private DictTypeMapper dictTypeMapper;

    @Override
    public DataResult listPage(HttpServletRequest request, DictType dictType) {
        // Page number and size come from the request entity and are reused for the raw limit
        // clause appended below.
        Page page = new Page(dictType.getPage(),dictType.getLimit());
        //查询状态正常的
        LambdaQueryWrapper<DictType> queryWrapper = new QueryWrapper<DictType>().lambda()
                .eq(DictType::getStatus, 0);
        queryWrapper.orderByAsc(DictType::getDictId);
        // A null or empty name adds no filter; any other value becomes a LIKE match on the
        // dictionary name.
        if (!(dictType.getDictName() == null || "".equals(dictType.getDictName()))) {
            queryWrapper.like(DictType::getDictName, dictType.getDictName());
        }
        // Appends an offset clause computed from the 1-based page: page 3 with limit 10 gives
        // "limit 20,10".
        queryWrapper.last("limit "+(dictType.getPage()-1)*dictType.getLimit()+","+dictType.getLimit());
        IPage<DictType> dictTypeIPage = dictTypeMapper.selectPage(page,queryWrapper);

        // The count query repeats the status and name conditions but leaves out ordering and the
        // limit clause, so the total covers every matching row rather than one page.
        LambdaQueryWrapper<DictType> queryWrapper1 = new QueryWrapper<DictType>().lambda()
                .eq(DictType::getStatus, 0);
        if (!(dictType.getDictName() == null || "".equals(dictType.getDictName()))) {
            queryWrapper1.like(DictType::getDictName, dictType.getDictName());
        }

        // This separately counted total replaces whatever total selectPage set on the page object
        // before it is returned.
        dictTypeIPage.setTotal(dictTypeMapper.selectCount(queryWrapper1));
        return DataResult.success(dictTypeIPage);
    }

    @Override
    public DataResult input(HttpServletRequest request,DictType dictType) {
        DataResult dataResult = new DataResult();
        // insert returns the number of rows written, so 0 means nothing was stored.
        int iCount = dictTypeMapper.insert(dictType);
        if (iCount == 0){
            dataResult.setCode(500);
            dataResult.setMsg("新增字典类型失败");
        }else{
            dataResult.setCode(200);
            dataResult.setMsg("新增字典类型成功");
        }
        return dataResult;
    }

    @Override
    public DataResult deleteById(HttpServletRequest request, Integer id) {
        DataResult dataResult = new DataResult();
        // A null id is rejected with code 1 before the database is touched; the other outcomes use
        // 200 and 500.
        if (null == id){
            dataResult.setCode(1);
            dataResult.setMsg("删除失败,请重试" );
            return  dataResult;
        }
        int iCount = dictTypeMapper.deleteById(id);
        if (iCount == 0){
            dataResult.setCode(500);
            dataResult.setMsg("删除字典类型失败");
        }else{
            dataResult.setCode(200);
            dataResult.setMsg("删除字典类型成功");
        }
        return dataResult;
    }

    @Override
    public DataResult updateBy(HttpServletRequest request,DictType dictType) {
        DataResult dataResult = new DataResult();
        // updateById matches on the entity's primary key; zero updated rows is reported as failure
        // with code 500.
        int iCount = dictTypeMapper.updateById(dictType);
        if (iCount == 0){
            dataResult.setCode(500);
            dataResult.setMsg("修改字典类型失败");
        }else{
            dataResult.setCode(200);
            dataResult.setMsg("修改字典类型成功");
        }
        return dataResult;
    }

    @Override
    public DataResult selectOne(String id) {
        DataResult dataResult = new DataResult();
        //查询字典类型
        DictType dictType = dictTypeMapper.selectById(id);
        // The code is always 200; when no row has the id, the data is null.
        dataResult.setCode(200);
        dataResult.setMsg("查询成功");
        dataResult.setData(dictType);
        return dataResult;
    }


}
