/*
 * Reads phone entries from the device contacts provider through a lazily created singleton. Get
 * the instance with getInstance, then call init once before either query method, because both
 * queries run through the content resolver of the stored context. getAllContactInfo returns name
 * and number pairs, and getAllContactPhoneNumber returns numbers only. Both strip separators from
 * each number and return a new list, which is empty when the query gives back no cursor.
 */
package com.norbetro.mallshop.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.norbetro.mallshop.model.SimplePhoneContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描述：获取本地联系人
 * ================================================
 */
public class PhoneContactManager {

    /**
     * Together with the double-checked lock, volatile makes a fully built instance visible to
     * threads that read it without the lock.
     */
    private volatile static PhoneContactManager instance;
    private Context context;

    public static PhoneContactManager getInstance() {
        if (instance == null) {
            synchronized (PhoneContactManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new PhoneContactManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the passed one, so the long-lived singleton
        // holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 从通信录中读取所有联系人信息
     */
    public List<SimplePhoneContactInfo> getAllContactInfo() {
        List<SimplePhoneContactInfo> mAllRecords = new ArrayList<>();
        SimplePhoneContactInfo phoneContactInfo;
        // The Phone table has one row per number, so a contact with two numbers gives two entries
        // with the same name.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String name = cursor.getString(nameColumnIndex);
                String phone = cursor.getString(phoneColumnIndex);
                // Spaces and dashes are removed, e.g. "138-0000 1111" becomes "13800001111".
                phone = PhoneNumberUtils.stripSeparators(phone);
                phoneContactInfo = new SimplePhoneContactInfo();
                phoneContactInfo.setName(name);
                phoneContactInfo.setPhone(phone);
                mAllRecords.add(phoneContactInfo);
            }
            cursor.close();
        }
        return mAllRecords;
    }

    /**
     * 从通信录中读取所有电话
     */
    public List<String> getAllContactPhoneNumber() {
        List<String> mAllPhones = new ArrayList<>();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        String phone;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int phoneColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                phone = cursor.getString(phoneColumnIndex);
                // Normalised the same way as getAllContactInfo, so numbers from both methods
                // compare equal.
                phone = PhoneNumberUtils.stripSeparators(phone);
                mAllPhones.add(phone);
            }
            cursor.close();
        }
        return mAllPhones;
    }
}
