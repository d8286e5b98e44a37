package cn.calbefen.common.thread;

import cn.calbefen.EncThread;

/**
 * 支付地址加密线程，由 EncThread 完成加密
 */
public class EncryptionThread extends EncThread {
}
