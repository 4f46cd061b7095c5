/*
 * Wraps a list of ClassEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class AllClassEntity {
    public List<ClassEntity> list;
}
