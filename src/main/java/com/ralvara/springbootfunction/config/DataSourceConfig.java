/*
 * Declares the application's DataSource bean.
 */
package com.ralvara.springbootfunction.config;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据源：spring.datasource 下的配置
 */
@Configuration
public class DataSourceConfig {

    /**
     * Spring Boot binds the spring.datasource properties, such as url, username, password and
     * driver, onto the built DataSource after this method returns, so the builder needs no
     * settings here.
     */
    @Bean
    @ConfigurationProperties(prefix = "spring.datasource")
    public DataSource dataSource() {
        return DataSourceBuilder.create().build();
    }
}
