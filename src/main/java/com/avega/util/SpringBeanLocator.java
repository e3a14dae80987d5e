package com.avega.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Hands out the beans of the application context by name: applicationContext.xml is loaded
 * from the classpath once, on the first call.
 */
public class SpringBeanLocator {

	private static ApplicationContext applicationContext;

	public static Object getBean(String name) {
		return getApplicationContext().getBean(name);
	}

	private static synchronized ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			applicationContext = new ClassPathXmlApplicationContext("applicationContext.xml");
		}
		return applicationContext;
	}
}
