package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.EmergencySupport.call;
import static com.ak.zhangkuo.ak_zk_template_mobile.EmergencySupport.login;
import static com.ak.zhangkuo.ak_zk_template_mobile.EmergencySupport.patientid;
import static com.ak.zhangkuo.ak_zk_template_mobile.EmergencySupport.until;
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
import android.widget.TextView;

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
		until(() -> people.getCount() == 2);
		people.performItemClick(null, 0, 0);
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:120", dial.getDataString());
		until(() -> "39.915".equals(((JSONObject) call("user/login?password=secret&telphone="
				+ account.getString("telphone"))).getString("latitude")));
	}

	@Test
	public void networkTipOpensTheWirelessSettings() {
		EmergencyHomeActivity home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup().get();
		home.findViewById(R.id.tip_net_state).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void sosGoesByTextToTheSelectedContactsWithTheLinkToThePosition() throws Exception {
		JSONObject account = login();
		JSONObject near = EmergencySupport.register("&latitude=39.918&longitude=116.424");
		String far = EmergencySupport.phone();
		call("contact/save?nickname=A&patientid=" + patientid(account) + "&telphone=" + near.getString("telphone"));
		call("contact/save?nickname=B&patientid=" + patientid(account) + "&telphone=" + far);
		call("sms/template/save?content=help&userid=" + account.getString("userid"));
		EmergencySupport.cache(account);
		EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
		TextView second = screen.findViewById(R.id.emergency_friend_tel2);
		until(() -> far.equals(second.getText().toString()));
		View send = ((LinearLayout) screen.findViewById(R.id.emergency_content_Layout)).findViewById(R.id.emergency_send_sms);

		screen.findViewById(R.id.emergency_friend_select1).performClick();
		screen.findViewById(R.id.emergency_friend_select2).performClick();
		send.performClick();
		assertEquals("请先选中一个求助对象，再发送短信！", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.emergency_friend_select2).performClick();
		send.performClick();
		until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		SmsManager sms = SmsManager.getDefault();
		assertEquals(far, shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		String text = shadowOf(sms).getLastSentTextMessageParams().getText();
		assertEquals("help。http://map.example/?ll=", text.substring(0, text.indexOf('=') + 1));
		assertTrue(ShadowToast.showedToast(far + "短信发送成功[" + text.substring(5) + "]."));
		assertFalse(ShadowToast.showedToast(near.getString("telphone") + "短信发送成功[" + text.substring(5) + "]."));
		MainMapOverlay shown = (MainMapOverlay) ((MapView) screen.findViewById(R.id.emergency_bmapView)).getOverlays().get(0);
		assertEquals(2, shown.size()); // the contact who is a user, and me
	}
}
