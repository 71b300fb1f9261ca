package com.obnezo.client.train.alipay;

/**
 * One order to pay with Alipay: the order id, its subject and description, and the amount in yuan.
 */
public class PayEntity {
	private String orderId;
	private String subject;
	private String body;
	private String amount;

	public PayEntity(String orderId, String subject, String body, String amount) {
		this.orderId = orderId;
		this.subject = subject;
		this.body = body;
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getAmount() {
		return amount;
	}
}
