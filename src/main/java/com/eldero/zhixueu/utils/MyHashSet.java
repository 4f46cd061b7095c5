package com.eldero.zhixueu.utils;

import java.io.Serializable;
import java.util.HashSet;

/**
 * A HashSet of E; HashSet is already Serializable.
 */
public class MyHashSet<E> extends HashSet<E> implements Serializable {
}
