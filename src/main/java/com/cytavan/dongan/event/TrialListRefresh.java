package com.cytavan.dongan.event;

//刷新试用列表
public class TrialListRefresh {
}
