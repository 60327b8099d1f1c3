package com.renvenix.golo3;

import static org.junit.Assert.assertEquals;

import com.renvenix.oversea.golo3.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources apk carries each resource under the id that the given R class names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void givenIdFindsItsResource() {
        assertEquals("golo", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("app_name", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(0x7f07008d));
    }
}
