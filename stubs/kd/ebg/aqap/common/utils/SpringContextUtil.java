/* Stands in for the banking platform's SpringContextUtil: a bean that hands bean lookups on to its Spring context. */
package kd.ebg.aqap.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static Object getBean(Class<?> type) {
        return applicationContext.getBean(type);
    }
}
