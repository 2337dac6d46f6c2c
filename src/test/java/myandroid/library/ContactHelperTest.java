/*
 * Registers a fake contacts provider under the contacts authority and checks ContactHelper's two
 * outputs. The first is a list of maps with one entry per contact that has any number rows, its
 * numbers joined with "/". The second is a JSON array that drops values that are not phone numbers
 * and strips spaces. The provider answers only the contacts URI, and the phone URI filtered by a
 * contact id.
 */
package myandroid.library;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.List;

import myandroid.library.util.ContactHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContactHelper over a small contacts provider registered for com.android.contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactHelperTest {

    /** Contacts 1..4; Bob (2) has no number, Dan (4) has none that is a phone number. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds an id and a name, matching the two columns the contacts query returns.
         */
        private static final Object[][] PEOPLE = {{1, "Ann"}, {2, "Bob"}, {3, "Cat"}, {4, "Dan"}};
        /**
         * Ann has two numbers, Cat one, Dan two values that are not phone numbers, and Bob none.
         */
        private static final Object[][] PHONES = {
            {1, "138 0000 1111"}, {1, "010-12345678"}, {3, "+8613900000000"}, {4, "abc"}, {4, "  "}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The contacts query ignores projection, selection and order, and returns all four
            // people every time.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[] {
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (Object[] row : PEOPLE) cursor.addRow(row);
                return cursor;
            }
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                throw new IllegalArgumentException(uri.toString());
            }
            // Only a selection of the form "contact_id = n" is understood; any other URI or
            // selection throws, so a change in ContactHelper's query makes the test fail instead
            // of returning wrong rows.
            String[] parts = selection.split("=");
            if (!parts[0].trim().equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) {
                throw new IllegalArgumentException(selection);
            }
            int id = Integer.parseInt(parts[1].trim());
            MatrixCursor cursor = new MatrixCursor(new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (Object[] row : PHONES) {
                // Rows are kept by integer id: id 4 yields "abc" and "  ", and id 2 yields an
                // empty cursor.
                if ((Integer) row[0] == id) cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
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

    @Before
    public void setUp() {
        // Creating the provider under this authority sends the application's resolver queries for
        // contacts to it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
    }

    @Test
    public void contactListHasOneEntryPerContactWithNumbersJoined() {
        List<HashMap<String, String>> list = ContactHelper.getContactList(RuntimeEnvironment.getApplication());
        // Bob has no number rows and is left out, giving three entries; Dan is kept even though
        // his values are not phone numbers.
        assertEquals(3, list.size());
        assertEquals("Ann", list.get(0).get("name"));
        assertEquals("138 0000 1111/010-12345678", list.get(0).get("Telephone"));
        assertEquals("Cat", list.get(1).get("name"));
        assertEquals("+8613900000000", list.get(1).get("Telephone"));
        assertEquals("Dan", list.get(2).get("name"));
        // Values are joined unchanged, including the blank one.
        assertEquals("abc/  ", list.get(2).get("Telephone"));
    }

    @Test
    public void contactJsonKeepsOnlyPhoneNumbersWithSpacesRemoved() throws Exception {
        JSONArray array = new JSONArray(ContactHelper.getContactJsonStr(RuntimeEnvironment.getApplication()));
        // Dan drops out here, since neither "abc" nor a blank counts as a phone number; that
        // leaves two objects, keyed "Name" instead of "name".
        assertEquals(2, array.length());
        assertEquals("Ann", array.getJSONObject(0).getString("Name"));
        // Spaces are removed, so "138 0000 1111" becomes "13800001111"; hyphens stay.
        assertEquals("13800001111/010-12345678", array.getJSONObject(0).getString("Telephone"));
        assertEquals("Cat", array.getJSONObject(1).getString("Name"));
        assertEquals("+8613900000000", array.getJSONObject(1).getString("Telephone"));
    }
}
