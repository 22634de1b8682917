/*
 * Shared login keys, bit flags, animation codes and login types.
 */
package com.tencent.ar.museum.component.login.util;

public final class LoginConstants {

    public static String loginTypeKey = "login_type";
    public static String loginAnimKey = "login_anim";
    public static String errorMsgKey = "error_msg";

    public static int flagOne = 0x1;
    public static int flagTwo = 0x2;
    public static int flagFour = 0x4;

    /**
     * Combined at class initialization: 1 | 4 = 5 and 2 | 4 = 6.
     */
    public static int flagOneFour = flagOne | flagFour;
    public static int flagTwoFour = flagTwo | flagFour;
    public static int flagTwoOnly = flagTwo;

    public static final class AnimType {

        protected AnimType() {
        }

        public static final int enter = 1;
        public static final int exit = 2;

        private static final int[] values = { enter, exit };
    }

    public enum LoginType {
        /**
         * BaseTicket sends ordinal() as the ticket type byte, so reordering these constants
         * changes what is sent.
         */
        NONE, MOBILEQ, WXCODE, WX
    }
}
