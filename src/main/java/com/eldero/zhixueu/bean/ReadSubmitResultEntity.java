/*
 * Pairs an int count with a list of ReadSubmitEntity rows; count is set independently of the list
 * size.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ReadSubmitResultEntity {

    public int count;

    public List<ReadSubmitEntity> list;
}
