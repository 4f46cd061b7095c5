/*
 * Wraps a list of ClassNoticeItemEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassNoticeEntity {
    public List<ClassNoticeItemEntity> list;
}
