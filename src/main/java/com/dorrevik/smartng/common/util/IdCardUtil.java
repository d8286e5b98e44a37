/*
 * Works with identity numbers of 15 or 18 characters: computes an 18th check character from the
 * first 17 digits, widens a 15-digit number to 18 by inserting a century, validates a number by
 * recomputing its check character, and reads the birth date from it. getBirthdayByIdCard runs
 * isIdCard, then convertId, then parses characters 7 to 14.
 */
package com.dorrevik.smartng.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdCardUtil {
    /**
     * Appends a check character to a string of at least 17 digits; a non-digit among them throws
     * NumberFormatException.
     */
    public static String card(String str) {
        double s = 0; // 加权和
        for (int i = 1; i <= 17; i++) {
            double a = Double.parseDouble(str.substring(i - 1, i));
            // Weight is 2^(18-i) mod 11, so the first digit weighs 131072 mod 11 = 7 and the
            // seventeenth weighs 2.
            double b = Math.pow(2, 18 - i) % 11;
            s += (a * b);
        }
        int y = (int) s % 11;
        // The remainder picks the check character: 0 gives 1, 1 gives 0, 2 gives X, and 3 to 10
        // give 9 down to 2.
        switch (y) {
        case 0:
            str += "1";
            break;
        case 1:
            str += "0";
            break;
        case 2:
            str += "X";
            break;
        case 3:
            str += "9";
            break;
        case 4:
            str += "8";
            break;
        case 5:
            str += "7";
            break;
        case 6:
            str += "6";
            break;
        case 7:
            str += "5";
            break;
        case 8:
            str += "4";
            break;
        case 9:
            str += "3";
            break;
        case 10:
            str += "2";
        default:
            break;
        }
        return str;
    }

    /**
     * 二代的身份证(18位),一代的身份证(15位)
     */

    public static String convertId(String id) {
        String newID = null;
        // Any length other than 18 is treated as 15 digits: the digit at index 8 picks the
        // inserted century, 18 for 2 or 3 (that digit lowered by 2), 20 for 4 or 5 (lowered by 4),
        // otherwise 19, and card then adds the check character.
        if (id.length() != 18) {
            switch (Integer.parseInt(id.substring(8, 9))) {
            case 2:
                newID = id.substring(0, 6) + "18" + id.substring(6, 8)
                        + String.valueOf(Integer.parseInt(id.substring(8, 9)) - 2)
                        + id.substring(9);
                break;
            case 3:
                newID = id.substring(0, 6) + "18" + id.substring(6, 8)
                        + String.valueOf(Integer.parseInt(id.substring(8, 9)) - 2)
                        + id.substring(9);
                break;
            case 4:
                newID = id.substring(0, 6) + "20" + id.substring(6, 8)
                        + String.valueOf(Integer.parseInt(id.substring(8, 9)) - 4)
                        + id.substring(9);
                break;
            case 5:
                newID = id.substring(0, 6) + "20" + id.substring(6, 8)
                        + String.valueOf(Integer.parseInt(id.substring(8, 9)) - 4)
                        + id.substring(9);
                break;
            default:
                newID = id.substring(0, 6) + "19" + id.substring(6);
                break;
            }
            id = IdCardUtil.card(newID);
        }
        return id;
    }

    /**
     * 是否二代/一代身份证
     */
    public static boolean isIdCard(String id) {
        boolean b = false;
        String newId = null;
        // Only 18-character ids pass the length test below, so 15-character ones return false.
        int id_len = id.length();
        // 判断为 15位 ,18位数
        if ((id_len == 15 || id_len == 18)
                && id_len != 15) {
            // Drops the check digit, then rebuilds it; a lowercase x check digit never matches.
            newId = id.substring(0, 17);
            String tempId = card(newId);
            b = id.equals(tempId);
        } else {
            b = false;
        }

        return b;
    }

    /**
     * 得到出生的日期经过身份证
     */
    public static Date getBirthdayByIdCard(String ori) {
        Date date = null;
        if (isIdCard(ori)) {
            String newId = convertId(ori);
            // SimpleDateFormat is lenient by default, so an impossible date such as month 13 rolls
            // over instead of failing; a parse failure is printed and null is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                date = sdf.parse(newId.substring(6, 14));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

}
