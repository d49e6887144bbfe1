/*
 * Around advice that writes one Log row each time a method annotated with LogAnnotation returns
 * normally. It reads the logged-in user from the session before the call, runs the method, then
 * inserts the username, title-action text and time through LogMapper.
 */
package com.ralvara.springbootfunction.aop;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.entity.Log;
import com.ralvara.springbootbase.entity.User;
import com.ralvara.springbootfunction.mapper.LogMapper;

import java.util.Date;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 操作日志：每次调用带 @LogAnnotation 的接口记录一条
 */
@Aspect
@Component
public class SysLogAspect {
    @Resource
    private LogMapper logMapper;

    /**
     * The annotation is bound as a parameter, so title and action are read without reflection.
     */
    @Around("@annotation(logAnnotation)")
    public Object around(ProceedingJoinPoint point, LogAnnotation logAnnotation) throws Throwable {
        // 先取会话用户，接口可能使会话失效（退出）
        HttpSession session = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes())
                .getRequest().getSession(false);
        // getSession(false) does not create a session; with none, or no sysUser attribute, the log
        // row gets a null username.
        User sysUser = session == null ? null : (User) session.getAttribute("sysUser");
        // If the method throws, the exception propagates and no log row is written.
        Object result = point.proceed();
        Log log = new Log();
        log.setUsername(sysUser == null ? null : sysUser.getUsername());
        // Title Menu with action delete gives Menu-delete; with both defaults empty the text is
        // just a hyphen.
        log.setOperation(logAnnotation.title() + "-" + logAnnotation.action());
        log.setCreateTime(new Date());
        logMapper.insert(log);
        return result;
    }
}
