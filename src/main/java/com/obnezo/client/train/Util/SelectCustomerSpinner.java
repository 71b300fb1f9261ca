/*
 * Declares an empty class with no fields or methods.
 */
package com.obnezo.client.train.Util;

public class SelectCustomerSpinner {

}
