/*
 * A null map, a missing key or a null value leaves that field an empty string, never null.
 */
package com.belmero.gwxzy_app.Utils.WeChatAliPayUtils

/**
 * 支付宝 payV2 的返回结果：resultStatus (9000 为成功)、result、memo
 */
class AliPayResult(rawResult: Map<String, String?>?) {
    var resultStatus: String = rawResult?.get("resultStatus") ?: ""
    var result: String = rawResult?.get("result") ?: ""
    var memo: String = rawResult?.get("memo") ?: ""
}
