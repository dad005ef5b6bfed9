package com.quaralix.czddzc.base.bean;

import java.io.Serializable;

/**
 * An empty Serializable base class for the bean types.
 */
public class BaseBean implements Serializable {
}
