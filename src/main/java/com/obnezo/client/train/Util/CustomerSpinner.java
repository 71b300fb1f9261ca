package com.obnezo.client.train.Util;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.obnezo.client.train.Model.SpinnerDataBean;

/**
 * Spinner whose choices open as a list dialog of the names given to setList. The adapter set by
 * the caller, over the same list, still shows the selected item.
 */
public class CustomerSpinner extends Spinner {

	private List<SpinnerDataBean> list;

	public CustomerSpinner(Context context) {
		super(context);
	}

	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The choices, in the order of the adapter set over them. */
	public void setList(List<SpinnerDataBean> list) {
		this.list = list;
	}

	/** A tap lists the names; picking one selects that position. */
	@Override
	public boolean performClick() {
		if (list == null) {
			return super.performClick();
		}
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).getName();
		}
		new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setSelection(which);
				dialog.dismiss();
			}
		}).show();
		return true;
	}
}
