/* Stand-in for the WeChat SDK's PayResp: WeChat's answer to a PayReq, handed to
 * IWXAPIEventHandler.onResp (errCode 0 paid, -2 cancelled, anything else failed). */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
