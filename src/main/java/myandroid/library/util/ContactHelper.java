/*
 * Reads the device contacts and pairs each name with its phone numbers. Both methods walk the
 * Contacts table, run a second Phone query per contact id, join the numbers with slashes, and skip
 * contacts left with no number. getContactList returns raw numbers in maps keyed name and
 * Telephone. getContactJsonStr strips spaces, keeps only numbers RegexHelper.isNumber accepts, and
 * returns a JSON array keyed Name and Telephone.
 */
package myandroid.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactHelper{
	
	public static List<HashMap<String, String>> getContactList(Context context){
		
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		ContentResolver cr = context.getContentResolver();
		// Queries all columns of every contact; the app needs contacts read permission for this to
		// succeed.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, null);
		while (cursor.moveToNext()) {

			// 取得联系人名字
			int nameFieldColumnIndex = cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			String name = cursor.getString(nameFieldColumnIndex);
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			// 取得电话号码
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			String phoneNumbers = "";
			while (phone.moveToNext()) {
				phoneNumbers += phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) + "/";
							
			}
			
			if(!phoneNumbers.equals("")){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", name);
				if(phoneNumbers.endsWith("/"))
					phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1);
				map.put("Telephone", phoneNumbers);
				data.add(map);
			}
			
			phone.close();
		}
		cursor.close();
		return data;
	}
	
	public static String getContactJsonStr(Context context){
		
		JSONArray jSONArray = new JSONArray();
		Cursor cursor = null, phone = null;
		
		try {
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);
			while (cursor.moveToNext()) {
	
				// 取得联系人名字
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	
				// 取得电话号码
				phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				String phoneNumbers = "";
				while (phone.moveToNext()) {
					String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
					// Spaces are removed first, so 138 0000 becomes 1380000. Numbers that come out
					// empty or fail isNumber are dropped, and a contact whose numbers all fail is
					// skipped.
					if (!number.equals("") && RegexHelper.isNumber(number))			
						phoneNumbers += number + "/";
								
				}
								
				if(!phoneNumbers.equals("")){
					
					JSONObject object = new JSONObject();
					object.put("Name", name);
					if(phoneNumbers.endsWith("/"))
						phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1);
					object.put("Telephone", phoneNumbers);
					jSONArray.put(object);
				}
				
				phone.close();
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
			// The cursors are closed on this path too; closing one twice does no harm.
			if (phone != null) phone.close();
			if (cursor != null) cursor.close();
		}
		
		return jSONArray.toString();
	}
	
}
