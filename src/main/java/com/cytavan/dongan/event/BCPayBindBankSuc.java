package com.cytavan.dongan.event;

//绑定银行卡成功
public class BCPayBindBankSuc {
}
