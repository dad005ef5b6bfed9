/*
 * Empty parent class for the notice and order-amount widgets; it holds no state or behavior.
 */
package com.quaralix.czddzc.main.widget;

public class BaseWidget {

}
