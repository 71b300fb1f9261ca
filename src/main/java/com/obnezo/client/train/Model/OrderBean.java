/*
 * Carries one order message tied to a student: title, content, a JSON content string, order code,
 * company, state and type. It also holds a list of OrderItemBean entries, each pairing an item ID
 * with a level. The fields are public and have matching accessors. Nothing parses ContentJson or
 * keeps the single ItemID and StartLevel pair in step with the list.
 */
package com.obnezo.client.train.Model;

import java.util.List;

public class OrderBean {
    public String Title;
    public String Content;
    public String StuId;
    public String OrderCode;
    /**
     * ContentJson is kept as raw text with no parsing or validation here, so badly formed JSON
     * only shows up where a caller decodes it.
     */
    public String ContentJson;
    public String Message;
    public String CompanyId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getStuId() {
        return StuId;
    }

    public void setStuId(String stuId) {
        StuId = stuId;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getContentJson() {
        return ContentJson;
    }

    public void setContentJson(String contentJson) {
        ContentJson = contentJson;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getStuState() {
        return StuState;
    }

    public void setStuState(String stuState) {
        StuState = stuState;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    // 0 正常 1在培训 2转出
    public String StuState;
    // 1预约 2进场预约 3考试 4重签 5物流 默认 0
    public String Type;

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    // 学员姓名
    public String StuName;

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

    /**
     * This ItemID and StartLevel pair sits beside itemList, whose OrderItemBean entries hold the
     * same two fields; the class keeps no link between them.
     */
    public String ItemID;

    public String StartLevel;

    public List<OrderItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<OrderItemBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Unlike the list in the evaluation models, this one starts null, so getItemList returns null
     * until setItemList runs. The setter keeps the given reference, so later changes to that list
     * show here too.
     */
    private List<OrderItemBean> itemList;
}
