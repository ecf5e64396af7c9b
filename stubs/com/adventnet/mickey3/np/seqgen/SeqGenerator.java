// Stand-in for the framework's sequence generator contract (name, batch size, start and maximum value).
package com.adventnet.mickey3.np.seqgen;

public interface SeqGenerator {
    String getName();
    int getBatchSize();
    Object getStartValue();
    Object getMaxValue();
}
