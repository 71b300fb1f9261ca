package com.obnezo.client.train;

/**
 * 商城: a page the main frame creates (mShopFg) but does not add to its tabs.
 */
public class ShopFragment extends BaseFragment {
}
