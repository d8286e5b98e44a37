/*
 * Calls the common library directly: HTTP through HttpCallable against a private StubServer, reply
 * decoding, ID card checks, pay channel lookup, file appends, sign checks, error code mapping and
 * JSON conversion.
 */
package com.dorrevik.smartng.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.calbefen.stub.StubServer;

import com.dorrevik.smartng.common.sdk.duoku.DuokuCommonUtil;
import com.dorrevik.smartng.common.to.ResponseTO;
import com.dorrevik.smartng.common.type.PayChannelType;
import com.dorrevik.smartng.common.util.FileUtil;
import com.dorrevik.smartng.common.util.HttpCallable;
import com.dorrevik.smartng.common.util.HttpResponsePackage;
import com.dorrevik.smartng.common.util.IdCardUtil;
import com.dorrevik.smartng.common.util.JSONUtil;
import com.dorrevik.smartng.common.util.MessageDigestUtil;
import com.dorrevik.smartng.common.util.ResponseTOUtil;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common library's calls, as a caller makes them.
 */
public class LibraryTest {

	private static final TypeReference<ResponseTO<Object>> ANSWER = new TypeReference<ResponseTO<Object>>() {
	};

	@Test
	public void httpCallableGetsAndPostsAndAnswersNullWhenNothingListens() throws Exception {
		// Port 0 takes any free port; this server belongs to this test alone and is stopped in
		// finally.
		StubServer server = StubServer.start(0);
		try {
			// A null body makes a GET with the query in the URL; an unknown ticket is answered
			// with a logout request.
			HttpResponsePackage get = new HttpCallable(server.getAddress()
					+ "/smartngcore/service/heartbeat.html?ticket=unknown", null, "UTF-8").call();
			ResponseTO<Object> answer = ResponseTOUtil.decode(get.getBody(), ANSWER);
			assertTrue(ResponseTOUtil.isLogoutRequest(answer));

			// A form-encoded body makes a POST; the registration succeeds and is not a logout
			// request.
			HttpResponsePackage post = new HttpCallable(server.getAddress() + "/smartngcore/service/register.html",
					"account=libuser&password=secret1&repassword=secret1", "UTF-8").call();
			answer = ResponseTOUtil.decode(post.getBody(), ANSWER);
			assertTrue(answer.isSuccess());
			assertFalse(ResponseTOUtil.isLogoutRequest(answer));
		} finally {
			server.stop();
		}
		// After stop nothing is listening, and the call returns a package whose body is null
		// rather than throwing.
		assertNull(new HttpCallable(server.getAddress() + "/", null, "UTF-8").call().getBody());
		assertNull(ResponseTOUtil.decode("", ANSWER));
	}

	@Test
	public void idCardChecksTheCheckDigitAndReadsTheBirthday() {
		// An 18-character ID: six digits, the birth date as yyyyMMdd in characters 7–14
		// (19491231), three digits and a check character.
		assertTrue(IdCardUtil.isIdCard("11010519491231002X"));
		assertEquals("19491231", new SimpleDateFormat("yyyyMMdd").format(IdCardUtil.getBirthdayByIdCard("11010519491231002X")));
		// Changing the check character to 1 fails the check, and a lower-case x is refused too.
		assertFalse(IdCardUtil.isIdCard("110105194912310021"));
		assertFalse("lowercase x", IdCardUtil.isIdCard("11010519491231002x"));
		// No birthday is read from an ID that fails the check.
		assertNull(IdCardUtil.getBirthdayByIdCard("110105194912310021"));
		assertTrue("born in 2000", IdCardUtil.isIdCard("110105200001011238"));
		assertEquals("20000101", new SimpleDateFormat("yyyyMMdd").format(IdCardUtil.getBirthdayByIdCard("110105200001011238")));
	}

	@Test
	public void payChannelsAreFoundByIdAndTheTaiwanListHoldsAllItsChannels() {
		for (PayChannelType type : PayChannelType.values()) {
			assertSame(type, PayChannelType.getById(type.getId()));
		}
		PayChannelType[] taiwan = PayChannelType.getTWPayChannel();
		// getTWPayChannel returns 8 channels, from TW_CHTOTP to TW_IMONEY.
		assertEquals(8, taiwan.length);
		assertSame(PayChannelType.TW_CHTOTP, taiwan[0]);
		assertSame(PayChannelType.TW_IMONEY, taiwan[7]);
	}

	@Test
	public void appendToFileTakesABareFileName() throws Exception {
		// A bare name in the working directory, made unique by nanoTime and deleted in finally.
		File file = new File("append-" + System.nanoTime() + ".txt");
		try {
			FileUtil.appendToFile("one ", file);
			FileUtil.appendToFile("two", file);
			// The second append adds to the first in order rather than replacing it.
			assertEquals("one two", FileUtil.getFileContent(file, "UTF-8"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void verifyParamsAcceptsOnlyTheRightSign() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", "42");
		params.put("sessionid", "abc");
		// client_secret is the lower-case MD5 of uid, sessionid and a fixed secret, joined with no
		// separator: "42" + "abc" + the secret.
		params.put("client_secret", MessageDigestUtil.getMD5("42abc" + "example-session-secret-1").toLowerCase());
		assertTrue(DuokuCommonUtil.verifyParams(new LinkedHashMap<String, String>(params), 1L));
		// One changed character in the signed text gives a different hash, which is refused.
		params.put("client_secret", MessageDigestUtil.getMD5("42abd" + "example-session-secret-1").toLowerCase());
		assertFalse(DuokuCommonUtil.verifyParams(new LinkedHashMap<String, String>(params), 1L));
		params.remove("client_secret");
		// With no client_secret at all, the check fails.
		assertFalse(DuokuCommonUtil.verifyParams(params, 1L));
	}

	@Test
	public void partnerErrorCodesMapToTheLibrarysCodes() {
		// LibraryTest expects the very instances ErrorCode holds, not copies.
		assertSame(ErrorCode.DUOKU_PASSWORD_ERROR, DuokuCommonUtil.getErrorCode("12"));
		assertSame(ErrorCode.UNKOWN_ERROR, DuokuCommonUtil.getErrorCode("999"));
	}

	@Test
	public void jsonUtilParsesItsSample() throws Exception {
		// main with no arguments must run without throwing.
		JSONUtil.main(new String[0]);
		Map<String, String> map = JSONUtil.getObj("{\"a\":\"1\"}", new TypeReference<Map<String, String>>() {
		});
		assertEquals("1", map.get("a"));
		// Writing the map back gives the same compact JSON it was read from.
		assertEquals("{\"a\":\"1\"}", JSONUtil.getJSON(map));
	}
}
