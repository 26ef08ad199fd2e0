package com.dradevel.mobile.gamehall;

import android.app.Activity;

/**
 * 应用中普通页面的父类
 */
public class BaseActivity extends Activity {
}
