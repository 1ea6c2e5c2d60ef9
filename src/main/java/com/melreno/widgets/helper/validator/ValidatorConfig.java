/*
 * Holds fixed minimum lengths set in the constructor: 8 for passwords and 2 for name and surname
 * fields. There are no setters, so these values never change.
 */
package com.melreno.widgets.helper.validator;

class ValidatorConfig {

    /* Password */
    private int minPasswordLength;
    private int minNameSurnameLength;

    public ValidatorConfig() {
        minPasswordLength = 8;

        /* Name Surname Fields */
        minNameSurnameLength = 2;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public int getMinNameSurnameLength() {
        return minNameSurnameLength;
    }
}
