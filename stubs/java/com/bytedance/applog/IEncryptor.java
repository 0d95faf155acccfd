/*
 * Stand-in for the analytics SDK (served by no registry here; see README, "stubs/"). It speaks no
 * protocol: it records init and writes each event, name and JSON, to the log.
 */
package com.bytedance.applog;

public interface IEncryptor {
    byte[] encrypt(byte[] data, int length);
}
