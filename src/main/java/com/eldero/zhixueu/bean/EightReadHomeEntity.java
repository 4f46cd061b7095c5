/*
 * Holds an int newReadNum and two ReadLevelEntity lists, list and extraList.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class EightReadHomeEntity {
    public int newReadNum;
    public List<ReadLevelEntity> list;
    public List<ReadLevelEntity> extraList;
}
