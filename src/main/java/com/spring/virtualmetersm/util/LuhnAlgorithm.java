package com.spring.virtualmetersm.util;

public class LuhnAlgorithm {

    /**
     * The Luhn check digit for the given digits: "12345678" gives 2.
     */
    public static int generateChecksumDigit(String digits) {
        int sum = 0;
        // From the rightmost digit, every other digit is doubled, starting with the rightmost
        boolean doubled = true;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return (10 - sum % 10) % 10;
    }
}
