/*
 * Checks Tools helpers under Robolectric with fixed samples: isEmail and isMobileNO each against
 * one accepted and several rejected strings, then chengFa and jiaFa chained on one BigDecimal.
 */
package com.xa.bwaround.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void isEmail() {
		assertTrue(Tools.isEmail("zhang.san@example.com"));
		assertFalse(Tools.isEmail("zhangsan@"));
		assertFalse(Tools.isEmail("zhangsan.example.com"));
		assertFalse(Tools.isEmail(""));
	}

	@Test
	public void isMobileNO() {
		assertTrue(Tools.isMobileNO("13812345678"));
		// Ten digits, one fewer than the accepted sample.
		assertFalse(Tools.isMobileNO("1381234567"));
		assertFalse(Tools.isMobileNO("23812345678"));
		assertFalse(Tools.isMobileNO("029-88886666"));
	}

	@Test
	public void chengFaAndJiaFa() {
		BigDecimal line = Tools.chengFa(new BigDecimal("12.50"), 3);
		// compareTo ignores scale, so 37.5 matches whether the result carries one decimal place or
		// more.
		assertEquals(0, new BigDecimal("37.5").compareTo(line));
		assertEquals(0, new BigDecimal("47.5").compareTo(Tools.jiaFa(line, new BigDecimal("10"))));
	}
}
