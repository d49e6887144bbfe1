package com.ralvara.springbootfunction.config;

import com.ralvara.springbootfunction.interceptor.MyInterceptor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// A single * matches one path segment, so /template/list is excluded but a deeper path
		// such as /template/a/b still goes through the interceptor.
		String[] path = new String[]{
				"/sys/user/login",
				"/sys/*",
				"/sys/**",
				"/template/*",
				"/element/*",
				"/common/*",
				"/uploadPath/**",
		};
		registry.addInterceptor(new MyInterceptor())
				.addPathPatterns("/**")
				.excludePathPatterns(path);
	}

	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		registry.addResourceHandler("/uploadPath/**").addResourceLocations("file:" + System.getProperty("user.dir") + "/uploadPath/");

	}

}
