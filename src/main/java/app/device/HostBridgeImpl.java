/*
 * Implements the HostBridge interface mostly by forwarding each call to shared static objects:
 * Tracker and its network client, EventSender, Reporter, HttpUtil and listener or process holders.
 * It also reads and writes per-context DeviceStore state for new-user mode. Methods that take an
 * Event cast it to EventWrapper and act on delegate.target, and isEngineReady casts its Entry to
 * DeviceConfig, so callers must pass those concrete types or get a ClassCastException.
 * setNewUserMode saves the flag and copies a marker string to the clipboard and to account user
 * data; resetNewUserMode clears stored device parameters, cookies, the token and the cdid.
 * getRegion, isAvailable and isTestBuild return fixed answers.
 */
package app.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bytedance.applog.encryptor.EncryptorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.Encryptor;
import app.tracker.DataLevel;
import app.tracker.Tracker;
import app.tracker.net.NetworkException;

public class HostBridgeImpl implements HostBridge {
    @Override
    public byte[] toBytes(String str) {
        return AccountHelper.toBytes(str);
    }

    @Override
    public void resetNewUserMode(Context context) {
        // The DeviceStore for this context decides whether a reset happens at all; when canUse()
        // is false, nothing below runs.
        final DeviceStore obj = DeviceStore.of(context);
        if (obj.canUse()) {

            // 1. fake device params
            SharedPreferences.Editor edit = obj.contextProvider.get().getSharedPreferences("device_param_fake", Context.MODE_PRIVATE).edit();
            // clear() followed by apply() updates the in-memory preferences at once and writes
            // them to disk in the background, so there is no result to check.
            edit.clear();
            edit.apply();

            // 2. cookie
            CookieManager.getInstance().removeAllCookies(null);
            SharedPreferences.Editor edit2 = obj.contextProvider.get().getSharedPreferences("cookieStore", Context.MODE_PRIVATE).edit();
            edit2.clear();
            edit2.apply();

            // 3. tt-token
            SharedPreferences.Editor edit4 = obj.contextProvider.get().getSharedPreferences("tt_new_token_save_sp", Context.MODE_PRIVATE).edit();
            // The token is overwritten with an empty string rather than removed, so later readers
            // find the key with value "" and not a missing key.
            edit4.putString("X-Tt-Token", "");
            edit4.apply();

            // 4. cdid
            SharedPreferences.Editor edit6 = obj.contextProvider.get().getSharedPreferences("com.ss.android.deviceregister.utils.Cdid", Context.MODE_PRIVATE).edit();
            // The cdid is blanked the same way as the token, so the key stays present with an
            // empty value.
            edit6.putString("cdid", "");
            edit6.apply();

        }
    }

    @Override
    public byte[] encrypt(byte[] bytes) {
        // Picks an encryptor in order. A configured Encryptor is used first. If there is none,
        // EncryptorUtil is used only when encryption is enabled. Otherwise the input array is
        // returned unchanged.
        Encryptor q = Tracker.getConfig().getEncryptor();

        if (q != null) {
            return q.a(bytes, bytes.length);
        } else if (ConfigHolder.get().isEncryptEnabled()) {
            return EncryptorUtil.a(bytes, bytes.length);
        }

        return bytes;
    }

    @Override
    public String signParams(JSONObject obj) {
        return ParamSigner.sign(obj);
    }

    @Override
    public <T> T getSetting(String key, T defVal, Class<T> cls) {
        return Tracker.getSetting(key, defVal, cls);
    }

    @Override
    public void setSetting(boolean value, String key) {
        Tracker.setSetting(value, key);
    }

    @Override
    public String getTrackerInfo() {
        return Tracker.getTrackerInfo();
    }

    @Override
    public EventResult handleEvent(Event event) {
        ((EventWrapper) event).delegate.target.handle();
        return null;
    }

