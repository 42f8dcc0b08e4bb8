package com.xa.bwaround.entity.choose;

/**
 * 订单状态
 */
public enum ChooseState {

	/**
	 * Each state carries a Chinese display remark, which getRemark returns.
	 */
	NONE("未结算") ,//还未选择结算（在购物车中添加商品的状态）
	CANEL("取消交易") ,//用户在获取地址后，取消交易
	UNPAY("未付款"),//选定地址，但是还未确认交易
	UNPAYING("付款中"),//付款中
	
	
	SUCCESS("付款成功") ,//处于交易状态
	ERROR("付款失败") ,//处于交易状态
	
	DELIVER("已发货") ,//(配送)处于交易状态
	HARVEST("已收货") ,//(收货）处于交易状态
	OK("完成"),//完成
	REFUND("退款中"),//退款中
	REFUNDED("已退款"),//已退款
	
	FINISHED("结束");//最后的状态

	
	private String remark;
	public String getRemark() {
		return remark;
	}	
	 ChooseState(String remark){
		this.remark=remark;
	}
}
