/*
 * Builds the application's base URL from the current request and records it in the session.
 */
package com.ralvara.springbootbase.common.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求上下文
 */
public class HttpContextUtils {

    /**
     * 项目访问路径 scheme://host:port/contextPath，并缓存到会话的 basePath
     */
    public static String getBasePath(HttpServletRequest request) {
        String basePath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                + request.getContextPath();
        // getSession() creates a session when none exists, so a call always leaves one behind.
        request.getSession().setAttribute("basePath", basePath);
        return basePath;
    }
}
