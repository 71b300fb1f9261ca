package com.obnezo.client.train.Util;

import android.content.Context;
import android.graphics.Color;

import com.obnezo.client.train.R;

/**
 * Static helpers: dp conversion, colours of the booking subtypes, the steps of the learning flow,
 * order state names and input checks.
 */
public class Util {

	/**
	 * Background drawables: [0] booked or closed ("已被约"), [1] not bookable ("不可约"), [2..] one per
	 * booking subtype in the order the server lists them.
	 */
	public static int[] colorIds = { R.drawable.subtype_bg_0, R.drawable.subtype_bg_1,
			R.drawable.subtype_bg_2, R.drawable.subtype_bg_3, R.drawable.subtype_bg_4,
			R.drawable.subtype_bg_5, R.drawable.subtype_bg_6, R.drawable.subtype_bg_7,
			R.drawable.subtype_bg_8, R.drawable.subtype_bg_9 };

	/**
	 * Colours matching colorIds entry by entry. The schedule grid uses [0] as the background of
	 * cells that cannot be booked, [1] as the text on them and [5] as the "可约车" text on white.
	 */
	public static int[] colorItem2 = { R.color.subtype_color_0, R.color.subtype_color_1,
			R.color.subtype_color_2, R.color.subtype_color_3, R.color.subtype_color_4,
			R.color.subtype_color_5, R.color.subtype_color_6, R.color.subtype_color_7,
			R.color.subtype_color_8, R.color.subtype_color_9 };

	/** Names of the booking subtypes as last read from the server, index i having colour i+2. */
	private static String[] subTypeName;

	/**
	 * Steps of the learning flow in order. Each subject starts with a large node (indices 1, 4, 7
	 * and 12), and so does the licence (15). The current step's name comes from the server.
	 */
	public static String[] flowNames = { "报名", "科目一理论模拟考试", "科目一约考", "科目一考试",
			"科目二理论培训", "科目二实操练习", "科目二考试", "科目三理论培训", "模拟机路感练习", "长训练习",
			"科目三实操练习", "科目三考试", "文明模拟考试", "文明约考", "文明考试", "领证" };

	/** View ids of the flow labels, one per entry of flowNames. */
	private static int[] flowIds = { R.id.txt_flow_1, R.id.txt_flow_2, R.id.txt_flow_3,
			R.id.txt_flow_4, R.id.txt_flow_5, R.id.txt_flow_6, R.id.txt_flow_7, R.id.txt_flow_8,
			R.id.txt_flow_9, R.id.txt_flow_10, R.id.txt_flow_11, R.id.txt_flow_12,
			R.id.txt_flow_13, R.id.txt_flow_14, R.id.txt_flow_15, R.id.txt_flow_16 };

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** "#rrggbb" or "#aarrggbb" to a colour int. */
	public static int ConvertColorToInt(String color) {
		return Color.parseColor(color);
	}

	public static void setSubTypeName(String[] names) {
		subTypeName = names;
	}

	/** Colour id of a booking subtype by its name; an unknown name gets colorItem2[0]. */
	public static int getColorToName2(String stuType) {
		if (subTypeName != null) {
			for (int i = 0; i < subTypeName.length; i++) {
				if (subTypeName[i] != null && subTypeName[i].equals(stuType) && i + 2 < colorItem2.length) {
					return colorItem2[i + 2];
				}
			}
		}
		return colorItem2[0];
	}

	/** View id of a flow step's label, or -1 for a name that is not a step. */
	public static int getFlowId(String name) {
		for (int i = 0; i < flowNames.length; i++) {
			if (flowNames[i].equals(name)) {
				return flowIds[i];
			}
		}
		return -1;
	}

	/**
	 * "state name,colour" of an order state: 1001 not started (waiting for sign-in), 1011 learning,
	 * 1012 paused, 1013 ended, 1014 completed, 1015 cancelled.
	 */
	public static String getOrderStateName(int orderState) {
		switch (orderState) {
		case 1001:
			return "未开始,#FB8C00";
		case 1011:
			return "学车中,#43A047";
		case 1012:
			return "已暂停,#1E88E5";
		case 1013:
			return "已结束,#7A7A7A";
		case 1014:
			return "已完成,#7A7A7A";
		case 1015:
			return "订单已取消,#7A7A7A";
		default:
			return "未知,#7A7A7A";
		}
	}

	/** An 11-digit mainland mobile number starting with 13-19. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** A mainland ID card number: 15 digits, or 17 digits and a digit or X. */
	public static boolean isCardNo(String card) {
		return card != null && card.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	/** True when the text is all digits. */
	public static boolean isNumber(String str) {
		return str != null && str.matches("^\\d+$");
	}
}
