/*
 * Empty interface that declares no methods or contract of its own.
 */
package com.quaralix.czddzc.base.mvp.view;

public interface BaseView {
}
