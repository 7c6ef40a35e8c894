package com.cytavan.dongan.activities;

import com.feeljoy.base.BaseActivity;

/**
 * 不带权限流程的页面基类，生命周期与 BaseActivity 相同（fzOnCreate、initView、initEvent、initData）。
 */
public abstract class BaseCustomActivity extends BaseActivity {
}
