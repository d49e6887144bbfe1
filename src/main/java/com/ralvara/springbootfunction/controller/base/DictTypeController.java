/*
 * Exposes dictionary-type endpoints under /sys/dictType. Each one hands its input to
 * DictTypeService and returns the service's DataResult unchanged. Bodies and query objects of type
 * DictType go through bean validation via @Valid, and the request object goes along to every
 * service call except selectOne.
 */
package com.ralvara.springbootfunction.controller.base;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.DictType;
import com.ralvara.springbootfunction.service.DictTypeService;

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
 * 字典类型 前端控制器
 * </p>
 *
 */
@RequestMapping("/sys/dictType")
@RestController
@Api(tags = "字典类型")
public class DictTypeController {

    @Resource
    private DictTypeService dictTypeService;

    /**
     * 查询列表接口
     * @param dictType
     * @return
     */
    @GetMapping("/list")
    @ApiOperation(value = "查询列表接口")
    @LogAnnotation(title = "字典类型", action = "查询列表")
    public DataResult list(HttpServletRequest request, @Valid DictType dictType) {
        // With no @RequestBody, DictType is filled from query parameters, and @Valid checks those
        // values before listPage sees them.
        return dictTypeService.listPage(request, dictType);
    }

    /**
     * 新增字典类型接口
     * @param dictType
     * @return
     */
    @PostMapping("/input")
    @ApiOperation(value = "新增字典类型接口")
    @LogAnnotation(title = "字典类型", action = "新增字典类型")
    public DataResult input(HttpServletRequest request, @RequestBody @Valid DictType dictType) {
        // A JSON body that fails validation is rejected before the service's input method runs.
        return dictTypeService.input(request, dictType);
    }

    /**
     * 根据id删除字典类型的接口
     * @param id
     * @return
     */
    @DeleteMapping("/deleteById")
    @ApiOperation(value = "根据id删除字典类型的接口")
    @LogAnnotation(title = "字典类型", action = "根据id删除字典类型")
    public DataResult deleteById(HttpServletRequest request, @RequestParam("id") Integer id) {
        // The id must be present and numeric to bind to Integer; otherwise Spring rejects the call
        // before deleteById.
        return dictTypeService.deleteById(request, id);
    }

    /**
     * 更新字典类型的接口
     * @param dictType
     * @return
     */
    @PutMapping("/update")
    @ApiOperation(value = "更新字典类型的接口")
    @LogAnnotation(title = "字典类型", action = "更新字典类型")
    public DataResult update(HttpServletRequest request, @RequestBody @Valid DictType dictType) {
        // The update body is validated like a new record, so it must meet the same constraints as
        // input.
        return dictTypeService.updateBy(request, dictType);
    }

    /**
     * 查询字典类型详情接口
     * @param id
     * @return
     */
    @GetMapping("/selectOne")
    @ApiOperation(value = "查询字典类型详情接口")
    @LogAnnotation(title = "字典类型", action = "查询字典类型详情")
    public DataResult selectOne(@RequestParam("id") String id) {
        // The id is passed as a String with no request object, unlike the Integer id used by
        // deleteById.
        return dictTypeService.selectOne(id);
    }
}