    @Override
    public void appendSerials(StringBuilder sb, JSONObject obj) {
        // build_serial is appended before the SIM check, so it goes out even when there are no SIM
        // entries.
        HttpUtil.appendParam(sb, "build_serial", JsonReader.read(obj, "build_serial", null, String.class));
        JSONArray read = JsonReader.read(obj, "sim_serial_number", null, JSONArray.class);

        // A missing or empty sim_serial_number array adds no SIM parameter.
        if (read == null || read.length() <= 0) return;

        try {
            // Joins every entry's sim_serial_number with commas. For example, entries "a" and "b"
            // give "a,b". optString yields "" for an entry without the key, so a middle entry with
            // no key gives "a,,c".
            StringBuilder sb2 = new StringBuilder(((JSONObject) read.get(0)).optString("sim_serial_number"));

            for (int i = 1; i < read.length(); i++) {
                String optString = ((JSONObject) read.get(i)).optString("sim_serial_number");
                sb2.append(",");
                sb2.append(optString);
            }

            HttpUtil.appendParam(sb, "sim_serial_number", sb2.toString());

        } catch (JSONException e) {
            // A JSONException while reading entries drops the whole SIM parameter, because the
            // append only happens after the loop.
            DebugLog.log("failed to get sim_serial_number", e);
        }
    }

    @Override
    public void putJson(JSONObject obj, String str, String value) throws JSONException {
        JsonUtil.put(obj, str, value);
    }

    @Override
    public void fillExtras(Context context, Map<String, String> map) {
        // Copies every stored extra into the caller's map, replacing any value already held under
        // the same key.
        map.putAll(DeviceStore.of(context).extras);
    }

    @Override
    public byte[] postForBytes(String s, byte[] bytes, HashMap<String, String> map) throws NetworkException {
        return Tracker.getNetworkClient().postForBytes(s, bytes, map);
    }

    @Override
    public boolean isEngineReady(Entry entry) {
        return ((DeviceConfig) entry).engine.isReady();
    }

    @Override
    public String getRegion() {
        return "china";
    }

    @Override
    public Map<String, Object> getEventParams(Event event) {
        return ((EventWrapper) event).delegate.target.getParams();
    }

    @Override
    public void fillDeviceParams(JSONObject obj, Map<String, String> map, boolean withHardwareIds, DataLevel level) {
        // MAC, udid and aliyun_uuid are only considered at level L0, and MAC and udid only when
        // withHardwareIds is true. build_serial is added at every level.
        if (level == DataLevel.L0) {
            if (withHardwareIds) {
                // The source keys differ from the output keys: "mc" is written as "mac_address"
                // and "udid" is written as "uuid".
                String mc = JsonReader.read(obj, "mc", null, String.class);
                String udid = JsonReader.read(obj, "udid", null, String.class);
                if (!TextUtils.isEmpty(mc)) {
                    map.put("mac_address", mc);
                }

                if (!StringUtil.isBlank(udid)) {
                    map.put("uuid", udid);
                }
            }

            String uuid2 = JsonReader.read(obj, "aliyun_uuid", null, String.class);
            if (!TextUtils.isEmpty(uuid2)) {
                map.put("aliyun_uuid", uuid2);
            }
        }

        String buildSerial = JsonReader.read(obj, "build_serial", null, String.class);
        if (!TextUtils.isEmpty(buildSerial)) {
            map.put("build_serial", buildSerial);
        }
    }

    @Override
    public String post(String s, byte[] bytes, HashMap<String, String> map) throws NetworkException {
        return Tracker.getNetworkClient().post(s, bytes, map);
    }

    @Override
    public void setMode(int num) {
        // A process-wide static that getMode reads back.
        Tracker.mode = num;
    }

    @Override
    public boolean isNewUserMode(Context context) {
        return DeviceStore.of(context).enabled;
    }

    @Override
    public boolean isListenerActive() {
        Listener listener = ListenerRegistry.listener;
        // When no listener is registered, the result is false.
        return listener != null ? listener.isActive() : false;
    }

    @Override
    public boolean isSupported(Context context) {
        return FeatureCheck.isSupported(context);
    }

