/*
 * Holds one order's details as plain public fields: the amount, the goods, a state code, the
 * recipient, the payment number, the shipping records and the timestamps. It has no behaviour of
 * its own.
 */
package com.norbetro.mallshop.model.order;

import java.util.ArrayList;

/**
 * 描述：订单详情vo
 */

public class OrderDetailsVo {
    public String id;
    public String amount;//实际支付
    public String goods_image;//产品图片地址
    public String goods_id;
    public String goods_name;//商品名称
    public String goods_num;//商品数量

    public Integer state;//'10:未付款;20:已付款;30:已发货;40:已收货',

    public String shipping_true_name;//收货人'
    public String shipping_phone;//收货人电话
    public String shipping_address;//收货人地址
    public String trade_no;//'支付单号(第三方支付接口交易号)',

    /**
     * Starts as an empty list rather than null, so code can loop over shipping_info even when no
     * shipping records were filled in.
     */
    public ArrayList<OrderShipListMsgVo> shipping_info = new ArrayList<OrderShipListMsgVo>();

    public String shipping_company;//'物流公司',
    public String shipping_sn;//'物流单号',
    public String shipping_state;//'物流状态'
    public long pay_second;//剩余支付秒数
    public String shipping_time;//'发货时间',
    public String pay_time;//'支付时间',
    public String order_sn;
    public String pay_type;
    public String add_time;
}
