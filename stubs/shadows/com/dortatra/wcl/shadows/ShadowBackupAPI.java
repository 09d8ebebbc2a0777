// Stand-in for the messaging engine library "wcl" that is not here: shadow of BackupAPI's native methods (backup of the history to a file and its restore).
package com.dortatra.wcl.shadows;

import android.util.Base64;
import android.util.Pair;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BackupAPI;
import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.api.backup.RestoreConfig;
import com.dortatra.wcl.api.backup.RestoreInfo;
import com.dortatra.wcl.api.backup.RestoreProcessData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The engine's backup: the conversations of the history (chat messages, and file transfers with
 * their files when media is included) written to the file whose descriptor the config holds, as
 * one JSON document after a header line; with a passphrase the document is AES-encrypted with a key
 * made from it. A restore reads that file back into the history. Results (the engine's codes):
 * 0 success, 1 the file can't be read or written, 2 not a backup file, 5 wrong passphrase.
 * restoreCheckEncryption answers 0 when the passphrase does not open the file, 1 when it does and
 * 2 for a file that is no backup. Callbacks come on the engine's callback thread.
 */
@Implements(BackupAPI.class)
public class ShadowBackupAPI {
    private static final String HEADER = "WCLBACKUP1";

    /** The entries of each conversation that a backup with these options takes. */
    private static Map<URI, List<Engine.Entry>> conversations(List<String> ids, boolean blockedToo) {
        Engine engine = Engine.get();
        return engine.conversations(e -> (e.id.getEntryType() == Engine.TYPE_CHAT
                || e.id.getEntryType() == Engine.TYPE_FILE_TRANSFER)
                && (ids == null || ids.isEmpty() || ids.contains(e.uri.toString()))
                && (blockedToo || !engine.blocked.contains(e.uri)));
    }

    private static long size(Engine.Entry e, boolean media) {
        if (e instanceof Engine.Msg) {
            String content = ((Engine.Msg) e).content;
            return content == null ? 0 : content.length();
        }
        FileStorePath path = (FileStorePath) Engine.props((FileTransferInfo) e.data).get("FilePath");
        return media && path != null ? new File(path.getPath()).length() : 0;
    }

    private static Map<Integer, Integer> counters(List<Engine.Entry> entries) {
        Map<Integer, Integer> counters = new HashMap<>();
        for (Engine.Entry e : entries) {
            counters.merge(e.id.getEntryType(), 1, Integer::sum);
        }
        return counters;
    }

    @Implementation
    protected void backupDryRun(BackupAPI.BackupDryRunCallback callback, BackupConfig config) {
        Engine engine = Engine.get();
        ArrayList<BackupEstimates.ThreadInfo> threads = new ArrayList<>();
        long total = 0;
        for (Map.Entry<URI, List<Engine.Entry>> c : conversations(config.conversationIds, config.includeBlockedThreads).entrySet()) {
            List<Engine.Entry> entries = c.getValue();
            Engine.Entry last = entries.get(entries.size() - 1);
            long size = 0;
            int unread = 0;
            for (Engine.Entry e : entries) {
                size += size(e, config.includeMedia);
                unread += Engine.unread(e) ? 1 : 0;
            }
            total += size;
            threads.add(new BackupEstimates.ThreadInfo(c.getKey().toString(), "", last.gc,
                    new ArrayList<>(Collections.singletonList(c.getKey())), c.getKey(), counters(entries),
                    new ArrayList<Pair<MediaType, Integer>>(), last.time, size, engine.blocked.contains(c.getKey()),
                    engine.hidden.contains(c.getKey()), unread));
        }
        BackupEstimates estimates = new BackupEstimates(threads, total);
        engine.post(() -> callback.onBackupDryRun(0, estimates));
    }

    @Implementation
    protected void backupStart(BackupAPI.BackupCompleteCallback callback, BackupConfig config) {
        Engine engine = Engine.get();
        int result;
        try {
            JSONObject doc = new JSONObject();
            doc.put("dict", new JSONObject(config.externalDict));
            JSONArray threads = new JSONArray();
            Map<URI, List<Engine.Entry>> all = conversations(config.conversationIds, config.includeBlockedThreads);
            int done = 0;
            for (Map.Entry<URI, List<Engine.Entry>> c : all.entrySet()) {
                JSONObject thread = new JSONObject();
                String name = c.getKey().toString();
                thread.put("name", name);
                thread.put("blocked", engine.blocked.contains(c.getKey()));
                JSONArray entries = new JSONArray();
                long written = 0;
                long total = 0;
                for (Engine.Entry e : c.getValue()) {
                    total += size(e, config.includeMedia);
                }
                for (Engine.Entry e : c.getValue()) {
                    entries.put(write(e, config.includeMedia));
                    written += size(e, config.includeMedia);
                    if (config.progressCb != null) {
                        config.progressCb.onProgress(name, written, total);
                    }
                }
                thread.put("entries", entries);
                threads.put(thread);
                done++;
                if (config.progressEntriesCb != null) {
                    config.progressEntriesCb.onProgress(name, done, all.size());
                }
            }
            doc.put("threads", threads);
            try (OutputStream out = new FileOutputStream("/proc/self/fd/" + config.backupFileFd)) {
                boolean encrypted = config.password != null && !config.password.isEmpty();
                out.write((HEADER + (encrypted ? " E\n" : " P\n")).getBytes(StandardCharsets.UTF_8));
                byte[] body = doc.toString().getBytes(StandardCharsets.UTF_8);
                out.write(encrypted ? cipher(Cipher.ENCRYPT_MODE, config.password).doFinal(body) : body);
            }
            result = 0;
        } catch (IOException | JSONException | GeneralSecurityException e) {
            result = 1;
        }
        final int code = result;
        engine.post(() -> callback.onBackupComplete(code));
    }

    private static JSONObject write(Engine.Entry e, boolean media) throws JSONException, IOException {
        JSONObject o = new JSONObject();
        o.put("gc", e.gc);
        o.put("incoming", e.incoming);
        o.put("time", e.time.getTime());
        if (e instanceof Engine.Msg) {
            Engine.Msg m = (Engine.Msg) e;
            o.put("kind", "msg");
            o.put("from", m.from == null ? null : m.from.toString());
            o.put("content", m.content);
            o.put("type", m.type == null ? null : m.type.toString());
            o.put("tech", m.tech);
            o.put("flags", m.flags);
        } else {
            Map<String, Object> p = Engine.props((FileTransferInfo) e.data);
            FileStorePath path = (FileStorePath) p.get("FilePath");
            o.put("kind", "file");
            o.put("from", p.get("From") == null ? null : p.get("From").toString());
            o.put("path", path == null ? null : path.getPath());
            o.put("name", p.get("FileName"));
            o.put("size", p.get("FileSize"));
            o.put("type", p.get("FileType") == null ? null : p.get("FileType").toString());
            if (media && path != null && new File(path.getPath()).isFile()) {
                o.put("data", Base64.encodeToString(Files.readAllBytes(new File(path.getPath()).toPath()), Base64.NO_WRAP));
            }
        }
        return o;
    }

    private static Cipher cipher(int mode, String password) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher;
    }

    /** The backup file of the config: through its descriptor, else its path. */
    private static byte[] readFile(RestoreConfig config) throws IOException {
        File file = config.backupFileFd >= 0 ? new File("/proc/self/fd/" + config.backupFileFd) : new File(config.pathBackupFile);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Reads the backup document: result 0 with the document, or the engine's error code. */
    private static Object[] read(RestoreConfig config) {
        byte[] bytes;
        try {
            bytes = readFile(config);
        } catch (IOException e) {
            return new Object[]{1, null};
        }
        int newline = 0;
        while (newline < bytes.length && bytes[newline] != '\n') {
            newline++;
        }
        String header = new String(bytes, 0, newline, StandardCharsets.UTF_8);
        if (newline >= bytes.length || !header.startsWith(HEADER + " ")) {
            return new Object[]{2, null};
        }
        byte[] body = new byte[bytes.length - newline - 1];
        System.arraycopy(bytes, newline + 1, body, 0, body.length);
        try {
            if (header.endsWith("E")) {
                String password = config.password == null ? "" : config.password;
                body = cipher(Cipher.DECRYPT_MODE, password).doFinal(body);
            }
            return new Object[]{0, new JSONObject(new String(body, StandardCharsets.UTF_8))};
        } catch (GeneralSecurityException | JSONException e) {
            return new Object[]{header.endsWith("E") ? 5 : 2, null};
        }
    }

    @Implementation
    protected void restoreCheckEncryption(BackupAPI.RestoreCheckEncryptionCallback callback, RestoreConfig config) {
        int result = (Integer) read(config)[0];
        int answer = result == 0 ? 1 : result == 5 ? 0 : 2;
        Engine.get().post(() -> callback.onRestoreCheckEncryption(answer));
    }

    private static boolean restores(RestoreConfig config, JSONObject thread) {
        return (config.conversationIds.isEmpty() || config.conversationIds.contains(thread.optString("name")))
                && (config.includeBlockedThreads || !thread.optBoolean("blocked"));
    }

    @Implementation
    protected void restoreDryRun(BackupAPI.RestoreDryRunCallback callback, RestoreConfig config) {
        Object[] read = read(config);
        RestoreInfo info = null;
        if (read[1] != null) {
            JSONObject doc = (JSONObject) read[1];
            ArrayList<RestoreInfo.ThreadInfo> threads = new ArrayList<>();
            JSONArray all = doc.optJSONArray("threads");
            for (int i = 0; all != null && i < all.length(); i++) {
                JSONObject thread = all.optJSONObject(i);
                JSONArray entries = thread.optJSONArray("entries");
                Map<Integer, Integer> counters = new HashMap<>();
                long size = 0;
                long last = 0;
                boolean gc = false;
                for (int j = 0; j < entries.length(); j++) {
                    JSONObject e = entries.optJSONObject(j);
                    boolean msg = "msg".equals(e.optString("kind"));
                    counters.merge(msg ? Engine.TYPE_CHAT : Engine.TYPE_FILE_TRANSFER, 1, Integer::sum);
                    size += msg ? e.optString("content").length() : e.optString("data").length() * 3L / 4;
                    last = Math.max(last, e.optLong("time"));
                    gc |= e.optBoolean("gc");
                }
                URI uri = new URI.Builder(thread.optString("name"), null).build();
                threads.add(new RestoreInfo.ThreadInfo(thread.optString("name"), "", gc,
                        new ArrayList<>(Collections.singletonList(uri)), counters, new ArrayList<Pair<MediaType, Integer>>(),
                        new Date(last), size, thread.optBoolean("blocked"), false));
            }
            HashMap<String, String> dict = new HashMap<>();
            JSONObject d = doc.optJSONObject("dict");
            for (Iterator<String> keys = d == null ? Collections.<String>emptyIterator() : d.keys(); keys.hasNext(); ) {
                String key = keys.next();
                dict.put(key, d.optString(key));
            }
            info = new RestoreInfo(threads, dict);
        }
        final int code = (Integer) read[0];
        final RestoreInfo answer = info;
        Engine.get().post(() -> callback.onRestoreDryRun(code, answer));
    }

    @Implementation
    protected void restoreStart(BackupAPI.RestoreCompleteCallback callback, RestoreConfig config, RestoreProcessData processData) {
        Engine engine = Engine.get();
        Object[] read = read(config);
        if (read[1] != null) {
            JSONArray all = ((JSONObject) read[1]).optJSONArray("threads");
            List<JSONObject> chosen = new ArrayList<>();
            for (int i = 0; all != null && i < all.length(); i++) {
                if (restores(config, all.optJSONObject(i))) {
                    chosen.add(all.optJSONObject(i));
                }
            }
            int done = 0;
            for (JSONObject thread : chosen) {
                String name = thread.optString("name");
                URI uri = new URI.Builder(name, null).build();
                JSONArray entries = thread.optJSONArray("entries");
                for (int j = 0; j < entries.length(); j++) {
                    Engine.Entry e = restore(engine, uri, entries.optJSONObject(j), config.includeMedia);
                    if (e instanceof Engine.Msg && processData != null && processData.getFinishedChatCallback() != null) {
                        processData.getFinishedChatCallback().onFinished((ChatMessage) e.data, true);
                    }
                    if (config.progressCb != null) {
                        config.progressCb.onProgress(name, j + 1, entries.length());
                    }
                }
                if (thread.optBoolean("blocked")) {
                    engine.blocked.add(uri);
                }
                done++;
                if (config.progressEntriesCb != null) {
                    config.progressEntriesCb.onProgress(name, done, chosen.size());
                }
            }
        }
        final int code = (Integer) read[0];
        engine.post(() -> callback.onRestoreComplete(code));
    }

    /** Stores one entry of the backup in the conversation's history, as when it came in or went out. */
    private static Engine.Entry restore(Engine engine, URI uri, JSONObject o, boolean media) {
        boolean gc = o.optBoolean("gc");
        GroupChatInfo group = gc ? engine.groups.get(uri) : null;
        if (gc && group == null) {
            return null;
        }
        String from = o.isNull("from") ? null : o.optString("from");
        String type = o.isNull("type") ? null : o.optString("type");
        if ("msg".equals(o.optString("kind"))) {
            Engine.Msg m = engine.addMessage(uri, group, from == null ? null : new URI.Builder(from, null).build(),
                    o.optString("content"), type == null ? null : new MediaType(type), o.optBoolean("incoming"),
                    o.optInt("tech"), o.optInt("flags"));
            m.time = new Date(o.optLong("time"));
            m.displayed = true;
            engine.setState(m, o.optBoolean("incoming") ? ChatMessage.State.STATE_DELIVERED : ChatMessage.State.STATE_SENT);
            return m;
        }
        if (media && o.has("data") && !o.isNull("path")) {
            try {
                File file = new File(o.optString("path"));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), Base64.decode(o.optString("data"), Base64.NO_WRAP));
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        FileTransferInfo info = engine.wrap(FileTransferInfo.class);
        Engine.Entry e = new Engine.Entry();
        e.uri = uri;
        e.gc = gc;
        e.group = group;
        e.data = info;
        e.incoming = o.optBoolean("incoming");
        e.time = new Date(o.optLong("time"));
        engine.add(e, Engine.TYPE_FILE_TRANSFER);
        Map<String, Object> p = Engine.props(info);
        p.put("Id", e.id.getEntryId());
        p.put("Peer", uri);
        p.put("From", from == null ? null : new URI.Builder(from, null).build());
        p.put("FilePath", o.isNull("path") ? null : new FileStorePath(o.optString("path")));
        p.put("FileName", o.optString("name"));
        p.put("FileSize", o.optLong("size"));
        p.put("TransferredSize", o.optLong("size"));
        p.put("FileType", type == null ? null : new MediaType(type));
        p.put("Incoming", e.incoming);
        p.put("Timestamp", e.time);
        p.put("HistoryTimestamp", e.time);
        p.put("Displayed", true);
        p.put("State", FileTransferInfo.State.FT_STATE_TRANSFERRED);
        engine.entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        return e;
    }
}
