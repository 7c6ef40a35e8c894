package com.cytavan.dongan.event;

//跳转底部商家模块
public class BackHomeShopEvent {
}
