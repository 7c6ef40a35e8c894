package com.cytavan.dongan.event;

//解绑
public class LlUnbound {
}
