/*
 * Pairs a language code string with its java.util.Locale, for Chinese and English.
 */
package com.xa.bwaround.entity.enums;

import java.util.Locale;

public enum LocalEnum {
	ZH("zh",Locale.CHINESE),EN("en",Locale.ENGLISH);
	public String desc;
	public Locale local;
	
	LocalEnum(String desc,Locale local){
		this.desc=desc;
		this.local=local;
	}

}
