// Stand-in for the framework server's start: server home, database, services, listeners, scheduler, then the web application in an embedded Tomcat 9.
package com.adventnet.mfw;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.taskengine.Scheduler;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.scan.StandardJarScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

public class Starter {
    private static final Logger LOG = Logger.getLogger(Starter.class.getName());
    private static final List<Service> SERVICES = new ArrayList<>();
    private static Tomcat tomcat;

    public static void main(String[] args) throws Exception {
        // The server's JCE providers: the program's ciphers (AES/CTR with padding) need BouncyCastle.
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        File home = serverHome();
        ConsoleOut.println("Server home: " + home);
        new File(home, "logs").mkdirs();
        loadSystemProperties(new File(home, "conf/system_properties.conf"));
        Properties startup = load(new File(home, "conf/startup.conf"));

        // The one database of the run (the db.* settings over conf/database_params.conf), for the program's own connections too.
        com.adventnet.persistence.PersistenceInitializer.initialize(new File(home, "conf").getPath());
        String preprocessor = startup.getProperty("persistence.preprocessor", "").trim();
        if (!preprocessor.isEmpty()) {
            ((com.adventnet.persistence.PersistencePreprocessor) Class.forName(preprocessor).getDeclaredConstructor().newInstance()).initialize();
        }
        callHook(startup.getProperty("persistence.start"), home);
        makeKeyStore(home);

        Scheduler scheduler = Scheduler.getInstance();
        BeanUtil.register("Scheduler", scheduler);
        BeanUtil.register("ScheduleExecutorNT", scheduler);

        startListeners(new File(home, "conf/listeners.conf"));
        startServices(new File(home, "conf/services.conf"));
        scheduler.start();
        Runtime.getRuntime().addShutdownHook(new Thread(Starter::shutDown, "shutdown"));

        startTomcat(home, startup);
        Messenger.publish("startupNotification", "started");
        ConsoleOut.println("Server started on port " + port());
        tomcat.getServer().await();
    }

    /** server.home (and server.dir) as given, else the server folder seen from the working directory (the repo root or server/bin). */
    private static File serverHome() throws Exception {
        String given = System.getProperty("server.home", System.getProperty("server.dir"));
        File home;
        if (given != null) {
            home = new File(given);
        } else if (new File("../conf/product.conf").isFile()) {
            home = new File("..");
        } else {
            home = new File("server");
        }
        home = home.getCanonicalFile();
        System.setProperty("server.home", home.getPath());
        if (System.getProperty("server.dir") == null) {
            System.setProperty("server.dir", home.getPath());
        }
        return home;
    }

    static int port() {
        return Integer.parseInt(System.getProperty("http.port", "7272"));
    }

    private static Properties load(File f) throws Exception {
        Properties p = new Properties();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }

    private static void loadSystemProperties(File f) throws Exception {
        Properties p = load(f);
        for (String key : p.stringPropertyNames()) {
            if (System.getProperty(key) == null) {
                System.setProperty(key, p.getProperty(key));
            }
        }
    }

    /** Calls the static method given as class#method, with the server home when it takes a String and with nothing otherwise. */
    private static void callHook(String hook, File home) throws Exception {
        if (hook == null || hook.trim().isEmpty()) {
            LOG.warning("No persistence.start in conf/startup.conf: the schema is not created here");
            return;
        }
        String[] cm = hook.trim().split("#");
        Class<?> c = Class.forName(cm[0]);
        try {
            Method m = c.getMethod(cm[1], String.class);
            m.invoke(null, home.getPath());
        } catch (NoSuchMethodException e) {
            c.getMethod(cm[1]).invoke(null);
        }
    }

