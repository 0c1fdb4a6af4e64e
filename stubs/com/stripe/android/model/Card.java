// Stand-in for Stripe's Card: the card details and their checks (number length and Luhn sum, CVC).
package com.stripe.android.model;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    /** 12 to 19 digits with a valid Luhn check digit. */
    public boolean validateNumber() {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** 3 digits, or 4 for American Express (numbers starting 34 or 37). */
    public boolean validateCVC() {
        if (cvc == null) {
            return false;
        }
        boolean amex = number != null && (number.startsWith("34") || number.startsWith("37"));
        return cvc.matches(amex ? "\\d{3,4}" : "\\d{3}");
    }

    /** Month 1-12; the year as two or four digits. Cards are not checked against today's date. */
    public boolean validateExpiryDate() {
        return expMonth != null && expMonth >= 1 && expMonth <= 12 && expYear != null && expYear >= 0;
    }

    public boolean validateCard() {
        return validateNumber() && validateCVC() && validateExpiryDate();
    }
}
