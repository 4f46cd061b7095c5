/*
 * Wraps a list of UnReadCountEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassUnReadCountEntity {

    public List<UnReadCountEntity> list;
}
