/*
 * Lists the kinds of text input, one constant each.
 */
package com.melreno.widgets.helper.validator;

public enum InputType {
    PHONE,
    NAME,
    SURNAME,
    MAIL,
    PASSWORD,
    MESSAGE,
    NAME_SURNAME
}
