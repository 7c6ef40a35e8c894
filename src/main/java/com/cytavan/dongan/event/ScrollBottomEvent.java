package com.cytavan.dongan.event;

//跳转底部
public class ScrollBottomEvent {
}
