/*
 * Declares two public integer arrays of attribute identifiers, twenty values in the first and
 * thirteen in the second; nothing in this code reads them.
 */
package com.security.scanner;

public final class AttrIds {
    /**
     * The twenty values run consecutively, each one greater than the one before.
     */
    public static final int[] firstAttrIds = {2130968628, 2130968629, 2130968630, 2130968631, 2130968632,
            2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640,
            2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647};
    /**
     * The thirteen values also run consecutively with a step of one.
     */
    public static final int[] secondAttrIds = {2130968670, 2130968671, 2130968672, 2130968673, 2130968674,
            2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681,
            2130968682};
}
