package com.cytavan.dongan.bean;

//兑换商品
public class ExchangeGood {
}
