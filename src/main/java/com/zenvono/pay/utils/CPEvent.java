/*
 * Holds string event keys. Each name keeps a feature word (AUTOMERGE, DOUBLESPEED, DOUBLECOINS,
 * UFO, OFF2, CARDSHOP, FREESHOPCOINS, FREESHOPSTARS) joined with a suffix such as WINDOW, RVCLICK,
 * RVIMPRESSIONS or INTER, and maps to a short code.
 */
package com.zenvono.pay.utils;

public class CPEvent {

    /**
     * Values run from c1 through c31 in declaration order, with no gaps or repeats. Keeping every
     * value distinct keeps events from being counted together under one key.
     */
    public static final String ADJUST_AUTOMERGEWINDOW = "c1";
    public static final String ADJUST_AUTOMERGERVCLICK = "c2";
    public static final String ADJUST_AUTOMERGERVIMPRESSIONS = "c3";
    public static final String ADJUST_AUTOMERGEINTER = "c4";
    public static final String ADJUST_DOUBLESPEEDWINDOW = "c5";
    public static final String ADJUST_DOUBLESPEEDRVCLICK = "c6";
    public static final String ADJUST_DOUBLESPEEDRVIMPRESSIONS = "c7";
    public static final String ADJUST_DOUBLESPEEDINTER = "c8";
    public static final String ADJUST_DOUBLECOINSWINDOW = "c9";
    public static final String ADJUST_DOUBLECOINSRVCLICK = "c10";
    public static final String ADJUST_DOUBLECOINSRVIMPRESSIONS = "c11";
    public static final String ADJUST_DOUBLECOINSINTER = "c12";
    /**
     * UFO has an extra APPEARANCE key that no other feature has.
     */
    public static final String ADJUST_UFOAPPEARANCE = "c13";
    public static final String ADJUST_UFOWINDOW = "c14";
    public static final String ADJUST_UFORVCLICK = "c15";
    public static final String ADJUST_UFORVIMPRESSIONS = "c16";
    public static final String ADJUST_UFOINTER = "c17";
    public static final String ADJUST_OFF2WINDOW = "c18";
    public static final String ADJUST_OFF2RVCLICK = "c19";
    public static final String ADJUST_OFF2RVIMPRESSIONS = "c20";
    public static final String ADJUST_OFF2INTER = "c21";
    /**
     * The shop groups share this single WINDOW key. CARDSHOP and the two FREESHOP groups have no
     * WINDOW key of their own.
     */
    public static final String ADJUST_SHOPWINDOW = "c22";
    public static final String ADJUST_CARDSHOPRVCLICK = "c23";
    public static final String ADJUST_CARDSHOPRVIMPRESSIONS = "c24";
    public static final String ADJUST_CARDSHOPINTER = "c25";
    public static final String ADJUST_FREESHOPCOINSRVCLICK = "c26";
    public static final String ADJUST_FREESHOPCOINSRVIMPRESSIONS = "c27";
    public static final String ADJUST_FREESHOPCOINSINTER = "c28";
    public static final String ADJUST_FREESHOPSTARSRVCLICK = "c29";
    public static final String ADJUST_FREESHOPSTARSRVIMPRESSIONS = "c30";
    public static final String ADJUST_FREESHOPSTARSINTER = "c31";

}
