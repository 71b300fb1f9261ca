package com.obnezo.client.train;

/**
 * 圈子: a page the main frame creates (mGroupFg) but does not add to its tabs.
 */
public class GroupFragment extends BaseFragment {
}
