/*
 * Reads the device address book into a local store of names keyed by hashed phone numbers, and
 * answers name lookups from that store. requestReadContactsInBackground limits the read to once
 * per calendar day through isAlreadyReadDB and the show-contact-name preference. It then asks for
 * contacts permission through TedPermission and, on grant, runs saveContactsInLocalDB on a
 * one-shot HandlerThread. saveContactsInLocalDB normalizes each number, stores only its SHA-1 hex
 * next to the name, and records the sync time that getSavedDate shows.
 */
package com.torbera.m.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.torbera.m.R;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.provider.vo.DAO_Contact;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import org.joda.time.DateTime;

public class Utils_Contacts {

    private static final String LOG_TAG = Utils_Contacts.class.getSimpleName();


    /**
     * Set to true by any of the three grant callbacks and never cleared in this class, so it only
     * tells that some request was granted since the class loaded.
     */
    public static boolean isSuccess = false;


    /**
     * Returns "-" when no sync time has been stored (0); otherwise it returns the last sync time
     * in the app's long date pattern from resources.
     */
    public static String getSavedDate() {

        long syncMillis = Pref_Contacts.getSyncMillis();
        if (syncMillis == 0)
            return "-";
        else {

            DateTime dateTime = new DateTime(syncMillis);
            return Utils_DateTime.getFormattedString(dateTime, Application_Torbera.getInstance().getBaseContext().getString(R.string.string__common_date_format_long));
        }
    }

