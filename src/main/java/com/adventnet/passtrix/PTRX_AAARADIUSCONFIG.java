/*
 * Holds only a table-name constant; the private constructor stops instances of the class.
 */
package com.adventnet.passtrix;

/**
 * Names of the RADIUS server settings table (Ptrx_AAARadiusConfig), imported by the RADIUS
 * configuration page.
 */
public final class PTRX_AAARADIUSCONFIG {

    public static final String TABLE = "Ptrx_AAARadiusConfig";

    private PTRX_AAARADIUSCONFIG() {
    }
}
