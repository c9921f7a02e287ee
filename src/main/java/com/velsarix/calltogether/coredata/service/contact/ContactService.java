/*
 * Builds a list of contacts from the device phone book and then the SIM card, with one entry per
 * normalized phone number, and syncs it with the server's contact list. The singleton does both
 * provider queries in its constructor, and resetInstance discards it so the next getInstance
 * re-reads the device. uploadContacts2 zips the server list with the local list (empty unless
 * forceLoad is set) and tags entries found only locally as added (1) and those found only remotely
 * as deleted (2). It uploads that difference as JSON when it is not empty, and reports through
 * OnUploadListener.
 */
package com.velsarix.calltogether.coredata.service.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.model.Contact;
import com.velsarix.calltogether.common_library.model.ContactFriend;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.db.store.ContactStore;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.json.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class ContactService {
    // Prefixes stripped from 11-digit mobile numbers
    private static final String[] COUNTRY_PREFIXES = {"+86", "86", "600", "12520"};
    /**
     * The load methods read column 0 as the name and column 1 as the number, so this order must
     * not change.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone._ID};

    /**
     * Only created and cleared inside the synchronized static methods.
     */
    private static ContactService instance;

    /**
     * Phone-book entries come first, then SIM entries, with one Contact per normalized number.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();

    /**
     * Keys are normalized numbers and serve as the duplicate check; values are the raw names and
     * may be null.
     */
    private HashMap<String, String> phoneNames = new HashMap<>();

    private ContactStore.ContactDBService dbService;

    /**
     * Phone contacts load before SIM contacts, so for a number present in both, the phone-book
     * name wins.
     */
    private ContactService() {
        super();
        loadPhoneContacts();
        loadSimContacts();
        dbService = ContactStore.getInstance().createDBService();
    }

    /**
     * Synchronized so concurrent first callers share one instance; the first call does blocking
     * provider queries.
     */
    public static synchronized ContactService getInstance() {
        if (instance == null) {
            instance = new ContactService();
        }

        return instance;
    }

    /**
     * The next getInstance builds a new instance and queries the providers again.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }

    /**
     * Returns the live list, not a copy; mergeContacts removes entries from it and tags it during
     * a forced upload.
     */
    public ArrayList<Contact> getContacts2() {
        return contacts;
    }

    private void loadPhoneContacts() {
        ContentResolver contentResolver = BaseApp.getApp().getContentResolver();
        Cursor cursor = null;
        try {
            // Any exception from the query is swallowed, leaving cursor null, so nothing is added.
            cursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    CONTACT_PROJECTION, null, null, null);
        } catch (Exception ignored) {
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = normalizePhone(cursor.getString(1));
                if (!TextUtils.isEmpty(phone)) {
                    String name = cursor.getString(0);
                    // The first row for a number wins, and later rows with the same number are
                    // skipped.
                    if (!phoneNames.containsKey(phone)) {
                        Contact contact = new Contact();
                        // A null or empty name becomes "" in the Contact, but the raw value goes
                        // into phoneNames.
                        contact.setName(TextUtils.isEmpty(name) ? "" : name);
                        contact.setPhone(phone);
                        contacts.add(contact);
                        phoneNames.put(phone, name);
                    }
                }
            }

            cursor.close();
        }
    }

    // Contacts stored on the SIM card
    private void loadSimContacts() {
        ContentResolver contentResolver = BaseApp.getApp().getContentResolver();
        // The SIM storage provider URI; if the query throws or returns null, the SIM adds no
        // contacts.
        Uri uri = Uri.parse("content://icc/adn");
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, CONTACT_PROJECTION, null, null, null);
        } catch (Exception ignored) {
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = normalizePhone(cursor.getString(1));
                if (!TextUtils.isEmpty(phone)) {
                    String name = cursor.getString(0);
                    if (!phoneNames.containsKey(phone)) {
                        Contact contact = new Contact();
                        contact.setName(TextUtils.isEmpty(name) ? "" : name);
                        contact.setPhone(phone);
                        contacts.add(contact);
                        phoneNames.put(phone, name);
                    }
                }
            }

            cursor.close();
        }
    }

    /**
     * Removes every non-digit, then drops the first listed prefix for which exactly 11 digits
     * remain. Example: "+86 138-0013-8000" becomes "8613800138000" (13 digits), which matches "86"
     * (2+11) and returns "13800138000". Other lengths are returned unchanged, and null returns
     * null.
     */
    private String normalizePhone(String src) {
        if (src != null) {
            src = src.replaceAll("[^0-9]", "");
            for (String prefix : COUNTRY_PREFIXES) {
                if (src.length() == prefix.length() + 11 && src.startsWith(prefix)) {
                    return src.substring(prefix.length());
                }
            }
        }

        return src;
    }

    public static void uploadContacts2(final boolean forceLoad, final OnUploadListener listener) {
        // zip waits for one emission from each source; the remote list comes first in the merge.
        Observable.zip(loadRemoteContacts(), loadLocalContacts(forceLoad), new Func2<List<Contact>, List<Contact>, List<Contact>>() {
            @Override
            public List<Contact> call(List<Contact> remoteContacts, List<Contact> localContacts) {
                return mergeContacts(remoteContacts, localContacts);
            }

            // Marks contacts only found locally with 1 (added) and those only found remotely with 2 (deleted)
            List<Contact> mergeContacts(List<Contact> remoteContacts, List<Contact> localContacts) {
                // The copy keeps the common set apart from the two lists that are trimmed next.
                List<Contact> contacts = new ArrayList<>(remoteContacts);
                contacts.retainAll(localContacts);
                // With forceLoad this mutates the singleton's own contacts list.
                localContacts.removeAll(contacts);
                remoteContacts.removeAll(contacts);

                Logger.log(getClass(), "contacts added");
                for (Contact added : localContacts) {
                    added.setO(1);
                    Logger.log(getClass(), added.getName() + " " + added.getPhone());
                }

                Logger.log(getClass(), "contacts deleted");
                for (Contact deleted : remoteContacts) {
                    Logger.log(getClass(), deleted.getName() + " " + deleted.getPhone());
                    deleted.setO(2);
                }

                // Reuses the remote list as the result, with deletions first and then additions.
                remoteContacts.addAll(localContacts);
                return remoteContacts;
            }

        }).subscribeOn(rx.schedulers.Schedulers.computation()).filter(new Func1<List<Contact>, Boolean>() {
            @Override
            public Boolean call(List<Contact> contacts) {
                return notifyAndCheck(contacts);
            }

            // The listener receives true for every merged result, even before any upload; an empty
            // difference stops the chain, so no upload and no second callback follow.
            Boolean notifyAndCheck(List<Contact> contacts) {
                if (listener != null) {
                    listener.onResult(true);
                }

                return !contacts.isEmpty();
            }

        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new Func1<List<Contact>, Observable<Result<Object>>>() {
            @Override
            public Observable<Result<Object>> call(List<Contact> contacts) {
                return uploadContacts(contacts);
            }

            // The whole diff list, including each entry's tag, is serialized into the single form
            // field "phoneBook".
            Observable<Result<Object>> uploadContacts(List<Contact> contacts) {
                HashMap<String, String> params = new HashMap<>();
                params.put("phoneBook", GsonUtil.getInstance().toJson(contacts));

                return RetrofitStore.getInstance()
                        .getApiService()
                        .provideApi(FriendService.class)
                        .uploadContacts((params)).subscribeOn(rx.schedulers.Schedulers.io());
            }

        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Result<Object>>() {
            @Override
            protected void onSuccess(Result<Object> result) {
                if (listener != null) {
                    listener.onResult(result.getOk());
                }
            }
        });
    }

    /**
     * It can be called twice per sync: once with true after merging, then with the upload outcome.
     */
    public interface OnUploadListener {
        void onResult(boolean ok);
    }

    /**
     * Fetches the server list on an io thread, then unwraps the list result before mapping.
     */
    private static Observable<List<Contact>> loadRemoteContacts() {
        return RetrofitStore.getInstance().getApiService().provideApi(FriendService.class).getContacts()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<ContactFriend>listResultTransformer())
                .map(new Func1<List<ContactFriend>, List<Contact>>() {
                    @Override
                    public List<Contact> call(List<ContactFriend> contactFriends) {
                        return toContacts(contactFriends);
                    }

                    // A null or empty server list maps to an empty list, so the merge still runs.
                    List<Contact> toContacts(List<ContactFriend> contactFriends) {
                        List<Contact> list = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(contactFriends)) {
                            for (ContactFriend f : contactFriends) {
                                Contact c = new Contact();
                                c.setName(f.getName());
                                c.setPhone(f.getPhone());
                                // Pre-tagged as deleted; only entries still unmatched after the
                                // merge are returned with this tag.
                                c.setO(2);
                                list.add(c);
                            }
                        }

                        return list;
                    }
                });
    }

    /**
     * Without forceLoad, emits an empty list and never touches the device providers.
     */
    private static Observable<List<Contact>> loadLocalContacts(final boolean forceLoad) {
       return Observable.create(new Observable.OnSubscribe<List<Contact>>() {
            @Override
            public void call(Subscriber<? super List<Contact>> subscriber) {
               if (!forceLoad) {
                   subscriber.onNext(new ArrayList<Contact>());
               } else {
                   // Discarding the cached instance forces a fresh read of the phone book and SIM
                   // on this io thread.
                   resetInstance();
                   subscriber.onNext(getInstance().getContacts2());
               }

               subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }
}
