/*
 * Checks that changeGMT returns a date string unchanged when it is already in the plain yyyy-MM-dd
 * HH:mm:ss form.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;

import com.torsavik.gamedown.utils.base.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void changeGMTKeepsADateNotInTheGMTForm() {
		assertEquals("2026-12-17 15:30:00", StringUtils.changeGMT("2026-12-17 15:30:00"));
	}
}
