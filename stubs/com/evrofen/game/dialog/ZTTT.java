package com.evrofen.game.dialog;

import com.evrofen.game.bubble.BubbleGameMain;

/**
 * Desktop stand-in for the billing SDK's facade. It has no store of its own: startPay hands the
 * purchase to the platform bridge (BubbleGameMain.platform), whose desktop stand-in answers
 * unpaid, so it ends in GMessage.sendFail(). No subscription offer is available.
 */
public class ZTTT {
    /** The SDK's hook for a shown pay panel; nothing to do on the desktop. */
    public static void showPay(int index) {
    }

    /** The SDK's hook for a cancelled pay panel; nothing to do on the desktop. */
    public static void cancel(int index) {
    }

    public static void startPay(int productId) {
        BubbleGameMain.platform.sendMessage(productId);
    }

    public static boolean canSubscribe() {
        return false;
    }

    public static boolean canShowSubscribeDiscountPack() {
        return false;
    }
}
