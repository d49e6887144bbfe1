/*
 * Builds a default Shiro security manager as a Spring bean and also registers it globally, so
 * static subject lookups work anywhere.
 */
package com.ralvara.springbootfunction.shiro;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.SecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro SecurityManager，供 SecurityUtils.getSubject() 使用
 */
@Configuration
public class ShiroConfig {

    @Bean
    public SecurityManager securityManager() {
        SecurityManager securityManager = new DefaultSecurityManager();
        // The global registration happens only when Spring runs this bean method; before that,
        // SecurityUtils has no manager to hand out.
        SecurityUtils.setSecurityManager(securityManager);
        return securityManager;
    }
}
