/*
 * Calls the account, address and search biz classes directly against the test server and checks
 * the return value of each, for success and for refusal. Refused registers and logins return null.
 * Address calls return bean envelopes carrying success and code. A delete returns the ids it could
 * not remove. The no-op task field is passed wherever a biz method asks for a task.
 */
package com.xa.bwaround.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.ServerTestBase;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.biz.bizimple.LoginAndRegisterBizImple;
import com.xa.bwaround.biz.bizimple.PersonBizImple;
import com.xa.bwaround.biz.bizimple.SearchBizImple;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.user.Address;
import com.xa.bwaround.entity.user.ClientUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The biz layer against the backend's stand-in: the rules and reply envelopes the app rests on. */
public class AccountBizTest extends ServerTestBase {

	private final LoginAndRegisterBizImple account = new LoginAndRegisterBizImple();
	/**
	 * Does nothing; it only fills the task parameter of the biz methods.
	 */
	private final BaseAsyncTask<Void, Void, Void> task = new BaseAsyncTask<Void, Void, Void>() {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	};

	/**
	 * Reads arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException, and
	 * a repeated key keeps its last value.
	 */
	private static HashMap<String, String> params(String... kv) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	@Test
	public void registerRefusesATakenAccount() {
		Map<String, Object> first = account.register(params("account", "new@test.com", "password", "abc123", "confirm", "abc123"));
		assertNotNull(first);
		ClientUser user = (ClientUser) first.get("result");
		assertEquals("new@test.com", user.getUserName());
		// A second register of the same account returns null, and so does registering the seeded
		// member's account.
		assertNull(account.register(params("account", "new@test.com", "password", "x1", "confirm", "x1")));
		assertNull(account.register(params("account", MEMBER_NAME, "password", "x1", "confirm", "x1")));
		assertNotNull(account.login(params("account", "new@test.com", "password", "abc123")));
	}

	@Test
	public void loginChecksThePassword() {
		assertNull(account.login(params("account", MEMBER_NAME, "password", "wrong")));
		// SESSID is cleared first, so the check after the successful login shows that the login
		// itself set it.
		AroundApplication.SESSID = null;
		Object reply = account.login(params("account", MERCHANT_NAME, "password", MERCHANT_PASSWORD));
		ClientUser user = (ClientUser) reply;
		assertEquals("m1", user.getMerchantId());
		assertNotNull(AroundApplication.SESSID);
	}

	@Test
	public void addressEnvelopes() {
		PersonBizImple person = new PersonBizImple();
		ActionJsonBean created = person.createAddress(params("userId", "u1", "userName", "张三", "phone", "13900000000",
				"province", "陕西省", "city", "西安市", "county", "碑林区", "detail", "东大街1号"), task);
		assertTrue(created.isSuccess());
		assertEquals("200", created.getCode());

		ResultJsonBean list = person.getAddressList(params("userId", "u1"), task);
		// count arrives as some Number type, so it is compared through longValue().
		assertEquals(1L, ((Number) list.getCount()).longValue());
		Address address = (Address) list.getResult().get(0);
		assertTrue(address.isIsdefault());
		assertEquals("东大街1号", address.getDetail());

		// Deleting one real id and "nope" removes the real address and returns only "nope" as the
		// error.
		ArrayList<String> error = person.deleteAddress(params("userId", "u1", "addressIds", address.getAddressId() + ",nope"), task);
		assertEquals(1, error.size());
		assertEquals("nope", error.get(0));
		assertEquals(0, person.getAddressList(params("userId", "u1"), task).getResult().size());
		// An unknown user id cannot create an address.
		assertFalse(person.createAddress(params("userId", "nobody", "detail", "x"), task).isSuccess());
	}

	@Test
	public void searchSendsChineseInAGet() {
		// The Chinese search word travels in a GET query and must reach the server intact to match
		// exactly one product.
		ResultJsonBean found = new SearchBizImple().getAllProduct(params("search", "苹果", "type", "0"), task);
		assertEquals(1, found.getResult().size());
		assertEquals("红富士苹果", ((Product) found.getResult().get(0)).getName());
	}
}
