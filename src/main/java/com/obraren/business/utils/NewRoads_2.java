/*
 * Extends Goodland with one public mutable int field, currentSex.
 */
package com.obraren.business.utils;

import w7.Goodland;

public class NewRoads_2 extends Goodland {
    public int currentSex;
}
