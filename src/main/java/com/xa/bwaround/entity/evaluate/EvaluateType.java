/*
 * Three evaluation grades, good, neutral and bad, each storing a remark.
 */
package com.xa.bwaround.entity.evaluate;

/**
 * 评价类型
 */
public enum EvaluateType {

	BEST("好评"),ORDINARY("中评"),BAD("差评");
	
	private String remark;//描述
	
	EvaluateType(String remark){
		this.remark=remark;
	}
	
}
