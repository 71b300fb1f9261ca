/*
 * One class serves two shapes. An order evaluation uses OrderCode, Contents, ContentsJson,
 * Satisfaction and detailList. A category node uses TypeName, id, ItemName and itemList, and
 * itemList nests this same type. Which fields are filled depends on the caller; the rest stay null
 * or 0.
 */
package com.obnezo.client.train.Model;

import java.util.List;

/**
 * An order evaluation, or an evaluation category with its items; its field names are the keys of
 * the AddEvaluation json.
 */
public class EvaluationBean {
	/**
	 * The capitalised names are the json keys, so renaming a field changes the key that is sent.
	 */
	private String OrderCode;
	private String ContentsJson;
	private String Contents;
	/**
	 * Satisfaction is an int that reads 0 until it is set.
	 */
	private int Satisfaction;
	private List<EvaluationItemBean> detailList;
	private int CompanyID;
	private String CompanyName;
	private String TypeName;
	private int id;
	private String ItemName;
	/**
	 * itemList holds child beans of this same type, so a category carries its items as
	 * EvaluationBean instances. A null list means no children were set.
	 */
	private List<EvaluationBean> itemList;

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getContentsJson() {
		return ContentsJson;
	}

	public void setContentsJson(String contentsJson) {
		ContentsJson = contentsJson;
	}

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public int getSatisfaction() {
		return Satisfaction;
	}

	public void setSatisfaction(int satisfaction) {
		Satisfaction = satisfaction;
	}

	public List<EvaluationItemBean> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<EvaluationItemBean> detailList) {
		this.detailList = detailList;
	}

	public void setCompanyId(int companyId) {
		CompanyID = companyId;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public List<EvaluationBean> getItemList() {
		return itemList;
	}

	public void setItemList(List<EvaluationBean> itemList) {
		this.itemList = itemList;
	}
}
