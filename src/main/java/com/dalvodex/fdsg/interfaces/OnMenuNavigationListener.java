/*
 * Declares one no-argument callback, navigateToManageFlyer, for implementers.
 */
package com.dalvodex.fdsg.interfaces;

public interface OnMenuNavigationListener {

    void navigateToManageFlyer();
}
