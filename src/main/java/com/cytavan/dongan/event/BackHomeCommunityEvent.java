package com.cytavan.dongan.event;

//跳转底部圈子模块
public class BackHomeCommunityEvent {
}