    /** Makes the key store that gateway.conf names when it is absent (keytool, self-signed), and writes its password there. */
    private static void makeKeyStore(File home) throws Exception {
        File conf = new File(home, "conf/gateway.conf");
        Properties gw = load(conf);
        String ks = gw.getProperty("keyStore");
        if (ks == null) {
            return;
        }
        File store = new File(home, "bin").toPath().resolve(ks).normalize().toFile();
        if (store.isFile()) {
            return;
        }
        Class<?> aes = Class.forName("com.toremote.tools.AES");
        String stored = gw.getProperty("keyStorePassword", "").replace("\"", "").trim();
        String password;
        if (stored.isEmpty()) {
            password = Long.toHexString(new java.security.SecureRandom().nextLong()) + Long.toHexString(System.nanoTime());
            String encrypted = (String) aes.getMethod("encrypt", String.class).invoke(null, password);
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(conf.toPath())) {
                lines.add(line.startsWith("keyStorePassword=") ? "keyStorePassword=\"" + encrypted + "\"" : line);
            }
            Files.write(conf.toPath(), lines);
        } else {
            password = (String) aes.getMethod("decrypt", String.class).invoke(null, stored);
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-storetype", gw.getProperty("keyStoreType", "PKCS12"), "-keystore", store.getPath(),
                "-storepass", password, "-keypass", password).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new Exception("keytool failed: " + out);
        }
        ConsoleOut.println("Created key store " + store);
    }

    /** Lines "topic class": the class is subscribed to the topic; topic "initialize" calls the class's initialize() (it subscribes itself). */
    private static void startListeners(File f) throws Exception {
        for (String[] line : lines(f)) {
            try {
                Object o = Class.forName(line[1]).getDeclaredConstructor().newInstance();
                if ("initialize".equals(line[0])) {
                    o.getClass().getMethod("initialize").invoke(o);
                } else {
                    Messenger.subscribe(line[0], (MessageListener) o, false, null);
                }
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Listener " + line[1] + " not started", t);
            }
        }
    }

    /** One Service class a line: all are created, then all started, in the order given. */
    private static void startServices(File f) throws Exception {
        for (String[] line : lines(f)) {
            try {
                Service s = (Service) Class.forName(line[0]).getDeclaredConstructor().newInstance();
                s.create(null);
                SERVICES.add(s);
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Service " + line[0] + " not created", t);
            }
        }
        for (Service s : SERVICES) {
            try {
                s.start();
                ConsoleOut.println("Started " + s.getClass().getName());
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Service " + s.getClass().getName() + " failed to start", t);
            }
        }
    }

    private static List<String[]> lines(File f) throws Exception {
        List<String[]> list = new ArrayList<>();
        if (f.isFile()) {
            for (String line : Files.readAllLines(f.toPath())) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    list.add(line.split("\\s+"));
                }
            }
        }
        return list;
    }

    private static void startTomcat(File home, Properties startup) throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File(home, "work/tomcat").getPath());
        tomcat.setPort(port());
        tomcat.getConnector();
        Context ctx = tomcat.addWebapp("", new File(home, "webapps/PassTrix").getPath());
        ctx.setParentClassLoader(Starter.class.getClassLoader());
        StandardJarScanner scanner = new StandardJarScanner();
        scanner.setScanClassPath(false);
        scanner.setScanManifest(false);
        ctx.setJarScanner(scanner);
        // Of the initializers found on the class path only Jasper's runs (no annotation scan of every jar)
        ((org.apache.catalina.core.StandardContext) ctx).setContainerSciFilter("^(?!org\\.apache\\.jasper\\.servlet\\.JasperInitializer$).*");
        String realm = startup.getProperty("realm");
        if (realm != null && !realm.trim().isEmpty()) {
            ctx.setRealm((org.apache.catalina.Realm) Class.forName(realm.trim()).getDeclaredConstructor().newInstance());
        }
        ctx.addLifecycleListener(event -> {
            if (Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
                dropMissingClasses(ctx);
                addPages(ctx);
            }
        });
        tomcat.start();
    }

    /** Filters and servlets of web.xml whose class is not in the build are left out, so that the rest runs. */
    private static void dropMissingClasses(Context ctx) {
        for (FilterDef def : ctx.findFilterDefs()) {
            if (!present(def.getFilterClass())) {
                LOG.warning("Filter " + def.getFilterName() + " left out: no class " + def.getFilterClass());
                for (FilterMap map : ctx.findFilterMaps()) {
                    if (map.getFilterName().equals(def.getFilterName())) {
                        ctx.removeFilterMap(map);
                    }
                }
                ctx.removeFilterDef(def);
            }
        }
        for (Container child : ctx.findChildren()) {
            Wrapper w = (Wrapper) child;
            if (w.getServletClass() != null && !present(w.getServletClass())) {
                LOG.warning("Servlet " + w.getName() + " left out: no class " + w.getServletClass());
                for (String pattern : w.findMappings()) {
                    ctx.removeServletMapping(pattern);
                }
                ctx.removeChild(w);
            }
        }
    }

    private static boolean present(String className) {
        try {
            Class.forName(className, false, Starter.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Each compiled page org.apache.jsp.<dirs>.<Name>_jsp on the class path answers at /<dirs>/<Name>.jsp. */
    private static void addPages(Context ctx) {
        TreeSet<String> classes = new TreeSet<>();
        try {
            for (URL url : Collections.list(Starter.class.getClassLoader().getResources("org/apache/jsp"))) {
                if ("file".equals(url.getProtocol())) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(root)) {
                        walk.map(p -> "org/apache/jsp/" + root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(classes::add);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            classes.add(e.nextElement().getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Compiled pages not found", e);
        }
        int count = 0;
        for (String name : classes) {
            if (!name.endsWith("_jsp.class") || name.contains("$") || name.startsWith("org/apache/jsp/tag/")) {
                continue;
            }
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            String path = "/" + demangle(name.substring("org/apache/jsp/".length(), name.length() - "_jsp.class".length())) + ".jsp";
            Wrapper w = ctx.createWrapper();
            w.setName(className);
            w.setServletClass(className);
            ctx.addChild(w);
            ctx.addServletMappingDecoded(path, className);
            count++;
        }
        LOG.info(count + " compiled pages mapped");
    }

    /** Undoes Jasper's name mangling: _xxxx (four hex digits) is a character, and a _ before a leading digit is dropped. */
    static String demangle(String mangled) {
        StringBuilder out = new StringBuilder();
        for (String seg : mangled.split("/")) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < seg.length(); i++) {
                char c = seg.charAt(i);
                if (c == '_' && i + 5 <= seg.length() && seg.substring(i + 1, i + 5).matches("[0-9a-f]{4}")) {
                    s.append((char) Integer.parseInt(seg.substring(i + 1, i + 5), 16));
                    i += 4;
                } else if (c == '_' && i == 0 && seg.length() > 1 && Character.isDigit(seg.charAt(1))) {
                    continue;
                } else {
                    s.append(c);
                }
            }
            out.append(out.length() > 0 ? "/" : "").append(s);
        }
        return out.toString();
    }

    private static void shutDown() {
        try {
            Scheduler.getInstance().stop();
        } catch (Throwable t) {
            LOG.log(Level.WARNING, "Scheduler stop failed", t);
        }
        for (int i = SERVICES.size() - 1; i >= 0; i--) {
            try {
                SERVICES.get(i).stop();
                SERVICES.get(i).destroy();
            } catch (Throwable t) {
                LOG.log(Level.WARNING, "Service stop failed", t);
            }
        }
        try {
            if (tomcat != null) {
                tomcat.stop();
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Tomcat stop failed", e);
        }
    }

    /** The web client's address (written by the program to conf/webclient.conf); with no desktop it is printed. */
    public static void openWebClient() throws Exception {
        String url = System.getProperty("clientURL", "http://localhost:" + port() + "/");
        if (java.awt.GraphicsEnvironment.isHeadless() || !java.awt.Desktop.isDesktopSupported()) {
            ConsoleOut.println("Web client: " + url);
        } else {
            java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
        }
    }

    /** Throws when a server already answers on this home's port: the stand-alone tools must not run beside a running server. */
    public static void checkShutdownListenerPort() throws Exception {
        try (Socket s = new Socket("127.0.0.1", port())) {
            throw new Exception("The server is running on port " + port() + "; stop it first");
        } catch (java.net.ConnectException e) {
            // nothing listens: the server is down
        }
    }
}
