package com.adventnet.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.json.JSONObject;

import com.adventnet.fs.search.Converter;
import com.adventnet.fs.search.Doc;
import com.adventnet.fs.search.DocItem;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.search.SearchQueryObject;
import com.adventnet.fs.search.SearchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class FileStoreSearchTest {

    @BeforeAll
    static void storeConfig() throws Exception {
        System.setProperty("com.adventnet.fs.storehome", Files.createTempDirectory("filestore").toString());
        if (StoreManager.getConfigID("default") == null) {
            DataObject d = DataAccess.constructDataObject();
            Row cfg = new Row("FileStoreConfig");
            cfg.set("NAME", "default");
            d.addRow(cfg);
            DataAccess.add(d);
        }
    }

    @Test
    void aStoredFileIsFoundAgainBySearch() throws Exception {
        String name = "store" + System.nanoTime();
        StoreManager.addFileStore(name, "default");
        FileStore fs = FileStore.getStore(name);
        try (OutputStream o = fs.write("/docs/a.txt")) {
            o.write("the quick brown vaultkeeper".getBytes());
        }
        assertTrue(fs.exists("/docs/a.txt"));
        assertEquals(1, fs.list("/docs", ".*\\.txt").size());
        assertTrue(fs.list("/docs", ".*\\.pdf").isEmpty());

        IndexStore idx = IndexStore.getStore(name, "/index");
        Doc doc = new Doc("doc1");
        doc.addItem(DocItem.text("contents", "/docs/a.txt", null, true));
        idx.addIndex(doc);
        List hits = IndexStore.search(new String[] {name}, new String[] {"/index"}, "vaultkeeper");
        assertEquals(1, hits.size());
        assertTrue(IndexStore.search(new String[] {name}, new String[] {"/index"}, "nothinghere").isEmpty());

        StoreManager.removeFileStore(name);
        assertFalse(StoreManager.doesExist(name));
    }

    @Test
    void aSummaryShowsTheDocumentTextAsText() throws Exception {
        String name = "store" + System.nanoTime();
        StoreManager.addFileStore(name, "default");
        IndexStore idx = IndexStore.getStore(name, "/index");
        Doc doc = new Doc("doc2");
        doc.addItem(DocItem.text("contents", "R&D <notes> vaultkeeper", null, false));
        idx.addIndex(doc);
        Field held = SearchUtil.class.getDeclaredField("converter");
        held.setAccessible(true);
        Object before = held.get(null);
        held.set(null, new Converter() {
            public String getText(String storeDir, String docID, boolean splitDirectory) {
                return "R&D <notes> vaultkeeper";
            }
        });
        try {
            SearchQueryObject q = new SearchQueryObject("vaultkeeper", 0, 10);
            q.setFetchSummary(true);
            JSONObject res = new JSONObject(idx.search(q)).getJSONObject("results");
            String summary = URLDecoder.decode(res.getString("summary"), System.getProperty("file.encoding"));
            assertEquals("R&amp;D &lt;notes&gt; <span class=\"searchres_highlight\">vaultkeeper</span>", summary);
        } finally {
            held.set(null, before);
            StoreManager.removeFileStore(name);
        }
    }
}
