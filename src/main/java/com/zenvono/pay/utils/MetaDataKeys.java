/*
 * A fixed table that pairs each custom game event with the meta-data name under which its token is
 * kept. The constructor is private, so KEYS holds the only instances, and callers walk that array
 * and read each pair through the two getters. Nothing here looks the names up itself.
 */
package com.zenvono.pay.utils;

/**
 * 说明：游戏自定义事件（CPEvent 的 c1 … c31）与存放其 Adjust token 的 meta-data 名
 */
public class MetaDataKeys {
    /**
     * Holds 31 pairs, and in each one the meta-data name is the same text as the name of its
     * CPEvent constant. Adding an event means adding an entry whose second argument repeats that
     * constant's name.
     */
    public static final MetaDataKeys[] KEYS = {
            new MetaDataKeys(CPEvent.ADJUST_AUTOMERGEWINDOW, "ADJUST_AUTOMERGEWINDOW"),
            new MetaDataKeys(CPEvent.ADJUST_AUTOMERGERVCLICK, "ADJUST_AUTOMERGERVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_AUTOMERGERVIMPRESSIONS, "ADJUST_AUTOMERGERVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_AUTOMERGEINTER, "ADJUST_AUTOMERGEINTER"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLESPEEDWINDOW, "ADJUST_DOUBLESPEEDWINDOW"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLESPEEDRVCLICK, "ADJUST_DOUBLESPEEDRVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLESPEEDRVIMPRESSIONS, "ADJUST_DOUBLESPEEDRVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLESPEEDINTER, "ADJUST_DOUBLESPEEDINTER"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLECOINSWINDOW, "ADJUST_DOUBLECOINSWINDOW"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLECOINSRVCLICK, "ADJUST_DOUBLECOINSRVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLECOINSRVIMPRESSIONS, "ADJUST_DOUBLECOINSRVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_DOUBLECOINSINTER, "ADJUST_DOUBLECOINSINTER"),
            new MetaDataKeys(CPEvent.ADJUST_UFOAPPEARANCE, "ADJUST_UFOAPPEARANCE"),
            new MetaDataKeys(CPEvent.ADJUST_UFOWINDOW, "ADJUST_UFOWINDOW"),
            new MetaDataKeys(CPEvent.ADJUST_UFORVCLICK, "ADJUST_UFORVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_UFORVIMPRESSIONS, "ADJUST_UFORVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_UFOINTER, "ADJUST_UFOINTER"),
            new MetaDataKeys(CPEvent.ADJUST_OFF2WINDOW, "ADJUST_OFF2WINDOW"),
            new MetaDataKeys(CPEvent.ADJUST_OFF2RVCLICK, "ADJUST_OFF2RVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_OFF2RVIMPRESSIONS, "ADJUST_OFF2RVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_OFF2INTER, "ADJUST_OFF2INTER"),
            new MetaDataKeys(CPEvent.ADJUST_SHOPWINDOW, "ADJUST_SHOPWINDOW"),
            new MetaDataKeys(CPEvent.ADJUST_CARDSHOPRVCLICK, "ADJUST_CARDSHOPRVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_CARDSHOPRVIMPRESSIONS, "ADJUST_CARDSHOPRVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_CARDSHOPINTER, "ADJUST_CARDSHOPINTER"),
            new MetaDataKeys(CPEvent.ADJUST_FREESHOPCOINSRVCLICK, "ADJUST_FREESHOPCOINSRVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_FREESHOPCOINSRVIMPRESSIONS, "ADJUST_FREESHOPCOINSRVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_FREESHOPCOINSINTER, "ADJUST_FREESHOPCOINSINTER"),
            new MetaDataKeys(CPEvent.ADJUST_FREESHOPSTARSRVCLICK, "ADJUST_FREESHOPSTARSRVCLICK"),
            new MetaDataKeys(CPEvent.ADJUST_FREESHOPSTARSRVIMPRESSIONS, "ADJUST_FREESHOPSTARSRVIMPRESSIONS"),
            new MetaDataKeys(CPEvent.ADJUST_FREESHOPSTARSINTER, "ADJUST_FREESHOPSTARSINTER")
    };

    /**
     * The value comes from CPEvent, so this class does not define the event text.
     */
    private final String event;
    /**
     * The meta-data key under which this event's token is kept.
     */
    private final String metaDataName;

    /**
     * Private, so no pair can be created outside KEYS.
     */
    private MetaDataKeys(String event, String metaDataName) {
        this.event = event;
        this.metaDataName = metaDataName;
    }

    public String getEvent() {
        return event;
    }

    /**
     * The name to look up, paired one to one with getEvent.
     */
    public String getMetaDataName() {
        return metaDataName;
    }
}
