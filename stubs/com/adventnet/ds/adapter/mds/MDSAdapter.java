// Stand-in for the framework's multi-data-source adapter: one data source only here, so no adapter in use is one.
package com.adventnet.ds.adapter.mds;

import com.adventnet.db.adapter.Jdbc20DBAdapter;

public class MDSAdapter extends Jdbc20DBAdapter {
}
