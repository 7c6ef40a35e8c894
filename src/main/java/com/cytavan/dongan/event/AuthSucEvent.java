package com.cytavan.dongan.event;

//认证成功
public class AuthSucEvent {
}
