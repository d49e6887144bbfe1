package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootfunction.entity.Template;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * deleteById takes an Integer id, but selectOne takes a String. Both synthesis and preview may
 * throw.
 */
public interface TemplateService extends IService<Template> {

    /**
     * 查询模板集合
     * @param request
     * @return
     */
    DataResult list(HttpServletRequest request, Template template);

    /**
     * 模板新增数据
     * @param request
     * @param template
     * @return
     */
    DataResult input(HttpServletRequest request, Template template);

    /**
     * 删除一个模板根据id
     * @param request
     * @param id
     * @return
     */
    DataResult deleteById(HttpServletRequest request, Integer id);

    /**
     * 修改一个模板根据id
     * @param request
     * @param template
     * @return
     */
    DataResult updateBy(HttpServletRequest request, Template template);

    /**
     * 页面生成
     * @param request
     * @return
     * @throws IOException
     */
    DataResult synthesis(HttpServletRequest request,Template template) throws IOException;

    /**
     * 根据id查询数据表中的值
     * @param id
     * @param type 1-目录设置的数据  2-电子文档技术交底消息的数据
     * @return
     */
    DataResult getUporDowm(String id,Integer type);


    /**
     * 模板预览, 数据模拟
     * @param request
     * @param template
     * @return
     * @throws Exception
     */
    DataResult preview(HttpServletRequest request, Template template) throws Exception;

    /**
     * The id is a String here, unlike deleteById.
     */
    DataResult selectOne(String id);
}
