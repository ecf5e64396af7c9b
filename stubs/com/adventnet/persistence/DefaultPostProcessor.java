// Stand-in for the framework's update-pack post-processor: applies the pack's data-dictionary changes to the database.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The old dictionaries are the conf/<Module>/data-dictionary.xml files kept in the update
 * backup folder, the new ones those under conf; installPatch takes in every changed new
 * dictionary and creates its missing tables and columns.
 */
public class DefaultPostProcessor {
    private static final Logger LOG = Logger.getLogger(DefaultPostProcessor.class.getName());

    /** The update backup folder under the server home, where the pack keeps the files it replaces. */
    protected static File backUpDir = new File(PersistenceInitializer.serverHome(), UpdateManagerUtil.getBackUpDir());

    public int preInstall(Properties properties) throws Exception { return 0; }

    public void installPatch(Properties properties) throws Exception {
        handleJtdsToJdbcConversion();
        for (URL url : getChangedDDs()[1]) {
            DataDictionary dd = MetaDataUtil.parse(new File(url.toURI()));
            MetaDataUtil.addDataDictionary(dd);
            LOG.info("applying data dictionary " + url);
        }
        RelationalAPI.getInstance().createMissingTables();
        updateDOXmls();
    }

    /** After the install (returnVal its result): nothing left for the framework to do. */
    public void postInstall(Properties properties, int returnVal) throws Exception { }

    /** The pack's data XML files: this layer keeps none of its own. */
    public void updateDOXmls() throws Exception { }

    /** [0] the old dictionaries of changed modules, [1] their new dictionaries. */
    @SuppressWarnings("unchecked")
    protected List<URL>[] getChangedDDs() throws Exception {
        String home = PersistenceInitializer.serverHome();
        List<URL> oldDDs = new ArrayList<>(), newDDs = new ArrayList<>();
        File[] modules = new File(home, "conf").listFiles(File::isDirectory);
        if (modules != null) {
            Arrays.sort(modules);
            for (File dir : modules) {
                File now = new File(dir, "data-dictionary.xml");
                if (!now.isFile()) continue;
                File old = new File(home + File.separator + UpdateManagerUtil.getBackUpDir() + File.separator + "conf" + File.separator + dir.getName(), "data-dictionary.xml");
                if (old.isFile() && Arrays.equals(Files.readAllBytes(old.toPath()), Files.readAllBytes(now.toPath()))) continue;
                if (old.isFile()) oldDDs.add(old.toURI().toURL());
                newDDs.add(now.toURI().toURL());
            }
        }
        return new List[] { oldDDs, newDDs };
    }

    /** Only PostgreSQL is run: no MSSQL driver settings to convert. */
    protected void handleJtdsToJdbcConversion() throws Exception { }

    protected void handleRevertForJtdsToJdbcConversion() throws java.io.IOException { }

    protected boolean skipStateValidation() { return false; }
}
