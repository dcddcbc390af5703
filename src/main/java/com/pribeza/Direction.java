/*
 * Four sides of a grid cell, as picked and marked by Field.
 */
package com.pribeza;

public enum Direction {left, right, top, bottom};
