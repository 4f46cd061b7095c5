package com.eldero.zhixueu.utils;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Extends the raw HashSet, so E does not constrain the elements. HashSet is already Serializable.
 */
public class MyHashSet<E> extends HashSet implements Serializable {
}
