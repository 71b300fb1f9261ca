/*
 * Holds one complaint or suggestion entry, with its IDs and type code as ints and its status,
 * content, times and step as strings. It implements Serializable, and every field is an int or a
 * String, so an instance can go through Java serialization whole.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

public class ComplaintAdviceBean implements Serializable {
    /**
     * The int IDs default to 0 on a new instance, so 0 is what a reader sees before setCusID or
     * setStuId runs.
     */
    private int cusID;// 申诉建议ID
    private int stuId;// 学员Id
    private String stuName;// 学员姓名
    /**
     * isAudit is a string rather than a boolean, so callers compare its text; nothing here limits
     * which values it may hold.
     */
    private String isAudit;// 是否受理
    private String cominfo;// 投诉建议内容
    private String addTime;// 投诉建议时间

    public int getComType() {
        return comType;
    }

    public void setComType(int comType) {
        this.comType = comType;
    }

    public String getComTypeName() {
        return comTypeName;
    }

    public void setComTypeName(String comTypeName) {
        this.comTypeName = comTypeName;
    }

    /**
     * comType and comTypeName are set separately, and nothing keeps the name in step with the
     * numeric code.
     */
    private int comType;// 类型 （1投诉 2建议）
    private String comTypeName;// 类型名称


    public int getCusID() {
        return cusID;
    }

    public void setCusID(int cusID) {
        this.cusID = cusID;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getCominfo() {
        return cominfo;
    }

    public void setCominfo(String cominfo) {
        this.cominfo = cominfo;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * currentStep is free text, and the class does not tie it to isAudit.
     */
    private String currentStep;

}
