/*
 * Holds a list of RankEntity rows, each a student with a count.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class RankReadEntity  {

    public List<RankEntity> list;

}
