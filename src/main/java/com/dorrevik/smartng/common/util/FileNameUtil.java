/*
 * Builds file names by joining, in hex, the current time, a serial from 1 to 36 and a random int;
 * a lock makes concurrent callers each take their own serial.
 */
package com.dorrevik.smartng.common.util;

import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件util 
 */
public class FileNameUtil {
    public static String getUniqueName() {
        int serial;
        try {
            queueLock.lock();
            // After 36 the counter resets to 0, so the next increment yields 1 again.
            if (serialNum >= 36) {
                serialNum = 0;
            }
            serial = ++serialNum;
        } finally {
            queueLock.unlock();
        }
        String val = Long.toHexString(System.currentTimeMillis())
                + Integer.toHexString(serial)
                + Integer.toHexString(new Random().nextInt());
        return val.replace("-", String.valueOf(serial));
    }

    private static int serialNum;

    private static final ReentrantLock queueLock = new ReentrantLock();
}
