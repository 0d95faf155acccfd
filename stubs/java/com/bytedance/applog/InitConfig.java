/*
 * Stand-in for the analytics SDK (served by no registry here; see README, "stubs/"). It speaks no
 * protocol: it records init and writes each event, name and JSON, to the log.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private UriConfig uriConfig;
    private IEncryptor encryptor;
    private boolean logEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEncryptor(IEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
