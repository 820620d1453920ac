/*
 * Checks with Robolectric that after two pageset calls for page name "news", the second with
 * number 2, pagegetmax returns the name paired with the second content.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.junit.Assert.assertArrayEquals;

import com.telvelia.template.android.utils.DBCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBCacheTest {

	@Test
	public void aStoredPageTakesItsNewContent() {
		DBCache cache = new DBCache(RuntimeEnvironment.getApplication());
		cache.pageset("news", 1, "<p>first edition</p>");
		cache.pageset("news", 2, "<p>second edition</p>");
		// pagegetmax returns a two-element array: the page name, then its content.
		assertArrayEquals(new String[] { "news", "<p>second edition</p>" }, cache.pagegetmax());
	}
}
