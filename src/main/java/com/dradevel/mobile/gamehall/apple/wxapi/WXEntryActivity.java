/*
 * Empty subclass of WXCallbackActivity that adds no members, so every behaviour comes from that
 * library class.
 */
package com.dradevel.mobile.gamehall.apple.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
