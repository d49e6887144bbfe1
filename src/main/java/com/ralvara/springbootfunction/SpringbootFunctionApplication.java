/*
 * Starts the Spring Boot application with MyBatis mapper scanning, transaction management and
 * scheduling switched on, then logs the application name and prints the project directory. main
 * runs the context first, so the environment properties and the path lookup are read only after
 * startup has succeeded.
 */
package com.ralvara.springbootfunction;

import java.io.File;
import java.net.InetAddress;

import lombok.SneakyThrows;
import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.util.ResourceUtils;

/**
 * DataSource auto-configuration is excluded, so the data source used by the scanned mappers has to
 * be defined by configuration elsewhere in the program.
 */
@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
@MapperScan("com.ralvara.springbootfunction.mapper")
@EnableTransactionManagement
@EnableScheduling
public class SpringbootFunctionApplication {
	private static final Logger log = LoggerFactory.getLogger(SpringbootFunctionApplication.class);

	/**
	 * SneakyThrows lets getLocalHost and ResourceUtils.getURL throw checked exceptions out of main
	 * without a throws clause.
	 */
	@SneakyThrows
	public static void main(String[] args) {
		ConfigurableApplicationContext application = SpringApplication.run(SpringbootFunctionApplication.class, args);
		Environment env = application.getEnvironment();
		log.info("\n----------------------------------------------------------\n\t" +
						"Application '{}' is running! ----------------------------------------------------------",
				env.getProperty("spring.application.name"),
				InetAddress.getLocalHost().getHostAddress(),
				env.getProperty("server.port"),
				InetAddress.getLocalHost().getHostAddress(),
				env.getProperty("server.port"));
		//获取项目根目录
		String jar_parent = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParentFile().getParent();
		//将反斜杠转成斜杠
		jar_parent = jar_parent.replaceAll("\\\\","/");
		//判断是否包含file:
		if (jar_parent.indexOf("file:") != -1) {
			//去掉file:
			jar_parent = jar_parent.replace("file:", "");
		}
		// jar_parent climbs three levels above the classpath root: inside a jar the root path
		// looks like file:/app/x.jar!/BOOT-INF/classes!, which climbs to file:/app and prints as
		// /app once the prefix is stripped.
		System.out.println("项目所在路径" + jar_parent);
	}

}
