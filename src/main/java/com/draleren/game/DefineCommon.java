/*
 * Constants shared across builds: switches for checking running and installed cheat programs, the
 * list of programs to look for, and numeric codes for each store.
 */
package com.draleren.game;

public class DefineCommon
{
    //Cheat Program Check
    public static final boolean CHEAT_PROGRAM_CHECK_PROCESSING = true;
    public static final boolean CHEAT_PROGRAM_CHECK_INSTALLED = true;
    /**
     * Each row pairs a display name with a package-name prefix that ends in a dot.
     */
    public static final String[][] CHEAT_PROGRAM_LIST = {//프로그램
                                                         {"GameCIH", "com.cih."}, {"GameKiller", "cn.maocai."},
                                                        };
    //Market Type
    public static final int MARKET_TYPE_GOOGLE = 0;
    public static final int MARKET_TYPE_GOOGLE_KOR = 1;
    public static final int MARKET_TYPE_SK = 2;
    public static final int MARKET_TYPE_KT = 3;
    public static final int MARKET_TYPE_LG = 4;
    /**
     * Premium codes are the base code plus 10; for example, SK is 2 and premium SK is 12. Taiwan
     * stores use the 20s.
     */
    public static final int MARKET_TYPE_PREMIUM_GOOGLE = 10;
    public static final int MARKET_TYPE_PREMIUM_GOOGLE_KOR = 11;
    public static final int MARKET_TYPE_PREMIUM_SK = 12;
    public static final int MARKET_TYPE_PREMIUM_KT = 13;
    public static final int MARKET_TYPE_PREMIUM_LG = 14;
    public static final int MARKET_TYPE_TAIWAN_GOOGLE = 20;
    public static final int MARKET_TYPE_TAIWAN_FET = 21;
}
