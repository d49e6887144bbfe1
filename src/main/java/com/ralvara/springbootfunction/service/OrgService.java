package com.ralvara.springbootfunction.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.entity.Org;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * 机构ORG组织架构 服务类
 * </p>
 *
 */
public interface OrgService extends IService<Org> {

    /**
     * 公司管理-录入公司
     * @param request
     * @param org
     * @return
     */
    DataResult companyManagementInput(HttpServletRequest request, Org org);

    /**
     * 公司管理-删除公司
     * @param request
     * @param id
     * @return
     */
    DataResult companyManagementDeleteById(HttpServletRequest request, String id);

    /**
     * 公司管理-修改公司
     * @param request
     * @param org
     * @return
     */
    DataResult companyManagementUpdate(HttpServletRequest request, Org org);

    /**
     * 机构组织分页
     * @param request
     * @param org
     * @return
     */
    DataResult companySystemList(HttpServletRequest request, Org org);


}
