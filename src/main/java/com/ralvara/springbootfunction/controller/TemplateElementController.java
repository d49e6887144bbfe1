/*
 * Exposes list, create, delete, update and detail endpoints for template elements under /element,
 * each tagged with LogAnnotation and delegating to TemplateElementService, whose DataResult is
 * returned unchanged. The endpoints mirror TemplateController's matching ones and, like them, are
 * excluded from MyInterceptor by WebConfig.
 */
package com.ralvara.springbootfunction.controller;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootfunction.entity.TemplateElement;
import com.ralvara.springbootfunction.service.TemplateElementService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 模板元素相关的接口
 */
@RequestMapping("/element")
@RestController
@Api(tags = "模板元素")
public class TemplateElementController {
    @Resource
    private TemplateElementService templateElementService;

    /**
     * TemplateElement is bound from query parameters and validated by Valid before the service
     * filters the list.
     */
    @GetMapping("/list")
    @ApiOperation(value = "查询列表接口")
    @LogAnnotation(title = "模板元素", action = "查询列表")
    public DataResult list(HttpServletRequest request, @Valid TemplateElement templateElement) {
        return templateElementService.list(request, templateElement);
    }

    /**
     * The element arrives as a JSON body and must pass its validation constraints before input is
     * called.
     */
    @PostMapping("/input")
    @ApiOperation(value = "新增模板元素接口")
    @LogAnnotation(title = "模板元素元素", action = "新增模板元素")
    public DataResult input(HttpServletRequest request, @RequestBody @Valid TemplateElement templateElement) {
        return templateElementService.input(request, templateElement);
    }

    /**
     * id is a required Integer, so a missing or non-numeric value is rejected by Spring before
     * deleteById runs.
     */
    @DeleteMapping("/deleteById")
    @ApiOperation(value = "根据id删除模板元素的接口")
    @LogAnnotation(title = "模板元素", action = "根据id删除模板元素")
    public DataResult deleteById(HttpServletRequest request, @RequestParam("id") Integer id) {
        return templateElementService.deleteById(request, id);
    }

    /**
     * The body is validated the same way as for input, then handed to updateBy.
     */
    @PutMapping("/update")
    @ApiOperation(value = "更新模板元素的接口")
    @LogAnnotation(title = "模板元素", action = "更新模板元素")
    public DataResult update(HttpServletRequest request, @RequestBody @Valid TemplateElement templateElement) {
        return templateElementService.updateBy(request, templateElement);
    }

    /**
     * Unlike deleteById, id stays a String here, and any conversion is left to the service.
     */
    @GetMapping("/selectOne")
    @ApiOperation(value = "查询模板元素详情接口")
    @LogAnnotation(title = "模板元素", action = "查询模板元素详情")
    public DataResult selectOne(@RequestParam(value = "id") String id) {
        return templateElementService.selectOne(id);
    }
}
