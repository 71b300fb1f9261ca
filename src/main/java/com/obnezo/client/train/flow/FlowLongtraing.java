/*
 * Shows the long-training practice layout under a fixed title, with no logic beyond the base
 * setup.
 */
package com.obnezo.client.train.flow;

import android.os.Bundle;

import com.obnezo.client.train.BaseActivity;
import com.obnezo.client.train.R;

public class FlowLongtraing extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_long_traing,"长训练习");
	    
	}
}