    /**
     * Does nothing when a read already happened today or showing contact names is off. The
     * permission result arrives later through the listener, so this returns before any contact is
     * read; failMessage is a string resource id shown in a long toast on denial.
     */
    public static void requestReadContactsInBackground(Context context, final int failMessage) {

        // isAlreadyReadDB runs first and stamps today when it returns false, so the day counts as
        // requested even if the preference is off or permission is later denied.
        if (!isAlreadyReadDB() && Pref_Contacts.getShowContactName()) {

            PermissionListener permission = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    isSuccess = true;

                    // A new thread per grant keeps the provider queries and hashing off the
                    // caller's thread; quitting it in finally ends the thread whether the save
                    // succeeds or throws.
                    HandlerThread readContactsHandlerThread = new HandlerThread("SyncContactHandlerThread");
                    readContactsHandlerThread.start();
                    Handler mHandler = new Handler(readContactsHandlerThread.getLooper());
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                saveContactsInLocalDB();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                readContactsHandlerThread.quit();
                            }
                        }
                    });
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    Toast.makeText(context, context.getString(failMessage),  Toast.LENGTH_LONG).show();
                }

            };

            // permission check
            new TedPermission(context).setPermissionListener(permission)
                    .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                    .check();
        }
    }


    /**
     * On grant this only sets isSuccess; the photo request below follows the same pattern for
     * READ_EXTERNAL_STORAGE.
     */
    public static void requestReadCameraInBackground(Context context, final int failMessage) {
        PermissionListener permission = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                isSuccess = true;
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(context, context.getString(failMessage),  Toast.LENGTH_LONG).show();
            }

        };

        // permission check
        new TedPermission(context).setPermissionListener(permission)
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }


    public static void requestReadPhotoInBackground(Context context, final int failMessage) {
        PermissionListener permission = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                isSuccess = true;
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(context, context.getString(failMessage),  Toast.LENGTH_LONG).show();
            }

        };

        // permission check
        new TedPermission(context).setPermissionListener(permission)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }



    /**
     * Compares the stored request time and now, both cut to midnight in the default time zone, and
     * returns true on the same day. On a different day it saves now and returns false, so a second
     * call that day returns true. Any exception is printed and yields false.
     */
    public static boolean isAlreadyReadDB() {

        try {

            DateTime currentTimeStamp = DateTime.now();

            DateTime savedTimeStamp = new DateTime(Pref_Contacts.getRequestMillis());
            boolean isEqual = currentTimeStamp.withTimeAtStartOfDay().equals(savedTimeStamp.withTimeAtStartOfDay());

            if (isEqual) {
                Log.d(LOG_TAG, "already read contacts");
                return true;
            }
            Pref_Contacts.setRequestMillis(currentTimeStamp.getMillis());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the local store with one row per non-empty number of every contact that has a
     * number. It runs one phone query per contact, which is why it is posted to a background
     * thread.
     */
    public static void saveContactsInLocalDB() {
        // Taken before reading, so the stored sync time marks when this read started.
        DateTime dateTime = DateTime.now();

        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues;

        String[] projectionContact = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME
        };

        String[] projectionPhone = {
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        Context applicationContext = Application_Torbera.getInstance().getBaseContext();
        ContentResolver cr = applicationContext.getContentResolver();
        Cursor cursorContact = cr.query(ContactsContract.Contacts.CONTENT_URI,
                projectionContact,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1",
                null, null);

        while (cursorContact.moveToNext()) {
            String contact_id = cursorContact.getString(0);
            // A blank display name becomes the platform's unknown-name string, so every row has a
            // name.
            String nameValue = TextUtils.isEmpty(cursorContact.getString(1)) ? applicationContext.getString(android.R.string.unknownName) : cursorContact.getString(1);
            Cursor cursorPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projectionPhone,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                            " = " + contact_id, null, null);

            while (cursorPhone.moveToNext()) {
                if (!TextUtils.isEmpty(cursorPhone.getString(0))) {
                    // Stripping hyphens first makes "010-1234-5678" and "01012345678" hash the
                    // same.
                    String phoneNumber = cursorPhone.getString(0).replace("-", "");

                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                    try {
                        // Numbers without a country prefix are read with KR as default region; a
                        // valid one becomes E.164, e.g. "01012345678" turns into "+821012345678".
                        // Invalid or unparseable numbers keep their hyphen-free text.
                        Phonenumber.PhoneNumber phoneNumberProto = phoneUtil.parse(phoneNumber, "KR");
                        boolean isValidNumber = phoneUtil.isValidNumber(phoneNumberProto);

                        if (isValidNumber)
                            phoneNumber = phoneUtil.format(phoneNumberProto,
                                    PhoneNumberUtil.PhoneNumberFormat.E164);
                    } catch (NumberParseException e) {
                        System.err.println("NumberParseException was thrown: " + e.toString());
                    }


                    // only a SHA-1 hash of the number is stored
                    String phoneValue = ByteString.encodeUtf8(phoneNumber).sha1().hex();
                    Log.d(LOG_TAG, "name : " + nameValue + "\nphone : " + phoneValue);

                    contentValues = new ContentValues();
                    contentValues.put("name", nameValue);
                    // The stored value is the 40-character lowercase hex digest, so a lookup on
                    // this column only matches a number normalized and hashed the same way.
                    contentValues.put("phone", phoneValue);
                    contentValuesList.add(contentValues);
                }
            }
            cursorPhone.close();
        }
        cursorContact.close();

        ContentValues[] arrayListSas = new ContentValues[contentValuesList.size()];
        contentValuesList.toArray(arrayListSas);
        // All rows are written in one call after the cursors close; with no matching contacts an
        // empty array is written.
        DAO_Contact.getInstance().write(arrayListSas);

        // Set only after the write returns, so if reading or writing throws the previous sync time
        // stays.
        Pref_Contacts.setSyncMillis(dateTime.getMillis());
    }

    /**
     * Returns null when the number is empty, when showing names is off, or when the store reports
     * rowId -1; otherwise the stored name.
     */
    public static String getNameInContact(String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber) || !Pref_Contacts.getShowContactName()) return null;

        DAO_Contact daoContact = DAO_Contact.getInstance(phoneNumber);
        if(daoContact.rowId == -1) {
            return null;
        } else {
            return daoContact.name;
        }
    }
}
