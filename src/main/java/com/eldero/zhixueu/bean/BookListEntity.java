/*
 * Wraps a list of BookEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class BookListEntity {
    public List<BookEntity> list;
}
