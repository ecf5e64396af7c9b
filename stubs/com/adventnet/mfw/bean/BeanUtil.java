// Stand-in for the framework server's bean registry: named beans from conf/beans.conf (name=class), made once.
package com.adventnet.mfw.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class BeanUtil {
    private static final Map<String, Object> BEANS = new ConcurrentHashMap<>();
    private static Properties conf;

    public static void register(String name, Object bean) {
        BEANS.put(name, bean);
    }

    public static synchronized Object lookup(String name) throws Exception {
        Object bean = BEANS.get(name);
        if (bean != null) {
            return bean;
        }
        String className = conf().getProperty(name);
        if (className == null) {
            throw new Exception("No bean named " + name + " in conf/beans.conf");
        }
        bean = create(className.trim());
        BEANS.put(name, bean);
        return bean;
    }

    /** A class with a static no-argument getInstance() gives that instance; any other is made with its no-argument constructor. */
    private static Object create(String className) throws Exception {
        Class<?> c = Class.forName(className);
        try {
            Method m = c.getMethod("getInstance");
            if (Modifier.isStatic(m.getModifiers())) {
                return m.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            // made below
        }
        return c.getDeclaredConstructor().newInstance();
    }

    private static Properties conf() throws Exception {
        if (conf == null) {
            Properties p = new Properties();
            File f = new File(System.getProperty("server.home", "."), "conf" + File.separator + "beans.conf");
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    p.load(in);
                }
            }
            conf = p;
        }
        return conf;
    }
}
