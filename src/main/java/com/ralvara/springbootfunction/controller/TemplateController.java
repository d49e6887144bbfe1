/*
 * Exposes template listing, creation, deletion, update, detail, neighbour lookup, synthesis,
 * preview and colour/font lookup under /template, each tagged with LogAnnotation. Every endpoint
 * except colorOrFont delegates to TemplateService and returns its DataResult unchanged, and most
 * pass the servlet request along. WebConfig excludes these one-segment paths from MyInterceptor.
 */
package com.ralvara.springbootfunction.controller;

import com.ralvara.springbootbase.common.ColorAndFontMap;
import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootfunction.entity.Template;
import com.ralvara.springbootfunction.service.TemplateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 模板相关的接口
 */
@RequestMapping("/template")
@RestController
@Api(tags = "模板")
public class TemplateController {
    @Resource
    private TemplateService templateService;

    /**
     * With no RequestBody, Template is filled from query parameters and then checked by Valid
     * before the service runs.
     */
    @GetMapping("/list")
    @ApiOperation(value = "查询列表接口")
    @LogAnnotation(title = "模板", action = "查询列表")
    public DataResult list(HttpServletRequest request, @Valid Template template) {
        return templateService.list(request, template);
    }

    /**
     * input and update validate the JSON body, whereas synthesis and preview below bind the body
     * without Valid, so the Template constraints are not applied there.
     */
    @PostMapping("/input")
    @ApiOperation(value = "新增模版接口")
    @LogAnnotation(title = "模板", action = "新增模版")
    public DataResult input(HttpServletRequest request, @RequestBody @Valid Template template) {
        return templateService.input(request, template);
    }

    /**
     * id is bound as an Integer, so a missing or non-numeric value is rejected by Spring before
     * the service is called; selectOne and getUporDowm take a String id instead.
     */
    @DeleteMapping("/deleteById")
    @ApiOperation(value = "根据id删除模版的接口")
    @LogAnnotation(title = "模板", action = "根据id删除模版")
    public DataResult deleteById(HttpServletRequest request, @RequestParam("id") Integer id) {
        return templateService.deleteById(request, id);
    }

    @PutMapping("/update")
    @ApiOperation(value = "更新模板的接口")
    @LogAnnotation(title = "模板", action = "更新模板")
    public DataResult update(HttpServletRequest request, @RequestBody @Valid Template template) {
        return templateService.updateBy(request, template);
    }

    @GetMapping("/selectOne")
    @ApiOperation(value = "查询模板详情接口")
    @LogAnnotation(title = "模板", action = "查询模板详情")
    public DataResult selectOne(@RequestParam(value = "id") String id) {
        return templateService.selectOne(id);
    }

    /**
     * The IOException declared here, like the Exception on preview, propagates from the service to
     * Spring's error handling.
     */
    @PostMapping("/synthesis")
    @ApiOperation(value = "下载保存模板接口")
    @LogAnnotation(title = "模板", action = "合成模板")
    public DataResult synthesis(HttpServletRequest request, @RequestBody Template template) throws IOException {
        return templateService.synthesis(request, template);
    }

    /**
     * The request is accepted but not passed on; the service receives only id and type, and
     * decides what each type value selects.
     */
    @GetMapping("/getUporDowm")
    @ApiOperation(value = "上/下一个模板接口")
    @LogAnnotation(title = "模板", action = "上/下一个模板")
    public DataResult getUporDowm(HttpServletRequest request, @RequestParam("id") String id, @RequestParam("type") Integer type) {
        return templateService.getUporDowm(id, type);
    }

    @PostMapping("/preview")
    @ApiOperation(value = "预览接口")
    @LogAnnotation(title = "模板", action = "预览")
    public DataResult preview(HttpServletRequest request, @RequestBody Template template) throws Exception {
        return templateService.preview(request, template);
    }

    @GetMapping("/colorOrFont")
    @ApiOperation(value = "获取字体和颜色接口")
    @LogAnnotation(title = "模板", action = "获取字体和颜色")
    public DataResult colorOrFont(HttpServletRequest request, @RequestParam("name") String name) {
        // "color" and "font" give code 200 with the matching map; any other name returns a
        // DataResult with neither code nor data set here. Success here is 200, while
        // CommonController uses 0.
        DataResult dataResult = new DataResult();
        if ("color".equals(name)) {
            dataResult.setCode(200);
            dataResult.setData(ColorAndFontMap.getColorMap());
        } else if ("font".equals(name)) {
            dataResult.setCode(200);
            dataResult.setData(ColorAndFontMap.getFontMap());
        }
        return dataResult;
    }
}
