/*
 * Unit tests for the lorrevex.util helpers, each feeding fixed input to one helper and comparing
 * the result.
 */
package lorrevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LorrevexUtilTest {

	@Test
	public void dataMapReadsMissingOrBlankAsEmptyAndZero() {
		DataMap map = SimpleJSONUtils.parsingJSONTextToDataMap("{\"appno\":\"132\",\"blank\":\" \",\"price\":\"x\"}");
		assertEquals(132, map.getInt("appno"));
		assertEquals("", map.getString("missing"));
		// Both a blank string and a non-numeric value such as "x" read as zero, and a missing key
		// reads as "" or 0.
		assertEquals(0, map.getInt("blank"));
		assertEquals(0L, map.getLong("missing"));
		assertEquals(0d, map.getDouble("price"), 0d);
	}

	@Test
	public void dataMapsSortByNumericSort() {
		List<DataMap> list = SimpleJSONUtils.castJSONArrayToListMap("[{\"sort\":\"10\",\"seq\":\"b\"},{},{\"sort\":\"9\",\"seq\":\"a\"}]");
		// The empty object in the three-element array is left out, which leaves two maps.
		assertEquals(2, list.size());
		Collections.sort(list);
		// The comparison is numeric, so 9 sorts before 10; a text comparison would put "10" first.
		assertEquals("a", list.get(0).getString("seq"));
	}

	@Test
	public void jsonTextThatIsNoObjectGivesNull() {
		assertNull(SimpleJSONUtils.parsingJSON("[1,2]"));
		assertNull(SimpleJSONUtils.parsingJSON("not json"));
		// An empty object gives null rather than an empty map.
		assertNull(SimpleJSONUtils.parsingJSONTextToDataMap("{}"));
	}

	@Test
	public void urlEncodingAndHexRoundTrip() {
		String text = "{\"a\":\"1+2 한글&=\"}";
		assertEquals(text, Utils.urlDecode(Utils.urlEncode(text)));
		assertEquals("00ff10", Utils.byteArrayToHex(Utils.hexToByteArray("00ff10")));
	}

	@Test
	public void residentNumberWithHyphenOrForeignerDigitGivesBirthAgeAndGender() {
		assertEquals("19840219", Utils.getBirthBySsNo("840219-1234567"));
		// Without a hyphen, a seventh digit of 7 gives a birth year in the 2000s: 050301 becomes
		// 20050301.
		assertEquals("20050301", Utils.getBirthBySsNo("0503017234567"));
		int year = Integer.parseInt(DateUtils.getDateFormat("yyyy"));
		// Age is the current year minus the birth year; a digit of 5 gives 1984, so the age is
		// year - 1984.
		assertEquals(year - 1984, Utils.getAgeBySsNo("840101-5234567"));
		assertEquals("female", Utils.getGenderBySsNo("840219-6234567"));
	}

	@Test
	public void dateDifferenceInMillis() {
		// 12:00:00 to 12:01:30 is 90 seconds, which is 90,000 ms.
		assertEquals(90_000L, DateUtils.getDifferenceMillis("20261214120000", "20261214120130", "yyyyMMddHHmmss"));
		assertEquals(8, DateUtils.getDateFormat("yyyyMMdd").length());
	}
}
