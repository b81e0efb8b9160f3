package com.evrofen.game.dialog;

/** SKELETON: to be implemented. */
public class ZTTT {
    public static void showPay(int index) { }
    public static void cancel(int index) { }
    public static void startPay(int productId) { }
    public static boolean canSubscribe() { return false; }
    public static boolean canShowSubscribeDiscountPack() { return false; }
}
