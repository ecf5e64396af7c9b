// Stand-in for the framework's i18n message lookup (com.adventnet.i18n.I18N): reads the program's ApplicationResources bundle.
package com.adventnet.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class I18N
{
    private static final Map<Locale, Properties> BUNDLES = new ConcurrentHashMap<>();
    private static final ThreadLocal<Locale> REQUEST_LOCALE = new ThreadLocal<>();

    public static void setRequestLocale(Locale locale)
    {
        REQUEST_LOCALE.set(locale);
    }

    public static String getMsg(String key, Object... args)
    {
        if (key == null) {
            return null;
        }
        String text = bundle(REQUEST_LOCALE.get() != null ? REQUEST_LOCALE.get() : Locale.getDefault()).getProperty(key);
        if (text == null) {
            return key;
        }
        if (args == null || args.length == 0) {
            return text;
        }
        return new MessageFormat(text.replace("'", "''")).format(args);
    }

    /** Name of the person who translated the current bundle, as its "translator.name" entry says. */
    public static String getTranslatorName()
    {
        return getMsg("translator.name");
    }

    /** A script that gives the pages' JavaScript the messages of the bundle, as i18n["key"]. */
    public static String generateI18NScript()
    {
        Properties p = bundle(REQUEST_LOCALE.get() != null ? REQUEST_LOCALE.get() : Locale.getDefault());
        StringBuilder sb = new StringBuilder("<script>var i18n = {};\n");
        for (String k : p.stringPropertyNames()) {
            if (k.startsWith("js.") || k.startsWith("mc.")) {
                sb.append("i18n[\"").append(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(k)).append("\"]=\"")
                  .append(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(p.getProperty(k))).append("\";\n");
            }
        }
        return sb.append("</script>").toString();
    }

    private static Properties bundle(Locale locale)
    {
        return BUNDLES.computeIfAbsent(locale, l -> {
            Properties p = new Properties();
            String[] suffixes = { "", "_" + l.getLanguage(), "_" + l.getLanguage() + "_" + l.getCountry() };
            for (String s : suffixes) {
                load(p, "ApplicationResources" + s + ".properties");
            }
            return p;
        });
    }

    private static void load(Properties p, String name)
    {
        InputStream in = I18N.class.getClassLoader().getResourceAsStream("resources/" + name);
        try {
            if (in == null) {
                String home = System.getProperty("server.home", System.getProperty("server.dir", "."));
                for (String dir : new String[] { "lib/resources", "conf/resources", "conf" }) {
                    File f = new File(new File(home, dir), name);
                    if (f.isFile()) {
                        in = new FileInputStream(f);
                        break;
                    }
                }
            }
            if (in != null) {
                try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    p.load(r);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read message bundle " + name, e);
        }
    }
}
