package com.cytavan.dongan.event;

//隐藏订单中的钱
public class OrderMoneyHide {
}
