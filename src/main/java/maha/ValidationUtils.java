/*
 * Validates the customer's ID numbers with a format regex first and the Verhoeff checksum second.
 */
package maha;

/**
 * Checks of the customer's identity numbers: a 12-digit Aadhaar number and a 16-digit Virtual ID,
 * each ending in a Verhoeff check digit.
 */
public class ValidationUtils {

    private static final int[][] D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6}, {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4}, {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2}, {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 8, 7, 6, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    /** A 12-digit Aadhaar number: it does not start with 0 or 1 and its check digit holds. */
    public static boolean isValidAadhar(String number) {
        // The order matters: the null check and the regex run before verhoeff, which can handle
        // digits only. A 12-digit number starting with 0 or 1 fails here.
        return number != null && number.matches("[2-9][0-9]{11}") && verhoeff(number);
    }

    /** An Aadhaar number or a 16-digit Virtual ID whose check digit holds. */
    public static boolean isValidId(String number) {
        // A 16-digit ID may start with any digit, but a 12-digit one starting with 0 or 1 fails
        // both branches.
        return isValidAadhar(number) || (number != null && number.matches("[0-9]{16}") && verhoeff(number));
    }

    private static boolean verhoeff(String number) {
        int c = 0;
        for (int i = 0; i < number.length(); i++) {
            // Digits are taken from the right, and position i picks permutation row i % 8, which D
            // combines into c. For "2363", c goes 3, 1, 4, 0, so the number passes.
            c = D[c][P[i % 8][number.charAt(number.length() - 1 - i) - '0']];
        }
        return c == 0;
    }
}
