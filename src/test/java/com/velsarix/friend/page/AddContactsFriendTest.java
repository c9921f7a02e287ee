/*
 * Walks from the add-friend hub into the phone book with a fake contacts provider, against a local
 * backend stopped in finally. Contacts serves whatever addContact inserts, and the READ_CONTACTS
 * grant and its callback are delivered by hand. count then checks that each contact appears
 * exactly once. Tapping 加好友 must end in the request toast, and tapping 邀请好友 must start an SMS
 * intent to the contact's digits.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Once contacts may be read, the phone book lists each contact once; a user gets a request, anyone else an SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class AddContactsFriendTest {
    /**
     * Created with each test instance, so the content resolver and started-activity records all
     * come from the same Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts provider, holding the phone rows a run inserts. */
    public static class Contacts extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned uri ends in the row's 1-based position, for example /2 after the second
            // insert.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row never stored comes back as null in that cell.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    /**
     * Goes through the application's resolver, so it reaches Contacts only once
     * setupContentProvider has registered it under the contacts authority.
     */
    private void addContact(String name, String phone) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /**
     * Counts, depth first, the TextViews whose whole text equals text exactly. A screen showing
     * Bob in a single row name gives 1, while a duplicate row gives 2.
     */
    private static int count(View view, String text) {
        int found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void contactsShowOnceWithAddAndSmsInvite() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            // 02 is logged in before 01 becomes the session user; Bob's number matches 02's login,
            // and the test expects that contact to get the add action.
            ApiTestSupport.login("13800000002");
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
            // Registered before any insert, which addContact needs.
            Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
            // The numbers carry a +86 prefix, spaces and hyphens; the SMS check later expects
            // 13900000009 with the spaces gone.
            addContact("Bob", "+86 138-0000-0002");
            addContact("小李", "139 0000 0009");

            RouteProxy.openAddFriend(app);
            AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            hub.findViewById(R.id.item_contacts).performClick();
            AddContactsFriendActivity book = Robolectric.buildActivity(AddContactsFriendActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            View screen = book.getWindow().getDecorView();
            ApiTestSupport.clickText(screen, "开启通讯录");
            // The permission request is recorded as a started activity and is discarded here. The
            // grant and the request-code-103 callback are then supplied by hand, since nothing
            // else delivers them.
            shadowOf(book).getNextStartedActivity();   // the system's permission dialog, where the user allows it
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
            book.onRequestPermissionsResult(103, new String[]{Manifest.permission.READ_CONTACTS},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Waits for both names, then runs fifty more drain passes so that a late second load
            // would show as a duplicate before counting.
            ApiTestSupport.idleUntil(() -> count(screen, "Bob") > 0 && count(screen, "小李") > 0);
            for (int i = 0; i < 50; i++) {
                ApiTestSupport.idle();
            }
            assertEquals(1, count(screen, "Bob"));
            assertEquals(1, count(screen, "小李"));

            ApiTestSupport.clickText(screen, "加好友");
            ApiTestSupport.idleUntil(() -> "添加成功，已发送验证消息".equals(ShadowToast.getTextOfLatestToast()));

            ApiTestSupport.clickText(screen, "邀请好友");
            // The invite starts its activity asynchronously, so the check waits until one is
            // recorded.
            ApiTestSupport.idleUntil(() -> shadowOf(book).peekNextStartedActivity() != null);
            Intent sms = shadowOf(book).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertEquals("smsto:13900000009", sms.getDataString());
        } finally {
            server.stop();
        }
    }
}
