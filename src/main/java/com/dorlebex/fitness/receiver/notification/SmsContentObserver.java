/*
 * Watches a content URI and, on each change, reads the newest SMS inbox row, provided the
 * SMS-alert preference (default on) is enabled. Unread, recent messages are forwarded to the
 * notification controller together with the sender's name. lookupContactName turns the sender's
 * number into a contact display name by an exact match on the phone-number column.
 */
package com.dorlebex.fitness.receiver.notification;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.ctrl.notification.NotificationController;

public class SmsContentObserver extends ContentObserver {

	private Context context;
	public SmsContentObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	/**
	 * 根据电话号码获取联系人姓名
	 * 
	 * @param context
	 * @param number
	 *            电话号码
	 * @return
	 */
	public String lookupContactName(Context context, String number) {
		// 处理结果
		String result = "";
		Cursor cursor = null;
		// 获得查询语句;
		String[] projects = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		// The "= ?" selection is an exact string comparison, so a contact stored in a different
		// number format returns no row and an empty result.
		String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projects,
					selection,
					new String[] { number },
					null);
			// Only the first row is read; with no rows, a null cursor or an exception, the result
			// stays empty.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				// 取得联系人名字
				int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				result = cursor.getString(index);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * These fields persist across onChange calls. lastMessageKey holds address, body and date of
	 * the last row handled.
	 */
	String lastMessageKey = "";
	long lastMessageTime = 0;
	@Override
	public void onChange(boolean selfChange, Uri uri) {

		super.onChange(selfChange);
		System.out.println("Observer onchange" + uri);
		boolean smK = PrefsUtils.getBoolean2(HitFitApplication.getInstance(),
				PrefKeys.SMS_MSG_KEY, true);
		if (!smK) {
			return;
		}

		Uri inboxUri = Uri.parse("content://sms/inbox");
		if (context != null) {
			Cursor cursor = context.getContentResolver().query(inboxUri, null,
					null, null, " date desc LIMIT 1");
			if (cursor != null && cursor.moveToNext()) {

				String add = cursor.getString(cursor.getColumnIndex("address"));
				String body = cursor.getString(cursor.getColumnIndex("body"));
				int read = cursor.getInt(cursor.getColumnIndex("read"));
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				long currentTimeMillis = System.currentTimeMillis();
				// A change that still shows the same newest row is ignored, and the cursor is
				// closed here because the method returns early.
				if(lastMessageKey.equals(add + body + date)){
					cursor.close();
					return;
				}
				lastMessageKey = add + body + date;
				lastMessageTime = currentTimeMillis;
				// Only messages dated within 30 s of now and not marked read are pushed: one dated
				// 20 s ago passes, one dated 31 s ago is skipped.
				if (date + 30 * 1000 >= currentTimeMillis) {
					if (read != 1) {
						String name = "";
						// An empty address or that one excluded address skips the lookup and sends
						// an empty name; otherwise the address itself is used when no contact name
						// is found.
						if (!FormatUtils.isEmpty(add)
								&& !add.equals("705224124")) {
							name = lookupContactName(context, add);
							if (FormatUtils.isEmpty(name)) {
								name = add;
							}
						}
						System.out.println("pushMsg by observer.");
						NotificationController.getInstance(context).sendSmsMessage(body, name);
					}
				}
			}
			// Closes the cursor on every path that did not return early above.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

}
