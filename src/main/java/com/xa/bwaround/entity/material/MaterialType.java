/*
 * Holds one material type as a bean: an id, a type name and a description, each set and read
 * directly with no checks.
 */
package com.xa.bwaround.entity.material;

public class MaterialType {//	素材类型
	private String typeId;
	private String typeName;//资源名称：素材数据库
	private String description;//描述
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String value) {
		typeId = value;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String value) {
		typeName = value;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String value) {
		description = value;
	}
}
