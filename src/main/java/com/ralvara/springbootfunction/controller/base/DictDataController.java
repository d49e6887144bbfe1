/*
 * Exposes dictionary-entry endpoints under /sys/dictData. Each handler is a thin pass-through to
 * DictDataService and returns the service's DataResult unchanged. Every handler except selectOne
 * also passes the HttpServletRequest to the service. @Valid triggers bean validation on incoming
 * DictData, and no other checks run in this controller.
 */
package com.ralvara.springbootfunction.controller.base;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.DictData;
import com.ralvara.springbootfunction.service.DictDataService;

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
 * <p>
 * 字典 前端控制器
 * </p>
 *
 */
@RequestMapping("/sys/dictData")
@RestController
@Api(tags = "字典")
public class DictDataController {

    @Resource
    private DictDataService dictDataService;

    /**
     * 查询列表接口
     * @param dictData
     * @return
     */
    @GetMapping("/list")
    @ApiOperation(value = "查询列表接口")
    @LogAnnotation(title = "字典", action = "查询列表")
    public DataResult list(HttpServletRequest request, @Valid DictData dictData) {
        // DictData has no @RequestBody here, so it is bound from query parameters, and @Valid
        // applies its constraints to that binding before listPage receives it.
        return dictDataService.listPage(request, dictData);
    }

    /**
     * 新增字典接口
     * @param dictData
     * @return
     */
    @PostMapping("/input")
    @ApiOperation(value = "新增字典接口")
    @LogAnnotation(title = "字典", action = "新增字典")
    public DataResult input(HttpServletRequest request, @RequestBody @Valid DictData dictData) {
        // Bean validation runs on the JSON body first, so a body that breaks a constraint is
        // rejected before input is reached.
        return dictDataService.input(request, dictData);
    }

    /**
     * 根据id删除字典的接口
     * @param id
     * @return
     */
    @DeleteMapping("/deleteById")
    @ApiOperation(value = "根据id删除字典的接口")
    @LogAnnotation(title = "字典", action = "根据id删除字典")
    public DataResult deleteById(HttpServletRequest request, @RequestParam("id") Integer id) {
        // The id is a required query parameter converted to Integer, so a missing or non-numeric
        // value fails binding before deleteById runs.
        return dictDataService.deleteById(request, id);
    }

    /**
     * 更新字典的接口
     * @param dictData
     * @return
     */
    @PutMapping("/update")
    @ApiOperation(value = "更新字典的接口")
    @LogAnnotation(title = "字典", action = "更新字典")
    public DataResult update(HttpServletRequest request, @RequestBody @Valid DictData dictData) {
        // The same validation as input applies, so an update must satisfy the entity's constraints
        // in full; the service's updateBy does the write.
        return dictDataService.updateBy(request, dictData);
    }

    /**
     * 查询字典详情接口
     * @param id
     * @return
     */
    @GetMapping("/selectOne")
    @ApiOperation(value = "查询字典详情接口")
    @LogAnnotation(title = "字典", action = "查询字典详情")
    public DataResult selectOne(@RequestParam("id") String id) {
        // Unlike deleteById, the id here is taken as a String and no request object is passed on.
        return dictDataService.selectOne(id);
    }

    /**
     * 查询字典集合接口
     */
    @GetMapping("/selectList")
    @ApiOperation(value = "查询字典集合接口")
    @LogAnnotation(title = "字典", action = "查询字典集合")
    public DataResult selectList(HttpServletRequest request,@RequestParam("dictType") String dictType) {
        // dictType is a required query parameter, so a request without it fails binding; the
        // service selects entries for that type string.
        return dictDataService.selectList(request,dictType);
    }

}
