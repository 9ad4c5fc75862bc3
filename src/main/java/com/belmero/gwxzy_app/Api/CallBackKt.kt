/*
 * Shared fallback error text that CallBack passes to onError when a request fails.
 */
package com.belmero.gwxzy_app.Api

var msg = "服务器连接失败,请稍后重试!"
