/*
 * Holds the session state that screens read and write (user name, user id and user type), the base
 * URL that request paths are appended to, fixed string keys, and helpers that format the current
 * time.
 */
package in.co.gallenix.mycarservice;

import java.text.SimpleDateFormat;

public class Constants {
    public static String sUserName = "";
    public static String sUserID = "";
    /**
     * ChangePasswordScreen reads this: 1 selects user type "U" and any other value selects "S".
     */
    public static int iUSER_TYPE = 0;

    public static final String sAPI_MAIN = "https://api.mycarservice.example/motor.asmx/";

    public static final String PACKAGE_NAME = "in.co.gallenix.mycarservice";

    public static final String shk_INSURANCE_DATE = "insurance_date";
    public static final String shk_PUC_DATE = "puc_date";
    public static final String shk_LICENSE_DATE = "license_date";
    public static final String shk_CUST_REMIDER1 = "cust_reminder1";
    public static final String shk_CUST_REMIDER2 = "cust_reminder2";

    public static final String shk_PASSWORD = "password";
    public static final String shk_USER_NAME = "username";

    public static String getTodayDate() {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        // The output is a two-digit day, a two-digit month and a four-digit year joined by
        // hyphens, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String sCurrDateTime = "" + sdf.format(System.currentTimeMillis());
        return sCurrDateTime;
    }

    public static String getTodayDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String sCurrDateTime = "" + sdf.format(System.currentTimeMillis());
        return sCurrDateTime;
    }
}
