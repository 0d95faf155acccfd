/*
 * Stand-in for the analytics SDK (served by no registry here; see README, "stubs/"). It speaks no
 * protocol: it records init and writes each event, name and JSON, to the log.
 */
package com.bytedance.applog;

public class UriConfig {
    private final String domain;

    private UriConfig(String domain) {
        this.domain = domain;
    }

    public static UriConfig createByDomain(String domain, String[] extra) {
        return new UriConfig(domain);
    }

    public String getDomain() {
        return domain;
    }
}
