/*
 * Serializable bean for one product. It holds identity and merchant fields, BigDecimal prices,
 * counters, descriptive text, a list of icon strings and a list of Specification entries, each
 * with a getter and setter and no logic. The two lists start empty rather than null, so callers
 * can iterate them at once; their setters replace them with whatever list is given, null included.
 * The getters return the lists themselves, so adding to getIcons() or getSpecifications() changes
 * this product.
 */
package com.xa.bwaround.entity.business;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class Product implements Serializable {

	private String productId;
	private String name;
	/**
	 * Starts as an empty list, so a product with no icons returns size 0 rather than null.
	 */
	private List<String> icons = new ArrayList<String>();
	/**
	 * BigDecimal keeps decimal amounts exact, so 0.10 stays 0.10 and does not drift as a double
	 * would.
	 */
	private BigDecimal oprice;
	private BigDecimal quote;
	private String merchantName;
	private String merchantId;
	private double distance;
	/**
	 * This and the two counters below are long values that start at 0 until set.
	 */
	private long praise;
	private long topic;
	private long salecount;
	private String remark;
	private String service;
	/**
	 * Each entry carries its own unit money; a line total can be had with Tools.chengFa, e.g.
	 * 12.50 and 3 give 37.50.
	 */
	private List<Specification> specifications = new ArrayList<Specification>();
	private String supplier;
	private long count;
	/**
	 * An int that defaults to 0 when no status is set.
	 */
	private int status;
	private String type;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getIcons() {
		return icons;
	}

	public void setIcons(List<String> icons) {
		this.icons = icons;
	}

	public BigDecimal getOprice() {
		return oprice;
	}

	public void setOprice(BigDecimal oprice) {
		this.oprice = oprice;
	}

	public BigDecimal getQuote() {
		return quote;
	}

	public void setQuote(BigDecimal quote) {
		this.quote = quote;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getPraise() {
		return praise;
	}

	public void setPraise(long praise) {
		this.praise = praise;
	}

	public long getTopic() {
		return topic;
	}

	public void setTopic(long topic) {
		this.topic = topic;
	}

	public long getSalecount() {
		return salecount;
	}

	public void setSalecount(long salecount) {
		this.salecount = salecount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public List<Specification> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(List<Specification> specifications) {
		this.specifications = specifications;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
