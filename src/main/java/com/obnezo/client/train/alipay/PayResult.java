/*
 * Splits the answer at ';' and takes the text inside resultStatus={…}; on null input, or with no
 * such part, the status stays null.
 */
package com.obnezo.client.train.alipay;

/**
 * Alipay's answer string, resultStatus={…};memo={…};result={…}; "9000" is paid.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}"))
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
