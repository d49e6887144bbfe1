/*
 * Serves template elements to the web layer: a paged list of active (status 1) elements optionally
 * narrowed to one template, plus insert, delete, update and single lookup. Read methods turn each
 * entity into an ordered map and parse its area and style columns from JSON text into nested maps
 * with fastjson, so clients receive objects instead of strings. Write methods report 200 when the
 * mapper affected a row; failures use 406, or 500 for insert and for a null delete id.
 */
package com.ralvara.springbootfunction.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootfunction.entity.TemplateElement;
import com.ralvara.springbootfunction.mapper.TemplateElementMapper;
import com.ralvara.springbootfunction.service.TemplateElementService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

@Service
public class TemplateElementServiceImpl extends ServiceImpl<TemplateElementMapper, TemplateElement> implements TemplateElementService {
    @Resource
    private TemplateElementMapper templateElementMapper;

    /**
     * 模板元素分页查询
     * @param request
     * @param templateElement
     * @return
     */
    @Override
    public DataResult list(HttpServletRequest request,TemplateElement templateElement) {
        // Only elements with status 1 are listed.
        LambdaQueryWrapper<TemplateElement> queryWrapper = new QueryWrapper<TemplateElement>().lambda()
                .eq(TemplateElement::getStatus,1);
        Page<TemplateElement> page = new Page<TemplateElement>(templateElement.getPage(),templateElement.getLimit());
        // A null template id lists the active elements of every template.
        if (templateElement.getTemplateId()!=null){
            queryWrapper.eq(TemplateElement::getTemplateId,templateElement.getTemplateId());
        }
        queryWrapper.orderByAsc(TemplateElement::getId);
        // The offset is computed from the 1-based page: page 2 with limit 15 gives "limit 15,15".
        queryWrapper.last("limit "+(templateElement.getPage()-1)*templateElement.getLimit()+","+templateElement.getLimit());
        IPage<TemplateElement> templateElementIPage = templateElementMapper.selectPage(page,queryWrapper);

        // A new Page of maps is returned instead of the entity page, so its records, total,
        // current page, page count and size are copied over field by field below.
        IPage<Map> elementIPage = new Page<Map>();

        List<Map> list = new LinkedList<Map>();
        // The total comes from a separate count with the same status and template conditions. eq's
        // boolean first argument adds the template filter only when the id is non-null, and since
        // no ordering or limit applies, it counts all matching rows.
        templateElementIPage.setTotal(templateElementMapper.selectCount(new QueryWrapper<TemplateElement>().lambda()
                .eq(TemplateElement::getStatus,1)
                .eq(templateElement.getTemplateId()!=null,TemplateElement::getTemplateId,templateElement.getTemplateId())));
        if (templateElementIPage!=null && templateElementIPage.getRecords().size()>0){
            for (TemplateElement element :templateElementIPage.getRecords()){
                Map map  = new LinkedHashMap<String,Object>();
                // area and tStyle are stored as JSON text and parsed into HashMaps; text that is
                // not a JSON object makes fastjson throw, and the exception propagates out of
                // list.
                HashMap<String,Object> areaMap = JSON.parseObject(element.getArea(),HashMap.class);
                HashMap<String,Object> styleMap = JSON.parseObject(element.gettStyle(),HashMap.class);
                // The LinkedHashMap keeps insertion order, so clients see id first and tStyle
                // last; this list view uses the key "templateId" and also exposes tSore, status
                // and createTime.
                map.put("id",element.getId());
                map.put("templateId",element.getTemplateId());
                map.put("title",element.getTitle());
                map.put("type",element.getType());
                map.put("tSore",element.gettSore());
                map.put("status",element.getStatus());
                map.put("createTime",element.getCreateTime());
                map.put("content",element.getContent());
                map.put("area",areaMap);
                map.put("tStyle",styleMap);
                list.add(map);
            }
        }
        elementIPage.setRecords(list);
        elementIPage.setTotal(templateElementIPage.getTotal());
        elementIPage.setCurrent(templateElementIPage.getCurrent());
        elementIPage.setPages(templateElementIPage.getPages());
        elementIPage.setSize(templateElementIPage.getSize());

        return DataResult.success(elementIPage);
    }
    /**
     * 新增模版
     * @param request
     * @param templateElement
     * @return
     */
    @Override
    public DataResult input(HttpServletRequest request,TemplateElement templateElement) {
        DataResult dataResult = new DataResult();
        // A failed insert reports 500, while the delete and update failures below use 406.
        int iCount = templateElementMapper.insert(templateElement);
        if (iCount == 0){
            dataResult.setCode(500);
            dataResult.setMsg("新增模版失败");
        }else{
            dataResult.setCode(200);
            dataResult.setMsg("新增模版成功");
        }
        return dataResult;
    }

    /**
     * 删除
     * @param request
     * @param id
     * @return
     */
    @Override
    public DataResult deleteById(HttpServletRequest request, Integer id) {
        DataResult dataResult = new DataResult();
        // A null id is answered with 500 before any database call; an id that matches no row gives
        // 406.
        if (null == id){
            dataResult.setCode(500);
            dataResult.setMsg("删除失败,请重试" );
            return dataResult;
        }
        int iCount = templateElementMapper.deleteById(id);
        if (iCount == 0){
            dataResult.setCode(406);
            dataResult.setMsg("删除模板元素失败");
        }else{
            dataResult.setCode(200);
            dataResult.setMsg("删除模板元素成功");
        }
        return dataResult;
    }




    /**
     * 修改
     * @param request
     * @param templateElement
     * @return
     */
    @Override
    public DataResult updateBy(HttpServletRequest request,TemplateElement templateElement) {
        DataResult dataResult = new DataResult();
        // updateById writes by primary key and treats zero affected rows as failure.
        int iCount = templateElementMapper.updateById(templateElement);
        if (iCount == 0){
            dataResult.setCode(406);
            dataResult.setMsg("修改模板元素失败");
        }else{
            dataResult.setCode(200);
            dataResult.setMsg("修改模板元素成功");
        }
        return dataResult;
    }


    /**
     * 查询
     * @param id
     * @return
     */
    @Override
    public DataResult selectOne(String id) {
        DataResult dataResult = new DataResult();
        //查询模板元素
        TemplateElement templateElement = templateElementMapper.selectById(id);
        Map map  = new LinkedHashMap<String,Object>();
        // When no element has this id, an empty map is returned with code 200 rather than null
        // data.
        if (templateElement!=null){
            HashMap<String,Object> areaMap = JSON.parseObject(templateElement.getArea(),HashMap.class);
            HashMap<String,Object> styleMap = JSON.parseObject(templateElement.gettStyle(),HashMap.class);
            // This single view uses the key "template_id" instead of the list's "templateId" and
            // omits tSore, status and createTime, so clients must handle both shapes.
            map.put("id",templateElement.getId());
            map.put("template_id",templateElement.getTemplateId());
            map.put("title",templateElement.getTitle());
            map.put("type",templateElement.getType());
            map.put("content",templateElement.getContent());
            map.put("area",areaMap);
            map.put("tStyle",styleMap);
        }
        dataResult.setCode(200);
        dataResult.setMsg("查询成功");
        dataResult.setData(map);
        return dataResult;
    }


}