    @Override
    public Monitor getMonitor() {
        return Tracker.getMonitor();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void sendEvent(String str, JSONObject obj) {
        EventSender.get().send(str, obj);
    }

    @Override
    public JSONObject getCommonParams() {
        return HttpUtil.commonParams;
    }

    @Override
    public void report(long intC, String event) {
        Reporter.get().report(intC, event);
    }

    @Override
    public String getSecondaryId() {
        // Returns null instead of throwing when either the config or its id provider is missing;
        // getConfig() is called up to three times.
        return (Tracker.getConfig() == null || Tracker.getConfig().getIdProvider() == null) ? null : Tracker.getConfig().getIdProvider().getSecondaryId();
    }

    @Override
    public void sendLegacyEvent(String category, String tag, String label, long value, long extValue, String extra) {
        EventSender.get().sendEvent(category, tag, label, value, extValue, extra);
    }

    @Override
    public void notifyListener(String event, JSONArray array) {
        Listener listener = ListenerRegistry.listener;
        if (listener != null) {
            listener.onEvent(event, array);
        }
    }

    @Override
    public boolean isEventEnabled() {
        return EventWrapper.isEnabled();
    }

    @Override
    public int getMode() {
        return Tracker.mode;
    }

    @Override
    public boolean isTestBuild() {
        return false;
    }

    @Override
    public void reportWithParams(long start, String fullName, JSONObject obj) {
        Reporter.get().reportWithParams(start, fullName, obj);
    }

    @Override
    public String getProcessName() {
        return ProcessInfo.instance.getProcessName();
    }

    @Override
    public boolean isTestMode(Context context) {
        return DeviceStore.of(context).testMode;
    }

    @Override
    public String postContent(String str, byte[] bytes, String str2) throws NetworkException {
        return Tracker.getNetworkClient().postContent(str, bytes, str2);
    }

    @Override
    public boolean isStarted() {
        return Tracker.isStarted();
    }

    @Override
    public Class<?> getConfigClass() {
        return DeviceConfig.class;
    }

    @Override
    public boolean isInitialized() {
        return Tracker.isInitialized();
    }

    @Override
    public String get(String str, Map<String, String> map) throws NetworkException {
        return Tracker.getNetworkClient().get(str, map);
    }

    @Override
    public JSONObject getHeader() {
        return Tracker.getHeader();
    }

    @Override
    public boolean shouldSend(Event event) {
        return ((EventWrapper) event).delegate.target.shouldSend();
    }

    @Override
    public void setAccount(Account account) {
        // This is a static field, so the last account set applies to the whole process.
        AccountHelper.account = account;
    }

    @Override
    public String getPrimaryId() {
        return (Tracker.getConfig() == null || Tracker.getConfig().getIdProvider() == null) ? null : Tracker.getConfig().getIdProvider().getPrimaryId();
    }

    @Override
    public void setNewUserMode(Context context, boolean enabled) {
        final DeviceStore obj = DeviceStore.of(context);
        // The flag is stored before canUse() is checked, so it changes even when the clipboard and
        // account steps are skipped.
        obj.enabled = enabled;
        if (obj.canUse()) {
            String r = "";

            try {
                // If reading fails, r stays "", and the marker written below is just the prefix.
                r = obj.readUserMode();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String str = r;
            Context context2 = obj.contextProvider.get();

            //encryptToClipboard
            String encrypt = "newUserModeUtil:" + str;
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context2.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    String str2 = null;
                    try {
                        if (!TextUtils.isEmpty(encrypt)) {
                            byte[] bytes = encrypt.getBytes("UTF-8");
                            // Each byte is XORed with 5 before ByteEncoder encodes it. Applying
                            // XOR with 5 again restores the original byte.
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] = (byte) (bytes[i] ^ 5);
                            }
                            str2 = ByteEncoder.encode(bytes, 0, bytes.length);
                        }
                    } catch (Exception e2) {
                        // If the transform or encoding throws, the clipboard receives the
                        // untransformed marker instead.
                        str2 = encrypt;
                    }
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", str2));
                }
            } catch (Throwable th) {
                LogUtil.debug("NewUserModeUtil", "fail to encryptToClipboard");
            }

            //OnEncryptToAccount
            try {
                AccountManager accountManager = AccountManager.get(context2);
                Account account = AccountHelper.findAccount(context2);
                // When no account is found, the step only logs and writes nothing.
                if (accountManager == null || account == null) {
                    LogUtil.debug("NewUserModeUtil", "OnEncryptToAccount: failed");
                } else {
                    // The account stores the marker as plain text under "new_user_mode_account".
                    accountManager.setUserData(account, "new_user_mode_account", encrypt);
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }
}
