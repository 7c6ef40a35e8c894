package com.cytavan.dongan.event;

//开户成功
public class LlOpenAccountSuc {
}
