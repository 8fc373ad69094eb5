package com.norvanor.bethune.utils;

public class NumberUtils {
    /**
     * Returns {@code true} if the given string is a number in decimal or hex format.
     *
     * @return {@code true} if the string is a number in decimal or hex format
     */
    public static boolean isNumber(String numberStr) {
        // Stays false for every early return of "result" below, so those all mean "not a number".
        boolean result = false;
        if (!StringUtils.isEmpty(numberStr)) {

            char[] chars = numberStr.toCharArray();
            int sz = chars.length;
            // A leading '-' is skipped; a leading '+' is not a valid start and falls through to
            // the rejecting branch below.
            int startIndex = (chars[0] == '-') ? 1 : 0;
            // Hex needs at least two characters after the sign, and only a lowercase 'x' counts,
            // so "0X1F" goes to the decimal checks and fails at 'X'.
            if (sz > startIndex + 1) {
                if (chars[startIndex] == '0' && chars[startIndex + 1] == 'x') {
                    int i = startIndex + 2;
                    if (i == sz) {
                        return false; // str == "0x"
                    }
                    // checking hex (it can't be anything else)
                    for (; i < chars.length; i++) {
                        if ((chars[i] < '0' || chars[i] > '9')
                                && (chars[i] < 'a' || chars[i] > 'f')
                                && (chars[i] < 'A' || chars[i] > 'F')) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            boolean hasExp = false;
            boolean hasDecPoint = false;
            boolean allowSigns = false;
            boolean hasAnyDigit = false;
            sz--; // don't want to loop to the last char, check it afterwords
            // for type qualifiers
            int i = startIndex;
            // loop to the next to last char or to the last char if we need another digit to
            // make a valid number (e.g. chars[0..5] = "1234E+")
            while (i < sz || (i < sz + 1 && allowSigns && !hasAnyDigit)) {
                if (chars[i] >= '0' && chars[i] <= '9') {
                    hasAnyDigit = true;
                    allowSigns = false;
                    i++;
                } else if (chars[i] == '.') {
                    if (hasDecPoint || hasExp) {
                        // two decimal points or dec in exponent
                        return result;
                    }
                    hasDecPoint = true;
                    i++;
                } else if (chars[i] == 'e' || chars[i] == 'E') {
                    // we've already taken care of hex.
                    if (hasExp || !hasAnyDigit) {
                        // two E's or an E without a digit before it
                        return result;
                    }
                    hasExp = true;
                    allowSigns = true;
                    i++;
                } else if (chars[i] == '+' || chars[i] == '-') {
                    if (!allowSigns) {
                        // +/- not directly after an E
                        return result;
                    }
                    // A sign resets the digit flag, so "1E+" fails until a digit follows the sign.
                    hasAnyDigit = false; // we need a digit after the E
                    allowSigns = false;
                    i++;
                } else {
                    return result;
                }
            }
            // True only when the loop stopped before the last character, which is then checked
            // alone as a digit or a type suffix.
            if (i < chars.length) {
                if (chars[i] >= '0' && chars[i] <= '9') {
                    // no type qualifier, OK
                    return true;
                }
                if (chars[i] == 'e' || chars[i] == 'E') {
                    // can't have an E at the last byte
                    return result;
                }
                // A d/D/f/F suffix is accepted only when no exponent sign is waiting for its
                // digit, e.g. "1.5f" passes and ".f" fails.
                if (!allowSigns
                        && (chars[i] == 'd' || chars[i] == 'D'
                        || chars[i] == 'f' || chars[i] == 'F')) {
                    return hasAnyDigit;
                }
                // "10L" passes and "1e5L" fails.
                if (chars[i] == 'l'
                        || chars[i] == 'L') {
                    // not allowing L with an exponent or decimal point
                    result = hasAnyDigit && !hasExp && !hasDecPoint;
                }
                // otherwise the last character is illegal
                return result;
            }
            // no sign may be left waiting for its digit
            result = !allowSigns && hasAnyDigit;
        }
        return result;
    }
}
