/*
 * Wraps a list of VoteEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassVoteListEntity {
    public List<VoteEntity> list;
}
