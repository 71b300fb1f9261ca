/*
 * Pairs one item ID with its level, both strings stored and returned unchanged; OrderBean keeps a
 * list of these.
 */
package com.obnezo.client.train.Model;

public class OrderItemBean {
    private String ItemID;
    private String StartLevel;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getStartLevel() {
        return StartLevel;
    }

    public void setStartLevel(String startLevel) {
        StartLevel = startLevel;
    }
}
