package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootfunction.entity.TemplateElement;

import javax.servlet.http.HttpServletRequest;

/**
 * deleteById takes an Integer id, but selectOne takes a String.
 */
public interface TemplateElementService extends IService<TemplateElement> {

    /**
     * 查询模板元素集合
     * @param request
     * @param templateElement
     * @return
     */
    DataResult list(HttpServletRequest request, TemplateElement templateElement);

    /**
     * 新增模板元素
     * @param request
     * @param templateElement
     * @return
     */
    DataResult input(HttpServletRequest request, TemplateElement templateElement);

    /**
     * 删除一个元素根据id
     * @param request
     * @param id
     * @return
     */
    DataResult deleteById(HttpServletRequest request, Integer id);

    /**
     * 修改一个元素根据id
     * @param request
     * @param templateElement
     * @return
     */
    DataResult updateBy(HttpServletRequest request, TemplateElement templateElement);

    /**
     * 查询一个元素
     * @param id
     * @return
     */
    DataResult selectOne(String id);
}
