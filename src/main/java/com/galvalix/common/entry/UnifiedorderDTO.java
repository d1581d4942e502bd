package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * The WeChat unified order a WeChatPayment hands to PayHelper.sendWxReq; nothing reads its content.
 */
public class UnifiedorderDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
