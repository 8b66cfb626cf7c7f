/*
 * Declares the single share entry point that WeixinMgr loads reflectively.
 */
package com.alvelor.weixin;

interface IWeixin {
	//分享内容到微信
	public void shareContext(String strMsg);
}
