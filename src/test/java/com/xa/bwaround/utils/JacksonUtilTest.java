/*
 * Checks JacksonUtil's parsing rules. Unknown keys are skipped, and a numeric code reads back as
 * the string "200". Input that is not JSON gives null instead of throwing. getList returns an
 * ArrayList of beans with their nested lists and decimal prices filled in.
 */
package com.xa.bwaround.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.jason.JacksonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JacksonUtilTest {

	@Test
	public void unknownKeysAreIgnored() {
		ActionJsonBean bean = JacksonUtil.fromJsonToObject(
				"{\"success\":true,\"code\":200,\"message\":\"操作成功\",\"count\":1,\"result\":{\"error\":[]}}",
				ActionJsonBean.class);
		assertTrue(bean.isSuccess());
		assertEquals("200", bean.getCode());
		assertEquals("操作成功", bean.getMessage());
	}

	@Test
	public void nonJsonGivesNull() {
		assertNull(JacksonUtil.fromJsonToObject("Error", ActionJsonBean.class));
		assertNull(JacksonUtil.fromJsonToObject("Error Response: 500", ActionJsonBean.class));
		assertNull(JacksonUtil.getList("Error", Product.class));
	}

	@Test
	public void getListGivesArrayListOfBeans() {
		// The first item also carries an unknown extra key; the second has only an id and a
		// timestamp.
		List<Product> list = JacksonUtil.getList(
				"[{\"productId\":\"p1\",\"oprice\":12.50,\"icons\":[\"a.png\"],\"specifications\":[{\"id\":\"s1\",\"name\":\"大份\",\"money\":12.50}],\"extra\":1},"
						+ "{\"productId\":\"p2\",\"createTime\":1418000000000}]", Product.class);
		assertTrue(list instanceof ArrayList);
		assertEquals(2, list.size());
		Product first = list.get(0);
		assertEquals("p1", first.getProductId());
		// compareTo is used because 12.50 and 12.5 differ in scale, so BigDecimal.equals would
		// treat them as different.
		assertEquals(0, new BigDecimal("12.5").compareTo(first.getOprice()));
		assertEquals("a.png", first.getIcons().get(0));
		assertEquals("大份", first.getSpecifications().get(0).getName());
		assertEquals("p2", list.get(1).getProductId());
	}
}
