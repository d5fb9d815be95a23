/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.xiaojinzi.component.impl;

public abstract class f_2 {
}
