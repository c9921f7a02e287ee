// Stands in for the NetEase NIM SDK (com.netease.nimlib.sdk), which is not served: the engine behind
// NIMClient's services. It talks HTTP/JSON (the backend's {"ok","c","m","d"} envelope) to the IM part of
// the backend replacement (backend.ImRoutes) at SDKOptions.serverConfig.lbs: im/login checks account and
// token, im/send hands a message over, im/revoke takes one back, and a long im/poll brings the events
// sent to this account (messages, revocations, custom notifications). Files of messages are PUT to and
// fetched from the backend's upload/ space. Each account's messages are kept in memory, in this process;
// observers and late callbacks are called on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logs in on a worker thread through im/login, then raises the session counter and starts one poll
 * thread for that session; a later login, a logout or a kickout raises the counter again, so an
 * older poll loop and any dispatch it queued stop once they see it. Polled events reach the main
 * thread through dispatch, which keeps messages in the history of the logged-in account and tells
 * the observers. Sending first keeps the message as sending, then uploads any file, posts it and
 * sets success or fail. Queries, search and deletion work only on that history.
 */
public final class NimCore {
    /** how long one im/poll may wait on the server for events, ms */
    private static final int POLL_WAIT = 20000;
    private static final int RETRY_DELAY = 2000;
    /** the code of a call made while no account is logged in */
    private static final int NOT_LOGGED_IN = 1000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nim-worker");
        thread.setDaemon(true);
        return thread;
    });

    private static Context context;
    private static SDKOptions options = new SDKOptions();
    private static String serverUrl;
    private static MsgAttachmentParser attachmentParser;
    private static LoginInfo login;
    /** counts logins and logouts: the poll loop of an earlier login stops */
    private static int session;
    /** account → its messages, in the order they came */
    private static final Map<String, List<NimMessage>> histories = new HashMap<>();
    private static final Map<String, Boolean> messageNotify = new HashMap<>();

    private static final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        Messages messages = new Messages();
        Auth auth = new Auth();
        services.put(MsgService.class, messages);
        services.put(MsgServiceObserve.class, messages);
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        services.put(LuceneService.class, new Search());
        services.put(FriendService.class, new Friends());
    }

    private NimCore() {
    }

    /** A new start of the process: no account logged in, no messages, no observers yet. */
    static void init(Context appContext, LoginInfo info, SDKOptions sdkOptions) {
        synchronized (NimCore.class) {
            login = null;
            session++;
        }
        // This history is only in memory and init clears it, so it is gone after each start. The
        // NIM SDK keeps history in a local database that outlives a restart.
        synchronized (histories) {
            histories.clear();
        }
        synchronized (messageNotify) {
            messageNotify.clear();
        }
        receiveObservers.clear();
        statusObservers.clear();
        revokeObservers.clear();
        notificationObservers.clear();
        onlineObservers.clear();
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        options = sdkOptions;
        serverUrl = sdkOptions.serverConfig == null ? null : sdkOptions.serverConfig.lbs;
        if (serverUrl != null && !serverUrl.endsWith("/")) {
            serverUrl += "/";
        }
        if (info != null) {
            login(info);
        }
    }

    static <T> T service(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    /** The logged-in account, or null. */
    public static synchronized String account() {
        return login == null ? null : login.getAccount();
    }

    /** Where downloaded files go: SDKOptions.sdkStorageRootPath, else "nim" in the app's cache directory. */
    public static File storageDir() {
        return options.sdkStorageRootPath != null ? new File(options.sdkStorageRootPath)
                : new File(context.getCacheDir(), "nim");
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void observe(List<T> observers, T observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static void notifyStatus(final IMMessage message) {
        onMain(() -> {
            for (Observer<IMMessage> observer : statusObservers) {
                observer.onEvent(message);
            }
        });
    }

    private static void notifyOnline(final StatusCode code) {
        onMain(() -> {
            for (Observer<StatusCode> observer : onlineObservers) {
                observer.onEvent(code);
            }
        });
    }

    // ---- the IM server

    /** A call the IM server refused: its code. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The account and token every IM call carries. */
    private static JsonObject signed(LoginInfo info) throws Failure {
        if (info == null) {
            throw new Failure(NOT_LOGGED_IN, "not logged in");
        }
        JsonObject body = new JsonObject();
        body.addProperty("accid", info.getAccount());
        body.addProperty("token", info.getToken());
        return body;
    }

    /** POSTs body to the IM server; gives the envelope's "d". */
    private static JsonObject call(String path, JsonObject body) throws IOException, Failure {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(POLL_WAIT + 10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject reply = new JsonParser().parse(in).getAsJsonObject();
                if (!reply.get("ok").getAsBoolean()) {
                    throw new Failure(reply.get("c").getAsInt(), reply.get("m").getAsString());
                }
                JsonElement data = reply.get("d");
                return data == null || data.isJsonNull() ? null : data.getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Puts the attachment's file in the backend's upload space, once; its url is set after. */
    private static void upload(FileAttachment attachment, String uuid) throws IOException {
        if (attachment.getUrl() != null) {
            return;
        }
        String key = "upload/nim/" + uuid + (attachment.getExtension().isEmpty() ? "" : "." + attachment.getExtension());
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + key).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            try (InputStream in = new FileInputStream(attachment.getPath());
                 OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("upload failed: HTTP " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
        attachment.setUrl(serverUrl + key);
    }

    /** Fetches url into file, through a temporary file beside it. */
    private static void fetch(String url, File file) throws IOException, Failure {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new Failure(connection.getResponseCode(), "download failed");
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    // ---- login and the poll loop

    private static AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final NimFuture<LoginInfo> future = new NimFuture<>();
        WORKERS.execute(() -> {
            try {
                call("im/login", signed(info));
                final int current;
                synchronized (NimCore.class) {
                    login = info;
                    current = ++session;
                }
                Thread poller = new Thread(() -> poll(info, current), "nim-poll");
                poller.setDaemon(true);
                poller.start();
                notifyOnline(StatusCode.LOGINED);
                future.succeed(info);
            } catch (Failure failure) {
                future.fail(failure.code);
            } catch (IOException e) {
                future.fail(e);
            }
        });
        return future;
    }

    private static synchronized boolean isSession(int current) {
        return session == current;
    }

    /**
     * Asks the server for this account's events until logout or another login. Each poll acknowledges
     * the events before "after"; the first one of a login gets all the server still holds (the messages
     * sent while logged out).
     */
    private static void poll(LoginInfo info, int current) {
        long after = -1;
        boolean broken = false;
        while (isSession(current)) {
            try {
                JsonObject body = signed(info);
                body.addProperty("after", after);
                body.addProperty("wait", POLL_WAIT);
                final JsonArray events = call("im/poll", body).getAsJsonArray("events");
                if (events.size() > 0) {
                    after = events.get(events.size() - 1).getAsJsonObject().get("seq").getAsLong();
                    onMain(() -> dispatch(events, current));
                }
                if (broken) {
                    broken = false;
                    notifyOnline(StatusCode.LOGINED);
                }
            } catch (Failure failure) {
                // the token is no longer good: the account logged in again elsewhere
                synchronized (NimCore.class) {
                    if (session != current) {
                        return;
                    }
                    login = null;
                    session++;
                }
                notifyOnline(StatusCode.KICKOUT);
                return;
            } catch (IOException e) {
                if (!broken) {
                    broken = true;
                    notifyOnline(StatusCode.NET_BROKEN);
                }
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    /** On the main thread: stores what came and tells the observers. */
    private static void dispatch(JsonArray events, int current) {
        if (!isSession(current)) {
            return;
        }
        List<IMMessage> received = new ArrayList<>();
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject();
            String kind = event.get("kind").getAsString();
            if ("msg".equals(kind)) {
                NimMessage message = NimMessage.fromWire(event.getAsJsonObject("msg"), attachmentParser);
                keep(message);
                received.add(message);
            } else if ("revoke".equals(kind)) {
                NimMessage message = NimMessage.fromWire(event.getAsJsonObject("msg"), attachmentParser);
                NimMessage local = remove(message.getUuid());
                RevokeMsgNotification notification = new RevokeMsgNotification(local != null ? local : message);
                for (Observer<RevokeMsgNotification> observer : revokeObservers) {
                    observer.onEvent(notification);
                }
            } else if ("notification".equals(kind)) {
                CustomNotification notification = new CustomNotification(event.get("from").getAsString(),
                        event.get("sessionId").getAsString(),
                        SessionTypeEnum.valueOf(event.get("sessionType").getAsString()),
                        event.get("content").getAsString());
                for (Observer<CustomNotification> observer : notificationObservers) {
                    observer.onEvent(notification);
                }
            }
        }
        if (received.isEmpty()) {
            return;
        }
        for (Observer<List<IMMessage>> observer : receiveObservers) {
            observer.onEvent(received);
        }
        for (IMMessage message : received) {
            for (Observer<IMMessage> observer : statusObservers) {
                observer.onEvent(message);
            }
            if (options.preloadAttach && message.getAttachment() instanceof FileAttachment) {
                download((NimMessage) message);
            }
        }
    }

    // ---- the local history of the logged-in account

    private static List<NimMessage> history() {
        String account = account();
        List<NimMessage> history = histories.get(account);
        if (history == null) {
            history = new ArrayList<>();
            histories.put(account, history);
        }
        return history;
    }

    /** Adds the message, or puts it in the place of the one with its uuid. */
    private static void keep(NimMessage message) {
        synchronized (histories) {
            List<NimMessage> history = history();
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getUuid().equals(message.getUuid())) {
                    history.set(i, message);
                    return;
                }
            }
            history.add(message);
        }
    }

    private static NimMessage find(String uuid) {
        synchronized (histories) {
            for (NimMessage message : history()) {
                if (message.getUuid().equals(uuid)) {
                    return message;
                }
            }
            return null;
        }
    }

    private static NimMessage remove(String uuid) {
        synchronized (histories) {
            NimMessage message = find(uuid);
            history().remove(message);
            return message;
        }
    }

    /** The session's messages, oldest first. */
    private static List<NimMessage> session(String sessionId, SessionTypeEnum sessionType) {
        List<NimMessage> session = new ArrayList<>();
        synchronized (histories) {
            for (NimMessage message : history()) {
                if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                    session.add(message);
                }
            }
        }
        Collections.sort(session, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return session;
    }

    private static NimFuture<Void> download(final NimMessage message) {
        final NimFuture<Void> future = new NimFuture<>();
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        WORKERS.execute(() -> {
            try {
                String pathForSave = attachment.getPathForSave();
                if (pathForSave == null) {
                    throw new FileNotFoundException("the message has no file");
                }
                File file = new File(pathForSave);
                if (!file.exists()) {
                    fetch(attachment.getUrl(), file);
                }
                attachment.setPath(file.getAbsolutePath());
                message.setAttachStatus(AttachStatusEnum.transferred);
                future.succeed(null);
            } catch (Failure failure) {
                message.setAttachStatus(AttachStatusEnum.fail);
                future.fail(failure.code);
            } catch (IOException e) {
                message.setAttachStatus(AttachStatusEnum.fail);
                future.fail(e);
            }
            notifyStatus(message);
        });
        return future;
    }

    // ---- the services

    private static final class Messages implements MsgService, MsgServiceObserve {
        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            attachmentParser = parser;
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                    int limit, boolean asc) {
            List<NimMessage> session = session(anchor.getSessionId(), anchor.getSessionType());
            int at = -1;
            for (int i = 0; i < session.size(); i++) {
                if (session.get(i).getUuid().equals(anchor.getUuid())) {
                    at = i;
                }
            }
            List<IMMessage> result;
            if (direction == QueryDirectionEnum.QUERY_OLD) {
                // an anchor that is not stored (an empty message) is a time: messages up to it count
                int end = at;
                if (end < 0) {
                    for (end = 0; end < session.size() && session.get(end).getTime() <= anchor.getTime(); end++) {
                    }
                }
                result = new ArrayList<IMMessage>(session.subList(Math.max(0, end - limit), end));
            } else {
                int start = at + 1;
                if (at < 0) {
                    for (start = 0; start < session.size() && session.get(start).getTime() < anchor.getTime(); start++) {
                    }
                }
                result = new ArrayList<IMMessage>(session.subList(start, Math.min(session.size(), start + limit)));
            }
            if (!asc) {
                Collections.reverse(result);
            }
            return NimFuture.done(result);
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            final NimMessage msg = (NimMessage) message;
            final LoginInfo info;
            synchronized (NimCore.class) {
                info = login;
            }
            final NimFuture<Void> future = new NimFuture<>();
            msg.setStatus(MsgStatusEnum.sending);
            keep(msg);
            notifyStatus(msg);
            WORKERS.execute(() -> {
                try {
                    JsonObject body = signed(info);
                    if (msg.getAttachment() instanceof FileAttachment) {
                        upload((FileAttachment) msg.getAttachment(), msg.getUuid());
                        msg.setAttachStatus(AttachStatusEnum.transferred);
                    }
                    body.add("msg", msg.toWire());
                    msg.setTime(call("im/send", body).get("time").getAsLong());
                    msg.setStatus(MsgStatusEnum.success);
                    future.succeed(null);
                } catch (Failure failure) {
                    msg.setStatus(MsgStatusEnum.fail);
                    future.fail(failure.code);
                } catch (IOException e) {
                    msg.setStatus(MsgStatusEnum.fail);
                    future.fail(e);
                }
                notifyStatus(msg);
            });
            return future;
        }

        @Override
        public InvocationFuture<Void> revokeMessage(final IMMessage message) {
            final LoginInfo info;
            synchronized (NimCore.class) {
                info = login;
            }
            final NimFuture<Void> future = new NimFuture<>();
            WORKERS.execute(() -> {
                try {
                    JsonObject body = signed(info);
                    body.addProperty("uuid", message.getUuid());
                    call("im/revoke", body);
                    remove(message.getUuid());
                    future.succeed(null);
                } catch (Failure failure) {
                    future.fail(failure.code);
                } catch (IOException e) {
                    future.fail(e);
                }
            });
            return future;
        }

        @Override
        public void updateIMMessageStatus(IMMessage message) {
            NimMessage stored = find(message.getUuid());
            if (stored != null && stored != message) {
                stored.setStatus(message.getStatus());
                stored.setAttachStatus(message.getAttachStatus());
            }
        }

        /**
         * This stub does nothing here. The NIM SDK uses the chatting account to hold back
         * notifications for that session.
         */
        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
            keep((NimMessage) message);
            if (notify) {
                notifyStatus(message);
            }
            return NimFuture.done(null);
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            remove(message.getUuid());
        }

        @Override
        public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
            synchronized (histories) {
                for (Iterator<NimMessage> it = history().iterator(); it.hasNext(); ) {
                    NimMessage message = it.next();
                    if (message.getSessionType() == sessionType && message.getSessionId().equals(account)) {
                        it.remove();
                    }
                }
            }
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> found = new ArrayList<>();
            synchronized (histories) {
                for (NimMessage message : history()) {
                    if (uuids.contains(message.getUuid())) {
                        found.add(message);
                    }
                }
            }
            return found;
        }

        @Override
        public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
            return download((NimMessage) message);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(receiveObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            observe(notificationObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            observe(statusObservers, observer, register);
        }

        @Override
        public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
            observe(revokeObservers, observer, register);
        }
    }

    private static final class Auth implements AuthService, AuthServiceObserver {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return NimCore.login(info);
        }

        @Override
        public void logout() {
            synchronized (NimCore.class) {
                login = null;
                session++;
            }
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(onlineObservers, observer, register);
        }
    }

    private static final class Search implements LuceneService {
        @Override
        public InvocationFuture<List<MsgIndexRecord>> searchAllSession(String keyword, int limit) {
            String query = keyword.toLowerCase(Locale.ROOT);
            List<NimMessage> found = new ArrayList<>();
            synchronized (histories) {
                for (NimMessage message : history()) {
                    if (message.getMsgType() == MsgTypeEnum.text && message.getContent() != null
                            && message.getContent().toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(message);
                    }
                }
            }
            Collections.sort(found, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            List<MsgIndexRecord> records = new ArrayList<>();
            for (NimMessage message : found.subList(0, Math.min(limit, found.size()))) {
                records.add(new MsgIndexRecord(message, keyword));
            }
            return NimFuture.done(records);
        }
    }

    private static final class Friends implements FriendService {
        @Override
        public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
            synchronized (messageNotify) {
                messageNotify.put(account, notify);
            }
            return NimFuture.done(null);
        }

        @Override
        public boolean isNeedMessageNotify(String account) {
            synchronized (messageNotify) {
                Boolean notify = messageNotify.get(account);
                return notify == null || notify;
            }
        }
    }
}
