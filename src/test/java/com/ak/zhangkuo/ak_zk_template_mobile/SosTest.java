/*
 * Checks the emergency screens: calling for someone from the home grid opens the dialer and sends
 * the user's position to the backend, the network tip opens wireless settings, and an SOS text
 * goes only to the selected contacts, with a link to the position. Tests log in, set up contacts
 * and a text template through backend calls, then drive the screens under Robolectric and check
 * the started intents, the sent SMS and the toasts.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyContactActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHomeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.telvelia.template.android.utils.MainMapOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

	@Test
	public void callingForSomeoneSendsThePositionAndOpensTheDialer() throws Exception {
		JSONObject account = login();
		EmergencyHomeActivity home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup().get();
		GridView people = home.findViewById(R.id.gridView1);
		// The grid is used only once both of its entries have loaded.
		await(() -> people.getCount() == 2);
		people.performItemClick(null, 0, 0);
		// Clicking the first entry opens the dialer on 120 rather than placing the call.
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:120", dial.getDataString());
		// The position is sent after the dial starts, so the test waits until reading the account
		// back gives the expected latitude.
		await(() -> "39.915".equals(((JSONObject) call("user/login?password=secret1&telphone="
				+ account.getString("telphone"))).getString("latitude")));
	}

	@Test
	public void networkTipOpensTheWirelessSettings() throws Exception {
		EmergencyHomeActivity home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup().get();
		home.findViewById(R.id.tip_net_state).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
	}

	@Test
	public void sosGoesByTextToTheSelectedContactsWithTheLinkToThePosition() throws Exception {
		JSONObject account = login();
		// One contact is a registered user with a position; the other is a number with no account.
		JSONObject near = register("&latitude=39.918&longitude=116.424");
		String far = phone();
		saveContact(account, "A", near.getString("telphone"));
		saveContact(account, "B", far);
		call("sms/template/save?content=help&userid=" + account.getString("userid"));
		// The account, the contacts and the template are set up before the screen is built, so it
		// shows them on its first load.
		cache(account);
		EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
		await(() -> far.equals(text(screen, R.id.emergency_friend_tel2)));
		View send = ((LinearLayout) screen.findViewById(R.id.emergency_content_Layout)).findViewById(R.id.emergency_send_sms);

		screen.findViewById(R.id.emergency_friend_select1).performClick();
		screen.findViewById(R.id.emergency_friend_select2).performClick();
		// Both contacts start selected and each click toggles one, so after two clicks none is
		// selected and the send is refused.
		send.performClick();
		assertEquals("请先选中一个求助对象，再发送短信！", ShadowToast.getTextOfLatestToast());

		// Re-selecting only the second contact sends to the number with no account.
		screen.findViewById(R.id.emergency_friend_select2).performClick();
		send.performClick();
		awaitToast("发送成功");
		SmsManager sms = SmsManager.getDefault();
		assertEquals(far, shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		String text = shadowOf(sms).getLastSentTextMessageParams().getText();
		// The text is the template, a full stop and a map link; "help。" is 5 characters, so
		// substring(5) is the link alone.
		assertEquals("help。http://map.example/?ll=", text.substring(0, text.indexOf('=') + 1));
		assertTrue(ShadowToast.showedToast(far + "短信发送成功[" + text.substring(5) + "]."));
		// No success toast may name the deselected contact.
		assertFalse(ShadowToast.showedToast(near.getString("telphone") + "短信发送成功[" + text.substring(5) + "]."));
		MainMapOverlay shown = (MainMapOverlay) ((MapView) screen.findViewById(R.id.emergency_bmapView)).getOverlays().get(0);
		assertEquals(2, shown.size()); // the contact who is a user, and me
	}
}
