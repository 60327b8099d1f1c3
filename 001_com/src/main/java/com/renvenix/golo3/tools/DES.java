package com.renvenix.golo3.tools;

/**
 * The DES helper that the track logic creates while merging the group members' positions. The
 * code that creates it calls none of its members, so it holds none.
 */
public class DES {
}
