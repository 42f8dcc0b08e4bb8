/*
 * Carries one chosen product entry as a mutable bean: the product's id, name and icon, the picked
 * specification, a count, a quote, the derived prices, the freight and a resource. The class does
 * no arithmetic itself, and every price field is stored exactly as set. Whoever fills it must keep
 * the current price, the total money and the publish total consistent with the quote, count and
 * freight. Because it implements Serializable, a Specification or Resource stored here must also
 * be serializable for the whole object to serialize.
 */
package com.xa.bwaround.entity.choose;

import com.xa.bwaround.entity.business.Specification;
import com.xa.bwaround.entity.system.Resource;

import java.io.Serializable;
import java.math.BigDecimal;

public class Choose implements Serializable {
	//精选商品完整实体类
	
	private String chooseId;//精选商品编号
	private String icon;//精选商品的图标
	private String productId;
	private String productName;//商品名称
	private Specification specification;//选中的具体规格实体类
	private long count=0;//精选商品的数量，由用户设定，默认数量为0
	
	private BigDecimal quote;//平台报价，来源于用户填写+商家无法改动

	private BigDecimal oprice;//现价=平台报价*百分比
	/**
	 * Not recomputed when count or oprice changes: for an oprice of 12.50 and a count of 3, the
	 * caller must set 37.50 itself.
	 */
	private BigDecimal money;//精选商品的总价=现价*数量
	private BigDecimal freight;// 快递费用
	private BigDecimal opricemoney;//精选商品发布商品时总价=售价*数量+运费
	private Resource resource;
	
	public String getChooseId() {
		return chooseId;
	}
	public void setChooseId(String chooseId) {
		this.chooseId = chooseId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Specification getSpecification() {
		return specification;
	}
	public void setSpecification(Specification specification) {
		this.specification = specification;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public BigDecimal getQuote() {
		return quote;
	}
	public void setQuote(BigDecimal quote) {
		this.quote = quote;
	}
	public BigDecimal getOprice() {
		return oprice;
	}
	public void setOprice(BigDecimal oprice) {
		this.oprice = oprice;
	}
	public BigDecimal getMoney() {
		return money;
	}
	public void setMoney(BigDecimal money) {
		this.money = money;
	}
	public BigDecimal getOpricemoney() {
		return opricemoney;
	}
	public void setOpricemoney(BigDecimal opricemoney) {
		this.opricemoney = opricemoney;
	}
	public BigDecimal getFreight() {
		return freight;
	}
	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}
	public Resource getResource() {
		return resource;
	}
	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
