/*
 * Wraps a list of BookNameEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class BookNameListEntity {
    public List<BookNameEntity> list;
}
