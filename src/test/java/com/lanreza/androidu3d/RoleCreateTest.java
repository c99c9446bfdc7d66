/*
 * Logs in the seeded player and sets a uid and a role through Unity's calls. It checks that the
 * role map keeps the zone name and that IGAWorks recorded Login. A role-creation call must then
 * post addRoleInfo to the frame server, carrying Unity's fields and the guid from the login
 * answer.
 */
package com.lanreza.androidu3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririrex.game.SGGameProxy;
import com.igaworks.IgawCommon;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleCreateTest {
	private GameRun run;

	@After
	public void stop() {
		run.stop();
	}

	// After a login, the role Unity sets is kept and IGAWorks hears Login; a created role is posted,
	// encrypted with its timestamp key, to the SG frame server with the fields Unity sent and the logged-in uid.
	@Test
	public void createdRoleReachesTheFrameServer() throws Exception {
		run = LogoutTest.start();
		// The guid in the login answer is what addRoleInfo must carry as uid.
		long guid = GameRun.logInSeeded(run.game).getLong("guid");
		run.game.CallSetUID("U42");
		run.game.CallSetRoleInfo(7, "World7", "R1", "Ann", "1", "1700000000");
		assertEquals("World7", SGGameProxy.instance().getRoleMap().get("zoneName"));
		assertTrue(IgawCommon.CALLS.toString(), IgawCommon.CALLS.contains("firstTimeExperience:Login"));
		assertTrue(IgawCommon.CALLS.toString(), IgawCommon.CALLS.contains("retention:Login"));

		// The create time is passed as the number 1700000000 and must arrive as the string
		// "1700000000".
		run.game.CallSDKSendData(2, 7, "World7", "R1", "Ann", "1", 0, 1700000000, 0, "0", "U42");
		// The post arrives after the call returns, so the test waits for it before reading it.
		GameRun.waitFor("addRoleInfo", () -> run.server.received("addRoleInfo").size() == 1);
		JSONObject role = run.server.received("addRoleInfo").get(0);
		assertEquals(String.valueOf(guid), role.get("uid"));
		assertEquals("7", role.get("serverId"));
		assertEquals("World7", role.get("serverName"));
		assertEquals("R1", role.get("roleId"));
		assertEquals("Ann", role.get("roleName"));
		assertEquals("1700000000", role.get("createTime"));
		// platform and game are not among this call's arguments, so the SDK adds them itself.
		assertEquals("hanguo", role.get("platform"));
		assertEquals("YOUR_PRODUCT_ID", role.get("game"));
	}
}
