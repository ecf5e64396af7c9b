package com.adventnet.passtrix.client.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.Row;

class DiscoveryTransformerTest {

    /** A discovered resource's description (the host name it reported) is shown as text in its cell. */
    @Test
    void aResourceDescriptionIsShownAsText() throws Exception {
        TableTransformerContext cell = new TableTransformerContext(ViewContext.getViewContext("ResourceDiscoveryStatus", null));
        Row column = new Row("ACColumnConfiguration");
        column.set("COLUMNALIAS", "DESCRIPTION");
        cell.setColumn(3, "DESCRIPTION", column);
        Map<String, Object> row = new HashMap<>();
        row.put("DESCRIPTION", "R&D <lab> host");
        row.put("DISCOVERYSTATUS", 2);
        cell.setRow(0, row);
        new DiscoveryTransformer().renderCell(cell);
        assertEquals("R&amp;D &lt;lab&gt; host", cell.getRenderedAttributes().get("VALUE"));
    }
}
