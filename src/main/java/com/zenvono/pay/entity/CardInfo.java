/*
 * Parses a card-list answer into CardInfo objects. There are no setters, so parseCards is the only
 * place values are set, and the getters only read them afterwards.
 */
package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：卡券信息。type 1 礼包，2 其他
 */
public class CardInfo implements Serializable {
    private int type;
    private String name;
    private String giftName;
    private String gameName;
    private String rule;
    private String method;
    private double amount;
    private long startTime;
    private long endTime;
    private boolean expired;

    // the cards of a card-list answer; empty unless code is 1
    public static List<CardInfo> parseCards(int code, String data) throws JSONException {
        List<CardInfo> cards = new ArrayList<>();
        if (code != 1) {
            return cards;
        }
        // data must be a JSON array of objects; otherwise JSONException reaches the caller.
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            CardInfo card = new CardInfo();
            // The opt reads never throw on missing keys: absent numbers become 0, absent text
            // becomes an empty string and absent expired becomes false.
            card.type = object.optInt("type");
            card.name = object.optString("name");
            card.giftName = object.optString("gift_name");
            card.gameName = object.optString("game_name");
            card.rule = object.optString("rule");
            card.method = object.optString("method");
            // amount is a double such as 9.5; CardListAdapter rounds it for display.
            card.amount = object.optDouble("amount", 0);
            // Start and end times are stored as given; expired comes from the server and is not
            // computed from these times.
            card.startTime = object.optLong("start_time");
            card.endTime = object.optLong("end_time");
            card.expired = object.optBoolean("expired");
            cards.add(card);
        }
        return cards;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRule() {
        return rule;
    }

    public String getMethod() {
        return method;
    }

    public double getAmount() {
        return amount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isExpired() {
        return expired;
    }
}
