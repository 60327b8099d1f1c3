package com.renvenix.golo.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connector protocol's number readers. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void thirtyTwoBitReadersGiveUnsignedValues() {
		byte[] big = { (byte) 0x80, 0x00, 0x00, 0x01 };
		assertEquals(0x80000001L, Tools.readbigu32(big, 0));
		assertEquals(0x80000001L, Tools.readdpulong(big, 0));
		assertEquals(0xF0000002L, Tools.readlittleu32(new byte[] { 0x02, 0x00, 0x00, (byte) 0xF0 }, 0));
	}
}
