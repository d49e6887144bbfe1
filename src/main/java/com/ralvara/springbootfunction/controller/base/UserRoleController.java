/*
 * Takes a UserRoleOperationReqVO JSON body at POST /sys/user/role, which @Valid checks before the
 * handler runs, and passes it to UserRoleService.addUserRoleInfo. Unlike
 * UserController.setUserOwnRole, it does not delete the user's existing role links or refresh
 * sessions.
 */
package com.ralvara.springbootfunction.controller.base;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.vo.rep.UserRoleOperationReqVO;
import com.ralvara.springbootfunction.service.UserRoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/*
*新增用户和角色的关系。就是一个用户可以对应多个角色（relUserRole）
* */
@RequestMapping("/sys")
@RestController
@Api(tags = "组织管理-用户和角色关联接口")
public class UserRoleController {
    @Resource
    private UserRoleService userRoleService;

    @PostMapping("/user/role")
    @ApiOperation("修改或者新增用户角色接口")
    @LogAnnotation(title = "用户和角色关联接口", action = "修改或者新增用户角色")
    public DataResult operationUserRole(@RequestBody @Valid UserRoleOperationReqVO vo) {
        // The answer is success whenever the service returns normally.
        userRoleService.addUserRoleInfo(vo);
        return DataResult.success();
    }
}
