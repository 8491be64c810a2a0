package com.norbetro.mallshop.model.order;

/**
 * 描述：订单详情列表vo
 */

public class OrderProductVo {

    public  String id           ;//1
    public  String order_sn     ;//'订单编号',2
    /**
     * amount is a double here, while OrderDetailsVo keeps amount as a String.
     */
    public  double amount       ;//'实际支付',3
    public  String bond_sn      ;//'保证金编号',4
    public  String bidding_sn   ;//'竞拍编号',5
    public  String goods_image  ;//'产品图片地址',6
    public  String goods_id     ;//'商品id',7
    public  String goods_name   ;//'商品名称',8
    public  String goods_num    ;//'商品数量',9
    public  String add_time     ;//'下单时间',10
    /**
     * A boxed Integer that may be null, so unboxing it can throw.
     */
    public  Integer  state      ;//'10:未付款;20:已付款;30:已发货;40:已收货',11
    public long pay_second;//剩余支付秒数
}
