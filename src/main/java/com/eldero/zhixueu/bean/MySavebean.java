/*
 * Declares an empty class with no fields or methods.
 */
package com.eldero.zhixueu.bean;

public class MySavebean {
}
