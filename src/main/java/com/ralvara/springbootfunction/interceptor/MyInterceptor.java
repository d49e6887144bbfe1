/*
 * Interceptor that lets a request through only when BaseCheck.tokenCheck returns a non-null
 * result, and otherwise writes a JSON failure body itself.
 */
package com.ralvara.springbootfunction.interceptor;

import com.alibaba.fastjson.JSON;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootfunction.shiro.BaseCheck;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 登录拦截：没有有效登录的请求返回“登录失效”
 */
public class MyInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Any non-null result counts as a valid login.
        if (BaseCheck.tokenCheck(request) != null) {
            return true;
        }
        // Code 500 is set directly; DataResult.fail would give 1.
        DataResult dataResult = new DataResult();
        dataResult.setCode(500);
        dataResult.setMsg("登录失效");
        // Encoding and content type are set before getWriter, so the Chinese message is written as
        // UTF-8 JSON.
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.getWriter().write(JSON.toJSONString(dataResult));
        // Returning false stops the chain: the controller never runs and this body is the whole
        // response.
        return false;
    }
}
