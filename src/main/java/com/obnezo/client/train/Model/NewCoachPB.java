/*
 * Describes one slot in a coach's schedule: the date and time range, the car, the subject and
 * project, booking counts, and several flags about whether the slot can be booked. Every field is
 * a public String with a matching getter and setter, so direct writes and setter calls change the
 * same value. Counts and flags are compared as text by whoever reads them.
 */
package com.obnezo.client.train.Model;

public class NewCoachPB {
    public String CoachId;  //教练员Id
    public String PlanDate; //     排版日期
    public String TimeName; // 	  时段名称
    public String StartTime; //      开始时间
    public String EndTime;  //     结束时间
    public String LicensePlate;  //     车牌号
    public String Subject; //      科目
    public String Project; //          项目
    /**
     * OrderNumber, AllNumber and StuNumber are counts stored as strings, and any capacity sum
     * means parsing each of them. By the rule given for AllNumber, the choosable count is
     * AllNumber minus StuNumber: with "10" and "3" that gives 7. A null or non-numeric value
     * passes through unchecked.
     */
    public String OrderNumber;  //         已经预约总数
    public String AllNumber;  //      总预约数（考车：总预约数=真正可以选择的预约数+考前学员数）
    public String StuNumber;   //         考前学员数
    public String StuName; // 	  学员姓名
    public String PlanId; // 	  排班计划Id
    /**
     * OrderFlag and TimeFlag carry the same description but are separate fields, so setting one
     * does not change the other.
     */
    public String OrderFlag;  //        预约标志
    public String TimeFlag; // 	  预约标志
    /**
     * EmptyNumber and CurrentState are also described the same way yet stored separately, so a
     * reader has to choose which one to check.
     */
    public String EmptyNumber;  //         该时段是否可预约
    /**
     * The values are the text "0" or "1", not a number or a boolean, so checks are string
     * comparisons, and a new instance holds null.
     */
    public String PFflag;   //         夜间计时收费标志  0为不收费; 1为收费
    public String CurrentState;  //         该时段是否可预约
    /**
     * ClassName is an ordinary data field unrelated to Java's class name. It is kept apart from
     * LicensePlate even though both are described as a plate.
     */
    public String ClassName;   //         车牌
    public String getCoachId() {
        return CoachId;
    }
    public void setCoachId(String coachId) {
        CoachId = coachId;
    }
    public String getPlanDate() {
        return PlanDate;
    }
    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }
    public String getTimeName() {
        return TimeName;
    }
    public void setTimeName(String timeName) {
        TimeName = timeName;
    }
    public String getStartTime() {
        return StartTime;
    }
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public String getLicensePlate() {
        return LicensePlate;
    }
    public void setLicensePlate(String licensePlate) {
        LicensePlate = licensePlate;
    }
    public String getSubject() {
        return Subject;
    }
    public void setSubject(String subject) {
        Subject = subject;
    }
    public String getProject() {
        return Project;
    }
    public void setProject(String project) {
        Project = project;
    }
    public String getOrderNumber() {
        return OrderNumber;
    }
    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }
    public String getAllNumber() {
        return AllNumber;
    }
    public void setAllNumber(String allNumber) {
        AllNumber = allNumber;
    }
    public String getStuNumber() {
        return StuNumber;
    }
    public void setStuNumber(String stuNumber) {
        StuNumber = stuNumber;
    }
    public String getStuName() {
        return StuName;
    }
    public void setStuName(String stuName) {
        StuName = stuName;
    }
    public String getPlanId() {
        return PlanId;
    }
    public void setPlanId(String planId) {
        PlanId = planId;
    }
    public String getOrderFlag() {
        return OrderFlag;
    }
    public void setOrderFlag(String orderFlag) {
        OrderFlag = orderFlag;
    }
    public String getTimeFlag() {
        return TimeFlag;
    }
    public void setTimeFlag(String timeFlag) {
        TimeFlag = timeFlag;
    }
    public String getEmptyNumber() {
        return EmptyNumber;
    }
    public void setEmptyNumber(String emptyNumber) {
        EmptyNumber = emptyNumber;
    }
    public String getPFflag() {
        return PFflag;
    }
    public void setPFflag(String pFflag) {
        PFflag = pFflag;
    }
    public String getCurrentState() {
        return CurrentState;
    }
    public void setCurrentState(String currentState) {
        CurrentState = currentState;
    }
    public String getClassName() {
        return ClassName;
    }
    public void setClassName(String className) {
        ClassName = className;
    } 
}
