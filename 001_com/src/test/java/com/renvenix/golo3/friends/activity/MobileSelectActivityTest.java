package com.renvenix.golo3.friends.activity;

import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.golo3.business.im.friends.FriendsConfig;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Job: choose phone contacts to invite. The screen reads the phone's contacts (numbers cleaned,
 * doubles dropped), lists them by name, and hands the checked ones back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSelectActivityTest {

    /** The phone's address book: three contacts, one of them without a number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(projection);
                c.addRow(new Object[] {"1", 1, "Zoe"});
                c.addRow(new Object[] {"2", 1, "Adam"});
                c.addRow(new Object[] {"3", 0, "Nobody"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(projection);
            if (selection.endsWith("=1")) {
                c.addRow(new Object[] {"+86 138-0000-1111"});
            } else if (selection.endsWith("=2")) {
                c.addRow(new Object[] {"555 1234"});
                c.addRow(new Object[] {"555-1234"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkedContactsGoBackToTheCaller() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<MobileSelectActivity> controller = Robolectric.buildActivity(MobileSelectActivity.class).setup();
        MobileSelectActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.friends_kj_listview);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5551234", ((MobileEntity) list.getAdapter().getItem(0)).getMobile());
        assertEquals("13800001111", ((MobileEntity) list.getAdapter().getItem(1)).getMobile());

        // nothing checked: the screen stays open
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.title_right_layout);
        right.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertNull(shadow.getResultIntent());

        list.performItemClick(null, 1, 1);
        right.getChildAt(0).performClick();
        assertEquals(MobileSelectActivity.RESULT_SELECTED, shadow.getResultCode());
        List<MobileEntity> chosen = (List<MobileEntity>) shadow.getResultIntent()
                .getSerializableExtra(FriendsConfig.FRIENDS_MOBILE_INVITE_RESULT);
        assertEquals(1, chosen.size());
        assertEquals("Zoe", chosen.get(0).getNick_name());
        assertEquals("13800001111", chosen.get(0).getMobile());
        assertEquals(true, activity.isFinishing());
    }
}
