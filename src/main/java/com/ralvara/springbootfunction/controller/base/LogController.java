/*
 * Serves operation-log endpoints at /sys/logs. A POST returns one page of Log records with
 * optional fuzzy filters, and a DELETE removes a batch by id. The POST builds a MyBatis-Plus Page
 * and LambdaQueryWrapper here and runs them through LogService.page. The Log body carries both the
 * search fields and the page settings.
 */
package com.ralvara.springbootfunction.controller.base;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Log;
import com.ralvara.springbootfunction.service.LogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 系统操作日志 前端控制器
 * </p>
 *
 */
@RequestMapping("/sys")
@Api(tags = "系统模块-系统操作日志管理")
@RestController
public class LogController {

    @Resource
    private LogService logService;

    /**
     * @Description: 分页查询系统操作日志接口
     */
    @PostMapping("/logs")
    @ApiOperation(value = "分页查询系统操作日志接口")
    @LogAnnotation(title = "系统操作日志管理", action = "分页查询系统操作日志")
    public DataResult pageInfo(@RequestBody Log vo) {
        // Page number and page size come from the body's page and limit fields; page 2 with limit
        // 10 asks for records 11 to 20.
        Page<Log> page = new Page(vo.getPage(), vo.getLimit());
        LambdaQueryWrapper<Log> queryWrapper= Wrappers.lambdaQuery();
        // Each filter is added only when its text is non-empty. like wraps the value in % on both
        // sides, so username "adm" matches any name containing adm.
        if (!StringUtils.isEmpty(vo.getUsername())){
            queryWrapper.like(Log::getUsername,vo.getUsername());
        }
        if (!StringUtils.isEmpty(vo.getOperation())){
            queryWrapper.like(Log::getOperation,vo.getOperation());

        }
        // Sorts newest first, so page 1 holds the latest entries.
        queryWrapper.orderByDesc(Log::getCreateTime);
        return DataResult.success(logService.page(page,queryWrapper));
    }

    /**
     * @Description: 删除日志接口
     */
    @DeleteMapping("/logs")
    @ApiOperation(value = "删除日志接口")
    @LogAnnotation(title = "系统操作日志管理", action = "删除系统操作日志")
    public DataResult deleted(@RequestBody List<String> logIds) {
        // The whole id list goes to removeByIds in one call, and success is reported without
        // checking its boolean result.
        logService.removeByIds(logIds);
        return DataResult.success();
    }
}
